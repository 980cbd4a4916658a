/*
 * Pops up a new RoleDetailPanel for the slot's role at the touch point, using the same
 * edge-flipping placement as ItemCheckTipListener. An empty slot shows nothing.
 */
package tx.ui;

import com.game.app.GameEngine;

class ItemTipListener implements Action {
	final RoleWindow.RoleSlotPanel owner;

	ItemTipListener(RoleWindow.RoleSlotPanel owner) {
		this.owner = owner;
	}

	@Override
	public void run(Event self) {
		if (owner.role != null) {
			// A fresh detail panel is built on every call rather than reused.
			RoleWindow.RoleDetailPanel detail = owner.window.new RoleDetailPanel();
			detail.showRole(owner.role);
			LayoutPacket event = (LayoutPacket) self;
			int x = event.posX;
			int y = event.posY;

			if (x + detail.getWidth2() > GameEngine.getInstance().getScreenWidth()) {
				if (y + detail.getHeight2() > GameEngine.getInstance().getScreenHeight()) {
					TipPopup.getInstance().showAnchored(detail, x, GameEngine.getInstance().getScreenHeight() - 10,
						HAlign.Right, VAlign.Bottom);
				} else {
					TipPopup.getInstance().showAnchored(detail, x, y, HAlign.Right, VAlign.Top);
				}
			} else if (y + detail.getHeight2() > GameEngine.getInstance().getScreenHeight()) {
				TipPopup.getInstance().showAnchored(detail, x, GameEngine.getInstance().getScreenHeight() - 10,
					HAlign.Left, VAlign.Bottom);
			} else {
				TipPopup.getInstance().showNearScreen(detail, x, y);
			}
		}
		self.markDone();
	}
}
