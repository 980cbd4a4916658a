/*
 * Calls EffectBar.addEffect with 8313 and 8308, then sends opcode 8313 and highlights
 * rewardSwitch. The packet's enabled field says only whether rewardSwitch returned a selection
 * array, not which indices it holds.
 */
package tx.ui;

import com.game.app.GameEngine;

class SaveDataHandler implements Action {
	SaveDataHandler(CampfightPanel panel) {
		this.owner = panel;
	}

	public void run(Event event) {
		EffectBar.addEffect((short) 8313, (short) 8308);
		byte[] data = this.owner.rewardSwitch.getSelectedIndices();
		Packet packet = Packet.createWithOpcode((short) 8313);
		MutableFlagRecord intinfo = new MutableFlagRecord();
		intinfo.setEnabled(data != null);
		intinfo.addFlags(64);
		packet.writeBody(intinfo);
		GameEngine.getInstance().getSession().send(packet);
		this.owner.messageBar
				.setHighlight(this.owner.rewardSwitch.getContentBounds());
	}

	final CampfightPanel owner;
}
