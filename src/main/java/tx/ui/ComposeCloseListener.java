/*
 * Action that ComposeWindow registers for one handler id: it clears the window's item and then
 * closes the window.
 */
package tx.ui;

class ComposeCloseListener implements Action
{
	final ComposeWindow owner;
	
	ComposeCloseListener(ComposeWindow owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run(Event event)
	{
		owner.item = null;
		owner.close();
	}
}
