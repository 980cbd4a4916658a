/*
 * Click action that hides the shared tip popup and marks the event handled.
 */
package tx.ui;

class CloseClickListener2 implements Action
{
	final RoleInfoPanel panel;
	
	CloseClickListener2(RoleInfoPanel p)
	{
		panel = p;
	}
	
	@Override
	public void run(Event e)
	{
		TipPopup.getInstance().hide();
		
		e.markDone();
	}
}
