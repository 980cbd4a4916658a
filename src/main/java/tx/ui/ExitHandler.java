/*
 * When a packet is held, registers opcode 8274 with the effect bar, marks a battle result as
 * pending, resets the packet's flags to 1, sends it and marks the event done.
 */
package tx.ui;

import com.game.app.GameEngine;

public class ExitHandler implements Action {
	private ItemData2 packet;

	public ExitHandler(ItemData2 sendResultRequest) {
		packet = sendResultRequest;
	}

	@Override
	public void run(Event event) {
		if (packet != null) {
			EffectBar.addEffect((short) 8274, (short) 24578);
			BattleDialog.resultPending = true;
			Packet request = Packet.createWithOpcode((short) 8274);
			packet.clearFlags();
			packet.addFlags(1);
			request.writeBody(packet);
			GameEngine.getInstance().getSession().send(request);
		}
		event.markDone();
	}
}
