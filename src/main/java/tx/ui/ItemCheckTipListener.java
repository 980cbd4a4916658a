/*
 * Shows the window's shared RoleInfoPanel, filled with this card's role, as a tip at the touch
 * point when the role's level is 1. The alignment flips so the panel stays on screen.
 */
package tx.ui;

import com.game.app.GameEngine;

class ItemCheckTipListener implements Action {
	final RoleWindow.RoleCardPanel owner;

	ItemCheckTipListener(RoleWindow.RoleCardPanel owner) {
		this.owner = owner;
	}

	@Override
	public void run(Event self) {
		if (owner.role.getLevel() == 1) {
			// The panel is created once per window and reused by later taps.
			if (owner.window.infoPanel == null) {
				owner.window.infoPanel = owner.window.new RoleInfoPanel();
			}
			owner.window.infoPanel.showRole(owner.role);
			// The event must be a LayoutPacket carrying the touch position; any other Event type
			// throws ClassCastException here.
			LayoutPacket event = (LayoutPacket) self;
			int x = event.posX;
			int y = event.posY;

			// Overflowing the right edge switches to right alignment at x. For example, with
			// screen width 800, x 700 and panel width 200, 900 > 800. Overflowing the bottom as
			// well aligns the bottom at screen height minus 10.
			if (x + owner.window.infoPanel.getWidth2() > GameEngine.getInstance().getScreenWidth()) {
				if (y + owner.window.infoPanel.getHeight2() > GameEngine.getInstance().getScreenHeight()) {
					TipPopup.getInstance().showAnchored(owner.window.infoPanel, x,
						GameEngine.getInstance().getScreenHeight() - 10, HAlign.Right, VAlign.Bottom);
				} else {
					TipPopup.getInstance().showAnchored(owner.window.infoPanel, x, y, HAlign.Right, VAlign.Top);
				}
			} else if (y + owner.window.infoPanel.getHeight2() > GameEngine.getInstance().getScreenHeight()) {
				TipPopup.getInstance().showAnchored(owner.window.infoPanel, x,
					GameEngine.getInstance().getScreenHeight() - 10, HAlign.Left, VAlign.Bottom);
			} else {
				TipPopup.getInstance().showNearScreen(owner.window.infoPanel, x, y);
			}
		}
		self.markDone();
	}
}
