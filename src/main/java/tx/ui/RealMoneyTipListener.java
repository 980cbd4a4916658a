/*
 * Builds a 200-wide rich-text tip of the real money label followed by getCount() after the literal
 * @{#ffffff00} prefix, and shows it via TipPopup beside the real money button.
 */
package tx.ui;

import android.graphics.Rect;

import com.game.app.GameEngine;
import com.game.app.R;

class RealMoneyTipListener implements ActionListener {
	final HeadPanel panel;

	RealMoneyTipListener(HeadPanel panel) {
		this.panel = panel;
	}

	@Override
	public void run(Event event) {
		StringBuffer text = new StringBuffer().append(GameEngine.getInstance().getString2(R.string.wxol_real_money_text))
				.append(' ').append("@{#ffffff00}")
				.append(PlayerState.INSTANCE.getPlayerData().getCount());
		Rect bounds = this.panel.realMoneyButton.getContentBounds();
		RichTextLabel tip = new RichTextLabel(text.toString());
		tip.setWidth(200);
		tip.setMargin(5, 5, 5, 5);
		tip.setWrapHeight(true);
		tip.setBackdrop(ConditionalDrawable.create(R.drawable.npcdialog_skin));
		tip.setFontSize(-1);
		tip.setMaxLength(16);
		// Anchored 5 to the right of the button's content bounds, level with its bottom edge.
		TipPopup.getInstance().showNearScreen(tip, bounds.right + 5,
				bounds.bottom);
		event.markDone();
	}
}
