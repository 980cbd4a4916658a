/*
 * Check button action. If inventory item 8 has a thickness of 0 or less, it shows a toast and
 * leaves the event unfinished; otherwise it sends opcode 13570 and marks the event done.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

class ResourceCheckListener implements Action {
	final MeridianWindow2 owner;

	ResourceCheckListener(MeridianWindow2 owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run(Event event) {
		if (PlayerState.INSTANCE.findInventoryItem((byte) 8).getThickness() <= 0)
			GameEngine.showToast(GameEngine.getInstance().getString2(R.string.wxol_meridians_7_text));
		else {
			GameEngine.getInstance().getSession().sendPacket(Packet.createWithOpcode((short) 13570));
			event.markDone();
		}
	}
}
