/*
 * Handles a tap on the second camp-fight choice in the same way as CampFightFirstHandler, with
 * these differences: it uses FilterFlags.flagB, a fixed amount of 10, the player's getCount value,
 * level byte 1 and tab 0. Its notice callbacks, CampFightSecondToggle and CampFightSecondSend,
 * share flagB with it. CampFightSecondSend repeats the direct-send branch, so both must change
 * together.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

class CampFightSecondHandler implements Action {
	CampFightSecondHandler(CampfightPanel panel) {
		this.owner = panel;
	}

	public void run(Event event) {
		// Without camp state, the only effect is marking the event done.
		if (this.owner.campState != null) {
			if (this.owner.campState.getLevel() < 100) {
				EntityDefinition entity = PlayerState.INSTANCE.getPlayerData();
				// flagB becomes false once the player ticks the notice's checkbox, so later taps
				// skip the dialog.
				if (FilterFlags.flagB) {
					StringBuffer sb = new StringBuffer();
					// The amount 10 and getCount are wrapped in their own "@{#...}" tag to set
					// them apart from the text pieces.
					sb.append("@{#FFFFFFFF}")
							.append(GameEngine.getInstance().getString2(
									R.string.wxol_campfight_21_text))
							.append("@{#FFFFFF00}").append(10)
							.append("@{#FFFFFFFF}")
							.append(
									GameEngine.getInstance().getString2(
											R.string.wxol_campfight_22_text))
							.append("@{#FFFFFF00}").append(entity.getCount())
							.append("@{#FFFFFFFF}")
							.append(
									GameEngine.getInstance().getString2(
											R.string.wxol_campfight_23_text));
					NoticeDialog.instance
							.setMessage(
									GameEngine
											.getInstance()
											.getString2(
													R.string.wxol_campfight_13_text),
									sb.toString());
					// Clears any callbacks another handler left on the shared dialog before adding
					// this choice's two.
					NoticeDialog.instance.clearCallbacks();
					NoticeDialog.instance
							.addCallback(new CampFightSecondToggle(this));
					NoticeDialog.instance
							.addCallback(new CampFightSecondSend(this));
					// Shows the notice; the button that closes it runs the matching callback.
					NoticeDialog.instance.setShown(true);
				} else {
					Packet packet = Packet.createWithOpcode((short) 8311);
					MutableFlagRecord intinfo = new MutableFlagRecord();
					// Level byte 1 marks this second choice; the first choice sends 0 with the
					// same opcode.
					intinfo.setLevel((byte) 1);
					intinfo.addFlags(128);
					packet.writeBody(intinfo);
					GameEngine.getInstance().getSession().send(packet);
					this.owner.messageBar.setHighlight(this.owner.tabButtons[0]
							.getContentBounds());
				}
			} else {
				// At level 100 or above, nothing is sent: tab 0 is highlighted and a message is
				// added.
				this.owner.messageBar.setHighlight(this.owner.tabButtons[0]
						.getContentBounds());
				this.owner.messageBar
						.addMessage(GameEngine
								.getInstance()
								.getString2(
										R.string.wxol_campfight_20_text));
			}
		}
		event.markDone();
	}

	final CampfightPanel owner;
}
