/*
 * Builds a full-screen picker with six selectable slots on the left and a detail form on the
 * right. Slots come in pairs per class: focusing slot n stores n in selectedIndex and redraws the
 * form from class n>>1 and avatar n. The form starts with slot 0's data, matching the slot focused
 * during construction. The prev and next buttons, the random-name button and event 8203 are routed
 * to separate listener objects, and the backdrop image is held only while attached.
 */
package tx.ui;

final class ClassSelectDialog extends Attachable {
	/**
	 * Indexed by class, that is slot index shifted right by one, so three entries serve six slots.
	 */
	private static final String[] classDescriptions = {
			"\u62f3\u5b97\u62e5\u6709\u8f83\u9ad8\u7684\u683c\u6321\u7387\uff0c\u683c\u6321\u540e\u53ef\u53cd\u51fb\u3002",
			"\u5251\u5b97\u62e5\u6709\u8f83\u9ad8\u7684\u653b\u51fb\u529b\u3001\u95ea\u907f\u7387\uff0c\u666e\u901a\u653b\u51fb\u53ef\u4ee5\u88ab\u62b5\u6321\u3002",
			"\u7384\u5b97\u62e5\u6709\u8f83\u9ad8\u7684\u66b4\u51fb\u7387\uff0c\u4e3b\u529b\u7269\u7406\u548c\u6218\u6280\u653b\u51fb\uff0c\u6740\u4eba\u4e8e\u65e0\u5f62\u3002" };
	/**
	 * Top-left x, y of each 90 by 90 slot widget inside slotPanel, two columns by three rows.
	 */
	private static final int[][] slotPositions = { { 21, 50 },
			{ 106, 50 }, { 21, 162 }, { 106, 162 }, { 21, 279 },
			{ 106, 279 } };
	static final byte[] classIds = { 1, 2, 4 };
	/**
	 * One avatar per slot, indexed by slot rather than by class.
	 */
	private static final int[] avatarIds = { 150, 151, 37, 0, 148, 149 };
	/**
	 * bodyIds and titleIds are indexed by class; bodyIds images go on titleIcon and titleIds
	 * images on subtitleIcon.
	 */
	private static final int[] bodyIds = { 120, 122, 121 };
	private static final int[] titleIds = { 109, 108, 107 };
	private Pane slotPanel = null;
	private Pane formPanel = null;
	private Widget classIcon = null;
	private Widget titleIcon = null;
	private Widget subtitleIcon = null;
	private RichTextLabel descriptionText = null;
	TextInput nameInput = null;
	/**
	 * Slot index 0 to 5 of the last focused slot; CreateRoleListener sends only its parity.
	 */
	byte selectedIndex = 0;
	private ThemeButton randomNameButton = null;
	private Widget prevButton = null;
	private Widget nextButton = null;
	/**
	 * Run by the random-name button; it sends packet 8202 built from selectedIndex and never reads
	 * nameInput.
	 */
	private final ActionListener randomNameListener = new CreateRoleListener(
			this);
	private final ActionListener prevClassListener = new PrevClassListener(
			this);
	private final ActionListener nextClassListener = new ServerEnterHandler(
			this);

	private class SlotFocusListener implements ActionListener {
		private int slotIndex = 0;

		SlotFocusListener(int slotIndex) {
			this.slotIndex = slotIndex;
		}

		@Override
		public void run(Event event) {
			// Stored even when the redraw below is skipped.
			ClassSelectDialog.this.selectedIndex = (byte) this.slotIndex;
			// Slot 5, for example, redraws title, subtitle and description from class 2 and the
			// icon from avatarIds[5].
			if (ClassSelectDialog.this.slotPanel != null) {
				// two slots per class
				int i = this.slotIndex >> 1;
				ClassSelectDialog.this.titleIcon
						.setBackdrop(new BitmapBackground(ImageCache
								.getUiImage(bodyIds[i])));
				ClassSelectDialog.this.subtitleIcon
						.setBackdrop(new BitmapBackground(ImageCache
								.getUiImage(titleIds[i])));
				ClassSelectDialog.this.descriptionText
						.setRichText(classDescriptions[i]);
				ClassSelectDialog.this.classIcon
						.setForeground(new AlignedImage(
								avatarIds[this.slotIndex], 0));
			}
		}
	}

	ClassSelectDialog() {
		setForeground(new SolidBackground(-872415232));
		setFullSize(true);
		buildContent();
		setKeepAttached(true);
		setMarginAll(8);
		setLayout(FlowLayouts.rowCentered);
		// Event 8203 is routed to a ServerListRefreshHandler holding this dialog.
		bindEventAction((short) 8203, new ServerListRefreshHandler(this));
	}

	private void buildContent() {
		// The returned animations are discarded; the calls are made only for their effect on
		// ImageCache before AlignedImage uses the same ids.
		for(int i = 0; i < avatarIds.length; ++i)
			ImageCache.getAnimation(avatarIds[i]);

		this.slotPanel = new Pane();
		this.slotPanel.setContainerEnabled(true);
		LayoutItem slotBackground = new BitmapBackground(ImageCache.getUiImage(111));
		this.slotPanel.setBackdrop(slotBackground);
		// Panel size follows the background bitmap's own dimensions.
		this.slotPanel.setSize(slotBackground.getWidth3(), slotBackground.getHeight3());
		this.slotPanel.setAlignment(HAlign.Left, VAlign.Center);
		this.slotPanel.setPadding(0, 0, 15, 0);
		// One slotFrame instance is shared by all six slot widgets.
		BitmapBackground slotFrame = new BitmapBackground(null,
				ImageCache.getUiImage(114));
		for (int slot = 0; slot < 6; ++slot) {
			Widget iconWidget = new Widget(null, slotFrame);
			iconWidget.setPosition(slotPositions[slot][0],
					slotPositions[slot][1]);
			iconWidget.setSize(90, 90);
			iconWidget.setEnabled(true);
			slotPanel.addChild2(iconWidget);
			if (slot == 0) {
				// Focus is requested before the focus action is attached, so this first focus
				// cannot run SlotFocusListener while titleIcon, subtitleIcon, descriptionText and
				// classIcon are still null; the form below is seeded with index 0 instead.
				iconWidget.requestFocus();
			}
			iconWidget.setFocusGainAction(new SlotFocusListener(slot));
		}
		this.addChild(this.slotPanel);

		formPanel = new Pane();
		// Form panel size follows its background bitmap, like slotPanel.
		LayoutItem background = new BitmapBackground(ImageCache.getUiImage(110));
		this.formPanel.setBackdrop(background);
		this.formPanel.setSize(background.getWidth3(), background.getHeight3());
		this.formPanel.setAlignment(HAlign.Left, VAlign.Center);
		this.formPanel.setPadding(15, 0, 0, 0);
		this.classIcon = new Widget();
		this.classIcon.setPosition(25, 60);
		this.classIcon.setSize(121, 130);
		this.classIcon.setForeground(new AlignedImage(avatarIds[0], 0));
		this.formPanel.addChild2(this.classIcon);
		this.titleIcon = new Widget();
		this.titleIcon.setBackdrop(new BitmapBackground(ImageCache
				.getUiImage(bodyIds[0])));
		this.titleIcon.setSize(62, 40);
		this.titleIcon.setPosition(170, 22);
		this.formPanel.addChild2(this.titleIcon);
		this.subtitleIcon = new Widget();
		this.subtitleIcon.setBackdrop(new BitmapBackground(ImageCache
				.getUiImage(titleIds[0])));
		this.subtitleIcon.setSize(200, 150);
		this.subtitleIcon.setPosition(177, 63);
		this.formPanel.addChild2(this.subtitleIcon);
		this.prevButton = new Widget();
		this.prevButton.setBackdrop(new BitmapBackground(ImageCache
				.getUiImage(80)));
		LayoutItem prevArrow = new BitmapBackground(ImageCache.getUiImage(113));
		prevArrow.setAlign(HAlign.Center, VAlign.Center);
		this.prevButton.setForeground(prevArrow);
		this.prevButton.setAlignment(HAlign.Left, VAlign.Bottom);
		// Both arrow buttons act through scroll actions; prev uses PrevClassListener, next uses a
		// ServerEnterHandler.
		this.prevButton.setScrollAction(this.prevClassListener);
		this.prevButton.setSize(86, 86);
		this.prevButton.setPadding(10, 0, 0, 10);
		this.formPanel.addChild2(this.prevButton);
		this.nextButton = new Widget();
		this.nextButton.setBackdrop(new BitmapBackground(ImageCache
				.getUiImage(80)));
		LayoutItem nextArrow = new BitmapBackground(ImageCache.getUiImage(112));
		nextArrow.setAlign(HAlign.Center, VAlign.Center);
		this.nextButton.setForeground(nextArrow);
		this.nextButton.setAlignment(HAlign.Right, VAlign.Bottom);
		this.nextButton.setScrollAction(this.nextClassListener);
		this.nextButton.setSize(86, 86);
		this.nextButton.setPadding(0, 0, 10, 10);
		this.formPanel.addChild2(this.nextButton);
		Pane inputRow = new Pane();
		// Label, random-name button and name input sit left to right in this row, placed at y 225
		// under the class images.
		inputRow.setLayout(FlowLayouts.rowLeftToRight);
		inputRow.setPosition(15, 225);
		inputRow.setHeight(45);
		inputRow.setFullWidth(true);
		LabelView nameLabel = new LabelView("\u8bf7\u8f93\u5165\u540d\u5b57", -1, 24);
		nameLabel.setVerticalAlign(VAlign.Center);
		nameLabel.setWrapWidth(true);
		nameLabel.setFullHeight(true);
		nameLabel.setPosition(5, 0);
		inputRow.addChild2(nameLabel);
		this.randomNameButton = new ThemeButton("\u968f\u673a\u53d6\u540d", -1, 20);
		this.randomNameButton.setVerticalAlign(VAlign.Center);
		this.randomNameButton.setHorizontalAlign(HAlign.Right);
		this.randomNameButton.setScrollAction(this.randomNameListener);
		this.randomNameButton.setMarginAll(6);
		this.randomNameButton.setVerticalAlign(VAlign.Center);
		this.randomNameButton.setPosition(5, 0);
		inputRow.addChild2(this.randomNameButton);
		this.nameInput = new TextInput("", -1, 24);
		this.nameInput.setVerticalAlign(VAlign.Center);
		this.nameInput.setWidth(120);
		this.nameInput.setPosition(5, 0);
		this.nameInput.setWrapHeight(true);
		inputRow.addChild2(this.nameInput);
		this.formPanel.addChild2(inputRow);
		this.descriptionText = new RichTextLabel(classDescriptions[0], -16726274, 20);
		this.descriptionText.setFullWidth(true);
		this.descriptionText.setWrapHeight(true);
		this.descriptionText.setPosition(25, 275);
		this.formPanel.addChild2(this.descriptionText);
		this.addChild(this.formPanel);

	}

	@Override
	public void onAttached() {
		// The backdrop image is loaded on each attach and released on detach, so the dialog
		// references it only while attached.
		this.setBackdrop(new BitmapBackground(ImageCache.getUiImage(0)));
	}

	@Override
	public void onDetached() {
		this.setBackdrop((LayoutItem) null);
	}

}
