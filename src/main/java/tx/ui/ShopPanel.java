/*
 * A single shared shop window with six item slots and ten text lines. onStart builds the layout
 * and routes event 8320 to ShopSyncListener, which feeds each received ItemSet to applyShopData.
 * onAttached sends an 8230 request and empties the slots until that data is applied. Slot buy
 * buttons go through ShopConfirmListener; the refresh button goes through ShopBuyListener and then
 * ShopResetListener.
 */
package tx.ui;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.game.app.GameEngine;
import com.game.app.R;

public final class ShopPanel extends ContainerNode {

	/**
	 * The constructor is private, so this instance is the only one.
	 */
	public static final ShopPanel INSTANCE = new ShopPanel();
	/**
	 * slots, priceText and itemLabels are created in onStart, so applyShopData and clearSlots need
	 * it to have run first.
	 */
	private ShopSlot[] slots = null;
	private CountdownView priceText = null;
	private RichTextLabel itemLabels[] = null;
	private Action syncListener = new ShopSyncListener(this);
	private final Action buyListener = new ShopBuyListener(this);
	final Action resetListener = new ShopResetListener(this);

	private ShopPanel() {
		setAlignment(HAlign.Center, VAlign.Center);
		setPercentSize(85, 80);
		setTitle(GameEngine.getInstance().getString2(R.string.wxol_shop_1_text));
		setPercentSized(true);
		setContentLayout(FlowLayouts.rowStretchLast);
	}

	/**
	 * Expects at least six items. The tag byte is a mask in which bit n disables slot n; e.g. tag
	 * 5 (binary 101) disables slots 0 and 2 and enables the other four.
	 */
	void applyShopData(ItemSet set) {
		byte line = 0;
		StyleData items[] = set.getItems();
		byte disabledMask = set.getTag();
		// A set bit disables buying in the matching slot
		for (byte slot = 0; slot < 6; slot++) {
			slots[slot].setItem(items[slot]);
			// Shift binds before &, so this tests the mask bit at position slot.
			slots[slot].setBuyEnabled((1 << slot & disabledMask) == 0);
		}

		String lines[] = set.getNames();
		// Fills all ten lines: a null list, or one shorter than ten, blanks the remaining lines,
		// and entries past ten are ignored.
		for (; line < 10; line++) {
			if (lines == null || line >= lines.length)
				itemLabels[line].setRichText("");
			else
				itemLabels[line].setRichText(lines[line]);
		}

		// The set's count is in seconds and the countdown takes milliseconds, e.g. 90 gives 90000.
		priceText.setDuration((long) (1000 * set.getCount()));
	}

	/**
	 * Sent each time the panel is attached; its record carries value 28 with flag 1.
	 */
	private void sendBuyRequest() {
		Packet packet = Packet.createWithOpcode((short) 8230);
		ValueRecord record = new ValueRecord();
		record.setValue((short) 28);
		record.addFlags(1);
		packet.writeBody(record);
		GameEngine.getInstance().getSession().sendPacket(packet);
	}

	/**
	 * Giving each slot no item blanks its contents and hides its buy button.
	 */
	final void clearSlots() {
		for (byte slot = 0; slot < 6; slot++)
			slots[slot].setItem(null);
	}

	@Override
	protected void onStart() {
		Pane sidePane = new Pane();
		sidePane.setClipEnabled(true);
		sidePane.setHorizontalAlign(HAlign.Right);
		sidePane.setWidth(240);
		sidePane.setPadding(5, 0, 5, 5);
		sidePane.setBackground(FlowLayouts.columnTopToBottom);
		LabelView sideTitle = new LabelView(GameEngine.getInstance()
				.getString2(R.string.wxol_shop_2_text), 0xffffff00, 20);
		sideTitle.setHorizontalAlign2(HAlign.Center);
		sidePane.addChild2(sideTitle);
		Pane linesPane = new Pane();
		linesPane.setMarginAll(3);
		linesPane.setFullWidth(true);
		linesPane.setFullHeight(true);
		linesPane.setBackdrop(ConditionalDrawable.create(R.drawable.theme_tip));
		linesPane.setBackground(FlowLayouts.columnTopToBottom);
		sidePane.addChild2((Widget) linesPane);
		itemLabels = new RichTextLabel[10];
		for (byte line = 0; line < 10; line = (byte) (line + 1)) {
			itemLabels[line] = new RichTextLabel("", Color.WHITE, 16);
			itemLabels[line].setFullWidth(true);
			linesPane.addChild2(itemLabels[line]);
		}

		sidePane.setFullHeight(true);
		addContent((Widget) sidePane);
		Pane mainPane = new Pane();
		mainPane.setClipEnabled(true);
		mainPane.setPadding(5, 0, 0, 5);
		mainPane.setBackground(FlowLayouts.columnStretchLast);
		LabelView mainTitle = new LabelView(GameEngine.getInstance()
				.getString2(R.string.wxol_shop_3_text), 0xffffff00, 20);
		mainTitle.setHorizontalAlign2(HAlign.Center);
		mainPane.addChild2(mainTitle);
		Pane bottomBar = new Pane();
		bottomBar.setVerticalAlign(VAlign.Bottom);
		bottomBar.setHeight(40);
		bottomBar.setPadding(0, 10, 0, 0);
		bottomBar.setFullWidth(true);
		bottomBar.setBackground(FlowLayouts.rowLeftToRight);
		LabelView timeLabel = new LabelView(GameEngine.getInstance()
				.getString2(R.string.wxol_shop_4_text), 0xff00ff00, 20);
		timeLabel.setAlignment(HAlign.Left, VAlign.Center);
		bottomBar.addChild2(timeLabel);
		ThemeButton refreshButton = new ThemeButton(GameEngine.getInstance()
				.getString2(R.string.wxol_shop_5_text), Color.WHITE, 20);
		refreshButton.setAlignment(HAlign.Right, VAlign.Center);
		refreshButton.setScrollAction(buyListener);
		bottomBar.addChild2(refreshButton);
		priceText = new CountdownView(0);
		priceText.setAlignment(HAlign.Left, VAlign.Center);
		priceText.setClipEnabled(true);
		bottomBar.addChild2(priceText);
		mainPane.addChild2((Widget) bottomBar);
		GridLayout slotGrid = new GridLayout(2, 3);
		slotGrid.setFullWidth(true);
		slots = new ShopSlot[6];
		for (byte slot = 0; slot < 6; slot = (byte) (slot + 1)) {
			slots[slot] = new ShopSlot();
			slotGrid.addCell((Widget) slots[slot]);
		}

		mainPane.addChild2((Widget) slotGrid);
		mainPane.setFullHeight(true);
		addContent((Widget) mainPane);
		// Bound after the slots and labels exist, because ShopSyncListener writes into them.
		bindEventAction((short) 8320, syncListener);
	}

	@Override
	public void onAttached() {
		sendBuyRequest();
		clearSlots();
	}

	/**
	 * One grid cell with an icon at the top and the name, price line and buy button stacked at the
	 * bottom; the button stays hidden while the slot has no item.
	 */
	static class ShopSlot extends Container {

		Widget slotIcon = null;
		LabelView nameText = null;
		LabelView countText = null;
		ThemeButton buyButton = null;
		StyleData item = null;
		private final Action buyClickListener = new ShopConfirmListener(this);

		ShopSlot() {
			setBackdrop(ConditionalDrawable.create(R.drawable.theme_tip));
			setMarginXY(2, 5);
			setPaddingAll(1);
			setBackground(GravityLayouts.flowTopDown);
			buyButton = new ThemeButton(GameEngine.getInstance().getString2(
					R.string.wxol_shop_8_text), Color.WHITE, 18);
			buyButton.setSize(80, 26);
			buyButton.setScrollAction(buyClickListener);
			buyButton.setAlignment(HAlign.Center, VAlign.Bottom);
			buyButton.setVisible(false);
			addChild(buyButton);
			countText = new LabelView("", 0xff00ccff, 16);
			countText.setAlignment(HAlign.Center, VAlign.Bottom);
			addChild(countText);
			nameText = new LabelView("", Color.WHITE, 16);
			nameText.setAlignment(HAlign.Center, VAlign.Bottom);
			addChild(nameText);
			slotIcon = new Widget();
			slotIcon.setAlignment(HAlign.Center, VAlign.Top);
			slotIcon.setSize(40, 40);
			addChild(slotIcon);
		}

		/**
		 * A null item blanks the slot and hides its button. Otherwise, the icon comes from the
		 * item's weight, and the name gains an xN suffix when alignH is positive, e.g. label plus
		 * x5.
		 */
		void setItem(StyleData item1) {
			item = item1;
			if (item1 == null) {
				slotIcon.setBackdrop((LayoutItem) null);
				nameText.setText("");
				countText.setText("");
				buyButton.setVisible(false);
			} else {
				Bitmap bitmap = ImageCache.getItemIcon(item1.getWeight());
				slotIcon.setBackdrop(new BitmapBackground(bitmap));
				StringBuilder stringbuilder = new StringBuilder(item1.getLabel());
				if (item1.getAlignH() > 0) {
					stringbuilder.append("x").append(item1.getAlignH());
				}
				nameText.setText(stringbuilder.toString());
				String s = GameEngine.getInstance().getString2(
						R.string.wxol_shop_9_text);
				// The price prefix depends on the tint style: 0 and 1 pick their own strings, and
				// any other value keeps the default. The thickness is appended after it, and
				// ShopConfirmListener compares that same value with the player's size.
				if (item1.getTint().getStyle() == 0)
					s = GameEngine.getInstance().getString2(
							R.string.wxol_shop_29_text);
				else if (item1.getTint().getStyle() == 1)
					s = GameEngine.getInstance().getString2(
							R.string.wxol_shop_30_text);
				countText.setText((new StringBuilder(s)).append(
						item1.getTint().getThickness()).toString());
				buyButton.setVisible(true);
			}
		}

		/**
		 * Enabling does not show the button; only setItem changes its visibility.
		 */
		void setBuyEnabled(boolean flag) {
			buyButton.setEnabled3(flag);
		}

		@Override
		protected void onLayoutChanged() {
			super.onLayoutChanged();
		}
	}
}
