/*
 * Dispatches packets received by RoleWindow by opcode. Each case decodes the body into a fresh
 * object and passes it to the window or its list panel. Cases 8334 and 8338 also hide the tip
 * popup if it is showing. Any other opcode does nothing before markDone.
 */
package tx.ui;

class RoleMessageHandler implements Action
{
	final RoleWindow window;
	
	RoleMessageHandler(RoleWindow w)
	{
		this.window = w;
	}
	
	@Override
	public void run(Event e)
	{		
		Packet packet = ((ReceivedPacket)e).packet;
		
		switch(packet.getOpcode())
		{
		case 8330:
			
			PayExtraInfo info = new PayExtraInfo();
			packet.readBody(info);
			window.updateSelection(info);
			
			break;
			
		case 8332:
			
			PayExtraInfo info2 = new PayExtraInfo();
			packet.readBody(info2);
			window.updateSelection(info2);
			
			break;
			
		case 8334:
			
			PayExtraInfo info3 = new PayExtraInfo();
			packet.readBody(info3);
			window.addLogEntry(info3);
			
			if(TipPopup.getInstance().isShowing())
			{
				TipPopup.getInstance().hide();
			}
			
			break;
			
		case 8336:
			
			PayItemGroups groups = new PayItemGroups();
			packet.readBody(groups);	
			// Requires listPanel to exist; it is created only by OpenListListener.
			window.listPanel.setRoles(groups);
			
			break;
			
		case 8338:
			
			PayItemInfo info4 = new PayItemInfo();
			packet.readBody(info4);
			window.listPanel.highlightRole(info4);
			
			if(TipPopup.getInstance().isShowing())
			{
				TipPopup.getInstance().hide();
			}
			
			break;
			
		case 8342:
			
			PayExtraInfo info5 = new PayExtraInfo();
			packet.readBody(info5);
			// A body without pay items only restarts the countdown and clears the prompt's shown
			// flag, so 8341 can be sent again when this countdown finishes.
			if(info5.hasPayItems())
			{
				window.updateSelection(info5);
			}
			else
			{
				int count = info5.getExtraInt();
				window.progress.setDuration(count);
				((RoleWindow.RoleHintPrompt)RoleWindow.instance.getForeground()).shown = false;
			}
			
			
			break;
		}
		
		e.markDone();
	}
}
