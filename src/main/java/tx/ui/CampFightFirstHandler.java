/*
 * Handles a tap on the first camp-fight choice. With camp state present and its level under 100,
 * it either shows a confirmation notice or sends the opcode 8311 request at once, once the player
 * has turned that notice off. The notice's two callbacks, CampFightFirstToggle and
 * CampFightFirstSend, share FilterFlags.flagA with this handler. CampFightFirstSend repeats the
 * direct-send branch below, so the two must stay in step.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

class CampFightFirstHandler implements Action {
	CampFightFirstHandler(CampfightPanel panel) {
		this.owner = panel;
	}

	public void run(Event event) {
		// Without camp state, the only effect is marking the event done.
		if (this.owner.campState != null) {
			EntityDefinition entity = PlayerState.INSTANCE.getPlayerData();
			if (this.owner.campState.getLevel() < 100) {
				// flagA becomes false once the player ticks the notice's checkbox, so later taps
				// skip the dialog and send directly.
				if (FilterFlags.flagA) {
					StringBuffer sb = new StringBuffer();
					// The fixed amount 500 and the player's getOffset value are wrapped in a
					// separate "@{#...}" tag so they stand apart from the surrounding text.
					sb.append("@{#FFFFFFFF}")
							.append(GameEngine.getInstance().getString2(
									R.string.wxol_campfight_17_text))
							.append("@{#FFFFFF00}").append(500)
							.append("@{#FFFFFFFF}")
							.append(
									GameEngine.getInstance().getString2(
											R.string.wxol_campfight_18_text))
							.append("@{#FFFFFF00}").append(entity.getOffset())
							.append("@{#FFFFFFFF}")
							.append(
									GameEngine.getInstance().getString2(
											R.string.wxol_campfight_19_text));
					NoticeDialog.instance
							.setMessage(
									GameEngine
											.getInstance()
											.getString2(
													R.string.wxol_campfight_12_text),
									sb.toString());
					// NoticeDialog is one shared instance, so callbacks left by another handler
					// are cleared before these two are added.
					NoticeDialog.instance.clearCallbacks();
					NoticeDialog.instance
							.addCallback(new CampFightFirstToggle(this));
					NoticeDialog.instance
							.addCallback(new CampFightFirstSend(this));
					// Shows the notice; the button that closes it runs the matching callback.
					NoticeDialog.instance.setShown(true);
				} else {
					Packet packet = Packet.createWithOpcode((short) 8311);
					MutableFlagRecord intinfo = new MutableFlagRecord();
					// Level byte 0 marks this first choice; CampFightSecondHandler sends 1 with
					// the same opcode and flag 128.
					intinfo.setLevel((byte) 0);
					intinfo.addFlags(128);
					packet.writeBody(intinfo);
					GameEngine.getInstance().getSession().send(packet);
					this.owner.messageBar.setHighlight(this.owner.tabButtons[1]
							.getContentBounds());
				}
			} else {
				// At level 100 or above, no request goes out: tab 1 is highlighted and a message
				// is added to the bar.
				this.owner.messageBar.setHighlight(this.owner.tabButtons[1]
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
