/*
 * Refreshes one part of HeadPanel per action id: 4096 game money, 4097 real money, 4098 rank, 4099
 * VIP name, 4100 vigour gauge and text, 4112 first-pay button. Other values fall through the
 * switch and change nothing.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

class StatusChangeListener implements ActionListener {
	final HeadPanel panel;

	StatusChangeListener(HeadPanel panel) {
		this.panel = panel;
	}

	@Override
	public void run(Event event) {
		IconRef iconRef = (IconRef) event;
		EntityDefinition player = PlayerState.INSTANCE.getPlayerData();
		// Records must hold at least one entry, since the role is read before the switch even for
		// cases that ignore it.
		ItemData2 role = player.getRecords()[0];
		switch (iconRef.value) {
			case 4099: {
				this.panel.vipLabel.setText(GameEngine.getInstance()
						.getVipLevelName(player.getLevel(), "VIP"));
				break;
			}
			case 4097: {
				((TypingText) this.panel.realMoneyButton.getForeground())
						.setText(HeadPanel.formatCount(player.getCount()));
				break;
			}
			case 4098: {
				this.panel.rankLabel.setText(new StringBuilder(String
						.valueOf(role.getWeight())).toString());
				break;
			}
			case 4100: {
				this.panel.vigourGauge.setProgress(player.getCode());
				this.panel.vigourLabel.setText(new StringBuilder(String
						.valueOf(GameEngine.getInstance().getString2(R.string.wxol_vigour_text)))
						.append(":").append(player.getCode()).append("/").append(200)
						.toString());
				break;
			}
			case 4112: {
				MyPayInfo payInfo = BagManager.INSTANCE.getStats();
				// Same visibility rule as updateHandlerFlags: shown only while getFirstPayState()
				// is 0.
				this.panel.firstPayButton.setVisible(payInfo.getFirstPayState() == 0);
				break;
			}
			case 4096: {
				((TypingText) this.panel.gameMoneyButton.getForeground())
						.setText(HeadPanel.formatCount(player.getSize()));
				break;
			}
		}
	}
}
