/*
 * Rewrites the head panel's experience text from the first player record, using the same
 * truncating percentage formula as HeadPanel.updateHandlerFlags, then marks the event done.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

class ExpTextListener implements ActionListener {
	final HeadPanel panel;

	ExpTextListener(HeadPanel panel) {
		this.panel = panel;
	}

	@Override
	public void run(Event event) {
		ItemData2 role = PlayerState.INSTANCE.getPlayerData().getRecords()[0];
		// getIntellect() must be non-zero, or the long division throws ArithmeticException.
		long scaled = role.getStrength() * 100L * 1000L / role.getIntellect();
		long percent = scaled / 1000L;
		long tenths = (scaled - (1000L * percent)) / 100L;
		this.panel.expTextLabel.setText(new StringBuilder(String.valueOf(GameEngine.getInstance().getString2(R.string.wxol_exp_text))).append(":")
				.append(percent).append(".").append(tenths).append("%").toString());
		event.markDone();
	}
}
