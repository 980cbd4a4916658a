/*
 * Singleton bag window: onStart builds a 7×6 grid of 42 hidden item cells, a row with shop, sort
 * and store labels, and attaches the equipment panel, and onFinish fills the cells from the
 * player's second item array and puts a count in the title. Each cell keeps its item in an
 * ItemSlot2 foreground, which the two cell listeners read back when the cell is scrolled or keyed.
 * Cells stay hidden until onFinish gives them an item. The shop and store labels are shown only
 * when game-state flags 85 and 91 are set, the same values those labels pass to their tasks.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

import java.util.List;

public final class BagWindow extends ContainerNode {
	public static final BagWindow instance = new BagWindow();
	
	/**
	 * Cell drawable with normal and selected states, created on the first onStart only and shared
	 * by every cell.
	 */
	private LayoutItem texture = null;
	private GridLayout grid = null;
	
	private TextLabel nameButton;
	private TextLabel storeButton;
	/**
	 * Set as the sort label's action, so one listener serves every rebuild of the button row.
	 */
	private final Action sortListener = new SortBagListener(this);
	
	private BagWindow() {
		this.setAlignment(HAlign.Center, VAlign.Center);
		this.setSize(280, 400);
		this.setLayoutMode(GravityLayouts.columnLastStretch);
	}

	@Override
	public void onStart() {
		if (this.texture == null)
		 this.texture = ConditionalDrawable.create(R.drawable.item_grid, R.drawable.item_grid_select);

		// Seven by six gives the 42 cells the loop below creates.
		this.grid = new GridLayout(7, 6);
		this.grid.setContainerEnabled(true);
		this.grid.setFullWidth(true);
		this.grid.setSize(270, 315);
		this.grid.setBackdrop(new SolidBackground(0xFF000000));
		for (int i=0; i < 42; i++) {
			Widget selector = new Widget(this.texture, null);
			selector.setEnabled(true);
			selector.setMarginAll(5);
			selector.setScrollAction(new ItemUseListener(selector));
			selector.setKeyAction(new ItemOpenListener(selector));
			selector.setForeground(new ItemSlot2(null));
			// Hidden until onFinish finds a matching entry in the item array.
			selector.setVisible(false);
			this.grid.addCell(selector);
		}
		this.addContent(this.grid);
		
		Pane buttonPane = new Pane(FlowLayouts.rowCentered);
		buttonPane.setFullWidth(true);
		buttonPane.setVerticalAlign(VAlign.Bottom);
		this.nameButton = new TextLabel(" " + GameEngine.getInstance().getString2(R.string.wxol_shop), 0xFFFFFFFF, 18);
		this.nameButton.setVerticalAlign(VAlign.Center);
		this.nameButton.setPaddingXY(5, 0);
		this.nameButton.setScrollAction(new FunctionActionTask(this.nameButton, (short) 85, null));
		buttonPane.addChild2(this.nameButton);
		// Stays hidden until onFinish sees flag 85 set.
		this.nameButton.setVisible(false);
		
		final TextLabel sortBag = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_sort_bag), 0xFFFFFFFF, 18);
		sortBag.setVerticalAlign(VAlign.Center);
		sortBag.setPaddingXY(5, 0);
		sortBag.setScrollAction(this.sortListener);
		buttonPane.addChild2(sortBag);
		this.storeButton = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_open_store), 0xFFFFFFFF, 18);
		this.storeButton.setVerticalAlign(VAlign.Center);
		this.storeButton.setPaddingXY(5, 0);
		this.storeButton.setScrollAction(new FunctionActionTask(this.storeButton, (short) 91, null));
		buttonPane.addChild2(this.storeButton);
		this.storeButton.setVisible(false);
		this.addContent(buttonPane);
		
		// ItemOpenListener checks whether this panel is showing to decide on equipping.
		this.addChild(EquipmentManager.instance);
		
		this.bindAction(IconRef.encodeId((short) 8198), this.handler);
	}
	
	@Override
	protected void onFinish() {
		// With a null array nothing changes: cells, title and label visibility keep their previous
		// state.
		ItemData5[] bagItems = PlayerState.INSTANCE.getPlayerData().getSecondItems();
		if (bagItems != null) {
		 List children = this.grid.getChildren();
		 int openSlots = 0;
		 int totalSlots = 0;
		 // Cells past the array's end are hidden; with 30 entries, cells 30 to 41 hide. Unlocked
		 // slots (kind 0) make the total and those with a style the filled count, so 24 unlocked
		 // with 10 filled gives "(10/24)".
		 for (byte i=0; i < children.size(); i++) {
			 Widget selector = (Widget) children.get(i);
			 if (i >= bagItems.length) {
				 selector.setVisible(false);
			 } else {
				 ItemSlot2 foreground = (ItemSlot2) selector.getForeground();
				 foreground.setItem(bagItems[i]);
				// kind 0 marks an unlocked slot
				if (bagItems[i].getKind() == 0) {
					totalSlots++;
					if (bagItems[i].getStyle() != null)
						openSlots++;
				}
				selector.setVisible(true);
			 }
		 }

		 this.setTitle(GameEngine.getInstance().getString2(R.string.wxol_my_bag) + "(" + openSlots + "/" + totalSlots + ")");
		 
		 if (GameState.instance.isFlagSet((short)85))
			 this.nameButton.setVisible(true);
		 else
			 this.nameButton.setVisible(false);
		 
		 if (GameState.instance.isFlagSet((short)91))
			 this.storeButton.setVisible(true);
		 else
			 this.storeButton.setVisible(false);
		}
	}
	
	/**
	 * Scroll action of a cell: a locked slot opens the bag's unlock dialog with the slot's size,
	 * an empty slot does nothing, and a filled one opens the item popup menu at the cell.
	 */
	private static final class ItemUseListener implements Action {
		private Widget item = null;
		
		ItemUseListener(Widget item) {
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
			
			if (bagItem.getStyle() == null) {
				return;
			}
			
			ItemPopupMenu.getInstance().showAt(this.item);
		}
	}
	
	/**
	 * Key action of a cell: same locked and empty guards, then the filled item is equipped, stored
	 * or sold depending on which window is showing.
	 */
	private static final class ItemOpenListener implements Action {
		private Widget item = null;
		
		ItemOpenListener(Widget item) {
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
			
			// the action depends on which companion window is open
			int itemStepType = bagItem.getStyle().getColor();
			// Checked in order: equip only for value 2 while the equipment panel shows; else store
			// whenever the store window shows; else sell while the shop shows, unless the value is
			// 16 or 32. With none of these, the key does nothing.
			if (EquipmentManager.instance.isShowing() && itemStepType == 2)
				new ItemActions.EquipItemAction(bagItem, (byte)1).run(event);
			else if (StoreWindow.instance.isShowing())
				new ItemActions.StoreItemAction(bagItem, (byte)1).run(event);
			else if (ShopWindow.instance.isShowing() && (itemStepType != 16 && itemStepType != 32))
				new ItemActions.SellItemAction(bagItem, (byte)1).run(event);
		}
	}
}
