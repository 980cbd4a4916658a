/*
 * Singleton exchange window that lists purchasable items and starts their purchase. On attach it
 * sends an opcode 16420 request unless it already holds a table. The opcode 16421 reply reaches
 * showItems through ExchangeRefreshHandler, which rebuilds one row per item in the pager. Each
 * row's button carries a BuyItemListener that checks bag space, level and currency before asking
 * for confirmation; ConfirmBuyListener then sends the request. onStart must run before showItems,
 * since onStart creates the list.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

public class ExchangeWindow extends ContainerNode {
	public static final ExchangeWindow INSTANCE = new ExchangeWindow();

	/**
	 * Created in onStart; showItems fills it.
	 */
	private PagerView list;
	/**
	 * Last table shown; it stays null until the first reply arrives, which is the condition
	 * onAttached checks.
	 */
	private ItemTable data;
	
	private final Action refreshListener = new ExchangeRefreshHandler(this);

	public ExchangeWindow() {
		setAlignment(HAlign.Center, VAlign.Center);
		setSize(580, 400);
		setKeepAttached(true);
	}

	/**
	 * Replaces every row. Children are removed first, then the items and getIndices arrays are
	 * read in parallel, so the costs array must be at least as long as the items array.
	 */
	void showItems(ItemTable data) {
		StyleData[] items = data.getItems();

		list.removeAllChildren();
		// Holding the table stops later attaches from requesting the list again.
		this.data = data;
		short[] itemCosts = data.getIndices();

		// One border object is shared by every row after the first; the first row gets no border.
		Border b = new Border(0xFF47242B, 1, 2);

		for (int i = 0; i < items.length; ++i) {
			StyleData item = items[i];
			Pane row = new Pane(GravityLayouts.flowBottomUp);
			row.setEnabled(true);
			row.setFullWidth(true);
			row.setHeight(50);
			if (i != 0)
				row.setBackdrop(b); // 行间分隔线

			// The icon is picked by the item's weight value from the item icon cache and drawn at
			// 48 by 48.
			Widget itemIcon = new Widget(new BitmapBackground(ImageCache
					.getItemIcon(item.getWeight())), null);
			itemIcon.setVerticalAlign(VAlign.Center);
			itemIcon.setSize(48, 48);
			row.addChild2(itemIcon);
			// The text is the label, then "x", then getAlignH; for example, a label "Herb" with 5
			// shows "Herbx5".
			LabelView nameLabel = new LabelView(item.getLabel() + "x" + item.getAlignH(), 0xFFFFFFFF, 22);
			nameLabel.setVerticalAlign2(VAlign.Center);
			row.addChild2(nameLabel);
			
			ThemeButton buyButton = new ThemeButton(GameEngine.getInstance().getString2(R.string.wxol_shop_19_text), 0xFFFFFFFF, 22);
			buyButton.setAlignment(HAlign.Right, VAlign.Center);
			buyButton.setPaddingXY(4, 0);
			row.addChild2(buyButton);
			// Each row's listener keeps its own item and the cost at the same index.
			buyButton.setScrollAction(new BuyItemListener(item, itemCosts[i]));
			// The tip joins two resource strings with the tint thickness and the row cost. For
			// example, thickness 3 and cost 10 give the first string, "3", the second string, then
			// "10".
			String tip = GameEngine.getInstance().getString2(R.string.wxol_shop_20_text)+item.getTint().getThickness();
			tip = tip + GameEngine.getInstance().getString2(R.string.wxol_shop_21_text) + itemCosts[i];
			LabelView labelCosts = new LabelView(tip,0xFF00FF00,22);
			labelCosts.setAlignment(HAlign.Right, VAlign.Center);
			row.addChild2(labelCosts);
			list.addChild(row);
		}
	}

	@Override
	protected void onStart() {
		list = new PagerView();
		list.setMarginAll(5);
		list.setFullSize(true);

		setContent(list);
		bindAction(IconRef.encodeId((short) 4101), handler);
		bindEventAction((short) 16421, refreshListener);
	}

	@Override
	public void onAttached() {
		// Only an attach with no stored table sends the request; later attaches reuse the stored
		// table.
		if (data == null)
			GameEngine.getInstance().getSession()
					.send(Packet.createWithOpcode((short) 16420));
	}
	
	@Override
	protected void onFinish(){
		// The title appends the thickness of inventory item 8 and a fixed suffix to a resource
		// string.
		setTitle(GameEngine.getInstance().getString2(R.string.wxol_shop_22_text)+
				PlayerState.INSTANCE.findInventoryItem((byte) 8).getThickness()+
				"\u4e2a)");
	}

	//买入请求，需要再次确认
	static class BuyItemListener implements Action {
		/**
		 * Shared with ConfirmBuyListener, which resets and rewrites its flags before sending.
		 */
		StyleData exchangeItem = null;
		/**
		 * Cost taken from the table's index array for this row; it is compared against the first
		 * record's level and is not spent here.
		 */
		private int price ;
		BuyItemListener(StyleData item, int cost) {
			exchangeItem = item;
			price = cost;
		}

		/**
		 * The checks run in order and stop at the first failure. With no empty secondary slot, a
		 * toast appears. If the first record's level is below price, a dialog appears. If
		 * inventory item 8 holds less than the item's tint thickness, a toast appears. Only when
		 * all checks pass does a confirm dialog appear, whose confirm action is a
		 * ConfirmBuyListener on this listener.
		 */
		public void run(Event event) {	
			EntityDefinition pd = PlayerState.INSTANCE.getPlayerData();
			if (pd.countEmptySecondItems() == 0) {
				GameEngine.showToast(GameEngine.getInstance().getString2(
							R.string.wxol_shop_10_text));
				return;
			}else if(pd.getRecords()[0].getLevel() < price){
				Dialogs.show(GameEngine.getInstance().getString2(R.string.wxol_shop_19_text)
						+"["+exchangeItem.getLabel()+"]"
						+GameEngine.getInstance().getString2(R.string.wxol_shop_23_text)
						+price 
						+GameEngine.getInstance().getString2(R.string.wxol_shop_24_text));
			}else{
				// Here the amount that is compared and shown is the tint thickness, not the price
				// field.
				final int itemPrice = exchangeItem.getTint().getThickness(); 
				if (PlayerState.INSTANCE.findInventoryItem((byte) 8).getThickness() < itemPrice) {
					GameEngine.showToast(GameEngine.getInstance().getString2(
							R.string.wxol_shop_25_text));
				} else {
					Dialogs.showConfirm(GameEngine.getInstance().getString2(
									R.string.wxol_shop_26_text)
									+ itemPrice
									+ GameEngine.getInstance().getString2(
											R.string.wxol_shop_27_text)
									+GameEngine.getInstance().getString2(R.string.wxol_shop_19_text)
									+"["+exchangeItem.getLabel()+"]"
									+GameEngine.getInstance().getString2(R.string.wxol_shop_28_text),
									new ConfirmBuyListener(this), null);
				}
			}
		}
	}

}
