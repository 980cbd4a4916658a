/*
 * Click action for a RoleInfoPanel: when the panel holds a role, it sends that role with opcode
 * 8278 and hides the tip popup.
 */
package tx.ui;

import com.game.app.GameEngine;

class ConfirmClickListener2 implements Action
{
	final RoleInfoPanel panel;
	
	ConfirmClickListener2(RoleInfoPanel p)
	{
		panel = p;
	}
	
	@Override
	public void run(Event e)
	{
		if(panel.role != null)
		{
			EffectBar.addEffect((short)8278, (short)8279);
			
			Packet packet = Packet.createWithOpcode((short)8278);
			// Flags are cleared before adding 1, so the written body carries only that flag.
			panel.role.clearFlags();
			panel.role.addFlags(1);
			packet.writeBody(panel.role);
			GameEngine.getInstance().getSession().send(packet);
			
			TipPopup.getInstance().hide();
		}
		
		e.markDone();
	}
}
