/*
 * Shows the slot item's label in a tooltip anchored 5 pixels left of the slot widget's right edge,
 * level with its top, then sets 5-pixel margins.
 */
package tx.ui;

import android.graphics.Rect;

class TooltipAction implements Action {
	final EquipmentManager.Slot owner;
	private final ItemData2 item;

	TooltipAction(EquipmentManager.Slot owner, ItemData2 item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void run(Event event) {
		Rect bounds = this.owner.widget.getContentBounds();
		TipPopup.getInstance().showNearScreen(new TooltipView(this.item.getLabel()),
				bounds.right - 5, bounds.top);
		TipPopup.getInstance().setMargins(5, 5, 5, 5);
		event.markDone();
	}
}
