/*
 * Lazily created singleton tooltip that lists an item's description above drop and take-out
 * labels, displayed through TipPopup next to a grid cell. showAtSlot first loads the cell's item
 * through setItem, then hides the popup for an item without a style or shows this container
 * anchored at the cell's centre.
 */
package tx.ui;

import android.graphics.Rect;

import com.game.app.GameEngine;
import com.game.app.R;

class ItemTipWindow extends Container {
	private static ItemTipWindow instance = null;
	
	private ItemData5 item = null;
	
	private ItemTipWindow() {
		super();
		this.setBackdrop(ConditionalDrawable.create(R.drawable.theme_tip));
		this.setWidth(200);
		this.setMarginAll(5);
		this.setLayout(FlowLayouts.columnTopToBottom);
	}
	
	public static ItemTipWindow getInstance() {
		if (instance == null)
			instance = new ItemTipWindow();
		return instance;
	}
	
	void showAtSlot(Widget target) {
		this.setItem(((ItemSlot2)target.getForeground()).getItem());
		if (this.item.getStyle() == null)
			TipPopup.getInstance().hide();
		else {
			// open towards the side of the screen with more room
			Rect rect = target.getContentBounds();
			// A cell centred at x=600 on a stage centred at 400 gets HAlign.Right; y=100 against a
			// centre of 300 gets VAlign.Top.
			int x = rect.centerX();
			int y = rect.centerY();
			Rect rect2 = Stage.getInstance().getBounds();
			TipPopup.getInstance().showAnchored(this, x, y, (x > rect2.centerX()) ? HAlign.Right : HAlign.Left, (y > rect2.centerY()) ? VAlign.Bottom : VAlign.Top);
		}
	}
	
	void setItem(ItemData5 item) {
		// Rebuilds only when a different object is passed, so repeated taps on the same cell keep
		// the existing children.
		if (this.item == item)
			return;
		this.item = item;
		
		this.removeAllChildren();
		
		StyleData style = item.getStyle();
		if (style == null)
			return;
		
		RichTextLabel style_info = new RichTextLabel(ItemTooltip.describeItem(style), 0xFFFFFFFF, 18);
		style_info.setWidth(190);
		style_info.setWrapHeight(true);
		this.addChild(style_info);
		
		Pane buttons = new Pane();
		buttons.setFullWidth(true);
		buttons.setHeight(50);
		buttons.setLayout(FlowLayouts.flowWrapRows);
		TextLabel dropItem = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_drop));
		dropItem.setPaddingXY(2, 5);
		dropItem.setScrollAction(new ItemActions.DropItemAction(item, (byte)2));
		buttons.addChild2(dropItem);
		TextLabel sellItem = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_takeout));
		sellItem.setPaddingXY(8, 5);
		sellItem.setScrollAction(new ItemActions.RecycleItemAction(item));
		buttons.addChild2(sellItem);
		this.addChild(buttons);
		
		// The extra 50 is the fixed height of the button row above.
		this.setHeight(style_info.getHeight2() + 50);
	}
}
