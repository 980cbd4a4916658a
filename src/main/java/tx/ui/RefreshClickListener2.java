/*
 * Action that removes the EffectBar's empty effect and marks the event handled.
 */
package tx.ui;

class RefreshClickListener2 implements Action
{
	final RoleWindow window;
	
	RefreshClickListener2(RoleWindow w)
	{
		this.window = w;
	}
	
	@Override
	public void run(Event e)
	{
		EffectBar.removeEmptyEffect();
		
		e.markDone();
	}
}
