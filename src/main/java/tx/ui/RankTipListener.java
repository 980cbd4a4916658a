/*
 * Shows a freshly built HeadPanel info pane via TipPopup, centred under the head icon, then marks
 * the event done.
 */
package tx.ui;

import android.graphics.Rect;

class RankTipListener implements ActionListener {
	final HeadPanel panel;

	RankTipListener(HeadPanel panel) {
		this.panel = panel;
	}

	@Override
	public void run(Event event) {
		Rect bounds = this.panel.headIcon.getContentBounds();
		TipPopup.getInstance().showNearScreen(this.panel.buildInfoPanel(), bounds.centerX(), bounds.bottom);
		event.markDone();
	}
}
