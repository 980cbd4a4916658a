/*
 * Click action that adds the EffectBar's empty effect, sends a packet with opcode 8331, and marks
 * the event handled.
 */
package tx.ui;

import com.game.app.GameEngine;

class RequestRoleListener implements Action
{
	final RoleWindow window;
	
	RequestRoleListener(RoleWindow w)
	{
		this.window = w;
	}
	
	@Override
	public void run(Event e)
	{
		EffectBar.addEmptyEffect();
		Packet packet = Packet.createWithOpcode((short)8331);
		GameEngine.getInstance().getSession().send(packet);
		
		e.markDone();
	}
}
