/*
 * Singleton pane for first-pay rewards, built once in the constructor. It has three bands: a price
 * image with promo text, a row of four reward slots, and an unlock icon. Slots 0 to 2 show images
 * taken from payCounts, and slot 3 shows the first-pay item with an item tip. onPayClicked,
 * reached through PayWindowOpenListener, shows the unlock icon and attaches PayConfirmListener.
 * updateHandlerFlags drops backdrops and frees images, and refreshButtons loads them again, so the
 * two calls are meant to be paired.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

public class PaySlotsWindow extends Pane {
	
	/**
	 * payNames, payCounts and payGrid are parallel arrays of four entries, one per slot index.
	 */
	public static final String[] payNames = { GameEngine.getInstance().getString2(R.string.wxol_pay_22_text), GameEngine.getInstance().getString2(R.string.wxol_pay_23_text),
			GameEngine.getInstance().getString2(R.string.wxol_pay_24_text), GameEngine.getInstance().getString2(R.string.wxol_pay_25_text) };
	/**
	 * UI image ids for the slot icons. Only indexes 0 to 2 are read, because slot 3 shows an item
	 * instead.
	 */
	public static final int[] payCounts = { 2002, 2001, 2001, 2002 };
	/**
	 * Width and height of each slot icon; for example, slot 3 is 117 by 155.
	 */
	public static final int[][] payGrid = { { 91, 96 }, { 78, 88 }, { 78, 88 }, { 117, 155 } };

	/**
	 * Built eagerly when the class loads, so BagManager stats and the first-pay item must already
	 * exist at that point.
	 */
	public static PaySlotsWindow instance = new PaySlotsWindow();
	private Pane outerPanel;
	private Pane slotsPanel;
	private Pane iconsPanel;
	private Pane rightPanel;
	private LabelView descriptionLabel;
	private TextLabel2 statusLabel;
	private Widget priceIcon;
	private Widget unlockIcon;
	/**
	 * Three entries, for slots 0 to 2 only. buildSlots fills them, and refreshButtons and
	 * updateHandlerFlags assume none is null.
	 */
	private Widget[] slotIcons = new Widget[3];
	private Action openListener = new PayWindowOpenListener(this);

	private PaySlotsWindow() {
		setPercentSize(96, 98);
		setAlignment(HAlign.Center, VAlign.Center);
		initLayout();
	}

	/**
	 * outerPanel stacks three bands top to bottom: slotsPanel at 25 percent, iconsPanel at 50
	 * percent and rightPanel at 25 percent.
	 */
	private void initLayout() {
		outerPanel = new Pane();
		outerPanel.setFullSize(true);
		outerPanel.setBackground(FlowLayouts.columnTopToBottom);
		addChild2(outerPanel);
		slotsPanel = new Pane();
		slotsPanel.setFullWidth(true);
		slotsPanel.setPercentHeight(25);
		slotsPanel.setBackground(GravityLayouts.columnCentered);
		outerPanel.addChild2(slotsPanel);
		iconsPanel = new Pane();
		iconsPanel.setPercentWidth(99);
		iconsPanel.setPercentHeight(50);
		iconsPanel.setBackground(GravityLayouts.flowBottomUp);
		iconsPanel.setHorizontalAlign(HAlign.Center);
		iconsPanel.setBackdrop(ConditionalDrawable.create(R.drawable.npcdialog_skin));
		iconsPanel.setMarginAll(10);
		iconsPanel.setPaddingAll(5);
		outerPanel.addChild2(iconsPanel);
		rightPanel = new Pane();
		rightPanel.setFullWidth(true);
		rightPanel.setPercentHeight(25);
		outerPanel.addChild2(rightPanel);
		Pane priceRow = new Pane();
		priceRow.setPercentWidth(50);
		priceRow.setHeight(109);
		priceRow.setAlignment(HAlign.Left, VAlign.Center);
		priceRow.setPadding(0, 0, 0, 0);
		priceRow.setBackground(GravityLayouts.flowBottomUp);
		slotsPanel.addChild2(priceRow);
		Pane statusRow = new Pane();
		statusRow.setPercentWidth(50);
		statusRow.setHeight(109);
		statusRow.setHorizontalAlign(HAlign.Left);
		statusRow.setPadding(0, 10, 0, 0);
		statusRow.setBackground(GravityLayouts.flowTopDown);
		slotsPanel.addChild2(statusRow);
		priceIcon = new Widget();
		priceIcon.setSize(568, 109);
		priceIcon.setHorizontalAlign(HAlign.Left);
		priceIcon.setPadding(0, 6, 0, 0);
		priceRow.addChild2(priceIcon);
		// Must run after iconsPanel has been created, because buildSlots adds its rows to that
		// pane.
		buildSlots();
		descriptionLabel = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_pay_19_text));
		descriptionLabel.setFullWidth(true);
		descriptionLabel.setTextColor(-1);
		descriptionLabel.setTextSize(24);
		descriptionLabel.setHorizontalAlign2(HAlign.Left);
		statusRow.addChild2(descriptionLabel);
		// Starts with the plain string; the markup built below replaces it.
		statusLabel = new TextLabel2(GameEngine.getInstance().getString2(R.string.wxol_pay_20_text), -1, 24);
		statusLabel.setHorizontalAlign(HAlign.Left);
		statusLabel.setWrapSize(true);
		statusRow.addChild2(statusLabel);
		// The text is made of three @{#colour|text} segments: a string, the fixed text 300%, then
		// another string.
		StringBuffer statusText = new StringBuffer()
				.append((new StringBuilder("@{#ffffffff|" + GameEngine.getInstance().getString2(R.string.wxol_pay_20_text) + "}")).toString())
				.append((new StringBuilder("@{#ffffff00|300%}")).toString())
				.append((new StringBuilder("@{#ffffffff|" + GameEngine.getInstance().getString2(R.string.wxol_pay_21_text) + "}")).toString());
		statusLabel.setText(statusText.toString());
		// Until onPayClicked or refreshButtons runs, the unlock icon has no image.
		unlockIcon = new Widget();
		unlockIcon.setSize(80, 80);
		unlockIcon.setAlignment(HAlign.Center, VAlign.Center);
		rightPanel.addChild2(unlockIcon);
	}

	/**
	 * Restores every image that updateHandlerFlags removes. The unlock image is 2005 when
	 * first-pay state is 1 and 2004 otherwise.
	 */
	void refreshButtons() {
		priceIcon.setBackdrop(new BitmapBackground(ImageCache.getUiImage(2003)));
		for (int i = 0; i < slotIcons.length; i++)
			slotIcons[i].setBackdrop(new BitmapBackground(ImageCache.getUiImage(payCounts[i])));
		if (BagManager.INSTANCE.getStats().getFirstPayState() == 1)
			unlockIcon.setBackdrop(new BitmapBackground(ImageCache.getUiImage(2005)));
		else
			unlockIcon.setBackdrop(new BitmapBackground(ImageCache.getUiImage(2004)));
	}

	/**
	 * Backdrops are dropped before the images are freed, so no widget keeps a freed image.
	 * refreshButtons loads 2001 to 2005 again.
	 */
	void updateHandlerFlags() {
		priceIcon.setBackdrop((LayoutItem) null);
		unlockIcon.setBackdrop((LayoutItem) null);
		for (Widget slotIcon : slotIcons)
			slotIcon.setBackdrop((LayoutItem) null);
		ImageCache.freeUiImage(2001);
		ImageCache.freeUiImage(2002);
		ImageCache.freeUiImage(2003);
		ImageCache.freeUiImage(2004);
		ImageCache.freeUiImage(2005);
	}

	/**
	 * Adds four slot rows to iconsPanel; calling it again appends four more rows and overwrites
	 * slotIcons.
	 */
	public void buildSlots() {
		for (int i = 0; i < 4; i++) {
			Pane slotRow = new Pane();
			slotRow.setPercentWidth(25);
			slotRow.setHeight(188);
			slotRow.setVerticalAlign(VAlign.Center);
			slotRow.setBackground(GravityLayouts.flowTopDown);
			iconsPanel.addChild2(slotRow);
			Widget slotIcon = new Widget();
			slotIcon.setSize(payGrid[i][0], payGrid[i][1]);
			slotIcon.setHorizontalAlign(HAlign.Center);
			// Slot 3 gets no slotIcons entry, so image refreshes skip it.
			if (i == 3) {
				slotIcon.setForeground(new AlignedImage(142, 0));
				slotIcon.setPadding(0, -15, 0, 0);
				MyPayInfo payInfo = BagManager.INSTANCE.getStats();
				PayItemInfo payItem = payInfo.getFirstPayItem();
				// Sets the item's level to -100 before passing it to the tip panel.
				payItem.setLevel((byte) -100);
				ItemTipPanel2 tipPanel = new ItemTipPanel2(slotRow);
				tipPanel.setItem(payItem);
				// The row's action is the tip panel built for this item.
				slotRow.setScrollAction(tipPanel);
			} else {
				slotIcon.setBackdrop(new BitmapBackground(ImageCache.getUiImage(payCounts[i])));
				slotIcons[i] = slotIcon;
				// Slot 0 gets a padding of 25 and slots 1 and 2 get 32, in the same position.
				if (i == 0)
					slotIcon.setPadding(0, 25, 0, 0);
				else
					slotIcon.setPadding(0, 32, 0, 0);
			}
			slotRow.addChild2(slotIcon);
			LabelView slotLabel = new LabelView(payNames[i]);
			slotLabel.setFullWidth(true);
			slotLabel.setHorizontalAlign(HAlign.Center);
			if (i == 3)
				slotLabel.setPadding(0, -20, 0, 0);
			slotLabel.setTextColor(-1);
			slotLabel.setTextSize(20);
			slotLabel.setHorizontalAlign2(HAlign.Center);
			slotRow.addChild2(slotLabel);
		}

	}

	/**
	 * Makes the unlock icon visible, picks its image by first-pay state the same way
	 * refreshButtons does, and attaches a new PayConfirmListener, replacing any earlier one.
	 */
	public void onPayClicked() {
		unlockIcon.setVisible(true);
		MyPayInfo payInfo = BagManager.INSTANCE.getStats();
		if (payInfo.getFirstPayState() == 1)
			unlockIcon.setBackdrop(new BitmapBackground(ImageCache.getUiImage(2005)));
		else
			unlockIcon.setBackdrop(new BitmapBackground(ImageCache.getUiImage(2004)));
		unlockIcon.setScrollAction(new PayConfirmListener(this, payInfo));
	}
}
