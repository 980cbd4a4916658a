/*
 * Handles the challenge button: a defeated boss shows a dialog, level 100 or above does nothing,
 * and player offset below 500 shows a notice. Otherwise one payload byte decides whether the level
 * rises by 20 before opcode 0x3603 is sent.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

class ChallengeListener2 implements Action {

	final BossView owner;

	ChallengeListener2(BossView view) {
		this.owner = view;
	}

	/**
	 * An event has occurred.
	 */
	@Override
	public void run(Event event) {
		// 挑战
		if (owner.defeated) {
			Dialogs.show(GameEngine.getInstance().getString2(R.string.wxol_boss_10_text));
		} else {
			// Read after the defeated check; bossData must be set whenever the boss is not
			// defeated.
			int level = owner.bossData.getKind();
			if (level >= 100) {
				return;
			}

			if (PlayerState.INSTANCE.getPlayerData().getOffset() < 500) {
				GameWorld.getInstance().addFloatingText(GameEngine.getInstance().getString2(R.string.wxol_boss_11_text));
			} else {
				byte[] payload = owner.bossData.getPayload();
				// Reads the byte at challengeIndex and advances the index, so successive taps walk
				// the payload until refreshView resets it.
				if (payload[owner.challengeIndex++] == 1) {
					GameWorld.getInstance().addFloatingText(GameEngine.getInstance().getString2(R.string.wxol_boss_12_text));
					// Example: level 85 becomes 105, stored back into bossData as a byte and shown
					// on levelLabel.
					level += 20;
					owner.bossData.setKind((byte) level);
					owner.levelLabel
							.setText(GameEngine.getInstance().getString2(R.string.wxol_boss_5_text)
							+ (byte) level + "%");
				} else {
					GameWorld.getInstance().addFloatingText(GameEngine.getInstance().getString2(R.string.wxol_boss_13_text));
				}
				// Sent whether or not the payload byte was 1.
				Packet packet = Packet
						.createWithOpcode((short) 0x3603);
				GameEngine.getInstance().getSession().send(packet);
			}
		}
	}
}
