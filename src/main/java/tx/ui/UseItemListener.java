/*
 * Button action for RoleDetailPanel: when a role is present, it registers the 8337/8338 effect and
 * sends the role, with its flags reset to 1, under opcode 8337.
 */
package tx.ui;

import com.game.app.GameEngine;

class UseItemListener implements Action
{
	final RoleWindow.RoleDetailPanel panel;
	
	UseItemListener(RoleWindow.RoleDetailPanel p)
	{
		panel = p;
	}
	
	@Override
	public void run(Event e)
	{
		// Without a role nothing is sent, but the event is still marked done.
		if(panel.role != null)
		{
			EffectBar.addEffect((short)8337, (short)8338);
			
			Packet packet = Packet.createWithOpcode((short)8337);
			panel.role.clearFlags();
			panel.role.addFlags(1);
			packet.writeBody(panel.role);
			GameEngine.getInstance().getSession().send(packet);
		}
		
		e.markDone();
	}
}
