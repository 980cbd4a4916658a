/*
 * Click action that registers an EffectBar entry for opcodes 8331 and 8332, then sends a packet
 * created with opcode 8331 through the engine session.
 */
package tx.ui;

import com.game.app.GameEngine;

class ChangeRoleListener implements Action
{
	final RoleWindow window;
	
	ChangeRoleListener(RoleWindow w)
	{
		this.window = w;
	}
	
	@Override
	public void run(Event e)
	{
		EffectBar.addEffect((short)8331, (short)8332);
		
		Packet packet = Packet.createWithOpcode((short)8331);
		GameEngine.getInstance().getSession().send(packet);
	}
}
