/*
 * Click action that creates the window's role list panel on first use, then requests a fresh list
 * and shows the panel.
 */
package tx.ui;

class OpenListListener implements Action
{
	final RoleWindow window;
	
	OpenListListener(RoleWindow w)
	{
		this.window = w;
	}
	
	@Override
	public void run(Event e)
	{
		if(window.listPanel == null)
		{
			window.listPanel = window.new RoleListPanel();
		}
		
		window.listPanel.requestRoleList();
		window.listPanel.setShown(true);
		
		e.markDone();
	}
}
