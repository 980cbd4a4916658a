/*
 * Sends the owning NpcDialog4's target with opcode 8260 and then closes that dialog.
 */
package tx.ui;

import com.game.app.GameEngine;

class AddFriendListener3 implements Action
{
	@Override
	public void run(Event event)
	{
		Packet packet = Packet.createWithOpcode((short) 8260);
		// Flags are reset first because target is the dialog's shared object and may still carry
		// flags from earlier use.
		owner.target.clearFlags();
		owner.target.addFlags(1);
		packet.writeBody(owner.target);
		GameEngine.getInstance().getSession().send(packet);
		event.markDone();
		owner.detach2();
	}

	AddFriendListener3(NpcDialog4 npcdialog4)
	{
		owner = npcdialog4;
	}

	final NpcDialog4 owner;
}
