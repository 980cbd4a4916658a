/*
 * Singleton store window built like the bag window: onStart makes a 7×7 grid of 49 hidden cells
 * and a single sort label and attaches BagWindow.instance as a child, and onFinish fills the cells
 * from the player's first item array and puts a count in the title. Cell listeners read each
 * cell's ItemSlot2 item back: scrolling a filled cell opens ItemTipWindow beside it, and keying
 * one recycles the item while this window shows.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

import java.util.List;

public final class StoreWindow extends ContainerNode {
	public static final StoreWindow instance = new StoreWindow();
	
	private LayoutItem texture = null;
	private GridLayout grid = null;
	
	private Action sortListener = new SortStoreListener(this);
	
	private StoreWindow() {
		this.setAlignment(HAlign.Center, VAlign.Center);
		this.setSize(325, 400);
		this.setLayoutMode(GravityLayouts.columnLastStretch);
	}

	@Override
	public void onStart() {
		if (this.texture == null)
		 this.texture = ConditionalDrawable.create(R.drawable.item_grid, R.drawable.item_grid_select);

		// Seven by seven gives the 49 cells the loop creates.
		this.grid = new GridLayout(7, 7);
		this.grid.setContainerEnabled(true);
		this.grid.setFullWidth(true);
		this.grid.setSize(315, 315);
		this.grid.setBackdrop(new SolidBackground(0xFF000000));
		for (int i=0; i < 49; i++) {
			Widget selector = new Widget(this.texture, null);
			selector.setEnabled(true);
			selector.setMarginAll(5);
			selector.setScrollAction(new StoreItemUseListener(selector));
			selector.setKeyAction(new StoreItemBuyListener(selector));
			selector.setForeground(new ItemSlot2(null));
			selector.setVisible(false);
			this.grid.addCell(selector);
		}
		this.addContent(this.grid);
		
		Pane buttonPane = new Pane(FlowLayouts.rowCentered);
		buttonPane.setFullWidth(true);
		buttonPane.setVerticalAlign(VAlign.Bottom);
		final TextLabel sortStore = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_sort_store), 0xFFFFFFFF, 18);
		sortStore.setVerticalAlign(VAlign.Center);
		sortStore.setPaddingXY(5, 0);
		sortStore.setScrollAction(this.sortListener);
		buttonPane.addChild2(sortStore);
		this.addContent(buttonPane);
		
		// While this window shows, keying a filled bag cell stores the item, because BagWindow
		// checks StoreWindow.instance.isShowing.
		this.addChild(BagWindow.instance);
		
		this.bindAction(IconRef.encodeId((short) 8199), this.handler);
	}
	
	@Override
	protected void onFinish() {
		// Same counting as the bag: cells past the array hide, unlocked slots (kind 0) make the
		// total and those with a style the filled count, so 35 unlocked with 12 filled gives
		// "(12/35)". A null array changes nothing.
		ItemData5[] storeItems = PlayerState.INSTANCE.getPlayerData().getFirstItems();
		if (storeItems != null) {
		 List children = this.grid.getChildren();
		 int openSlots = 0;
		 int totalSlots = 0;
		 for (byte i=0; i < children.size(); i++) {
			 Widget selector = (Widget) children.get(i);
			 if (i >= storeItems.length) {
				 selector.setVisible(false);
			 } else {
				 ItemSlot2 foreground = (ItemSlot2) selector.getForeground();
				 foreground.setItem(storeItems[i]);
				// kind 0 marks an unlocked slot
				if (storeItems[i].getKind() == 0) {
					totalSlots++;
					if (storeItems[i].getStyle() != null)
						openSlots++;
				}
				selector.setVisible(true);
			 }
		 }

		 this.setTitle(GameEngine.getInstance().getString2(R.string.wxol_my_store) + "(" + openSlots + "/" + totalSlots + ")");
		}
	}
	
	/**
	 * Scroll action: a locked slot opens the unlock dialog with type 2 and the slot size, an empty
	 * slot does nothing, and a filled one shows the item tooltip beside the cell.
	 */
	private static final class StoreItemUseListener implements Action {
		private Widget item = null;
		
		StoreItemUseListener(Widget item) {
			this.item = item;
		}
		
		@Override
		public void run(Event event) {
			ItemSlot2 slot2 = (ItemSlot2) item.getForeground();
			ItemData5 bagItem = slot2.getItem();
			if (bagItem.getKind() != 0) {
				GridUnlockDialog.showOpenGridDialog((byte)2, bagItem.getSize());
				return;
			}
			
			if (bagItem.getStyle() == null) {
				return;
			}
			
			ItemTipWindow.getInstance().showAtSlot(this.item);
		}
	}
	
	/**
	 * Key action: same locked and empty guards, then recycles the item only while the store window
	 * is showing.
	 */
	private static final class StoreItemBuyListener implements Action {
		private Widget item = null;
		
		StoreItemBuyListener(Widget item) {
			this.item = item;
		}
		
		@Override
		public void run(Event event) {
			ItemSlot2 slot2 = (ItemSlot2) item.getForeground();
			ItemData5 bagItem = slot2.getItem();
			if (bagItem.getKind() != 0) {
				GridUnlockDialog.showOpenGridDialog((byte)1, bagItem.getSize());
				return;
			}
			
			if (bagItem.getStyle() == null)
				return;
			
			if (StoreWindow.instance.isShowing())
				new ItemActions.RecycleItemAction(bagItem).run(event);
		}
	}
}
