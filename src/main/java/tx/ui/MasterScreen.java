/*
 * Singleton game screen. The constructor builds a left list view (an option pager, a title and two
 * choice buttons) and a hidden right view (three slot tabs plus an action panel that swaps between
 * an info pane and a participant pane). Server packet ids and item-ref ids are bound to the
 * handler classes of this package. Those handlers read and write the shared fields current,
 * currentSelection, selectedSlot and pendingUse, and call back into the send methods here; each
 * send method builds one packet and writes it to the engine session. A level bitmask, in which
 * bits 1, 2 and 4 map to tabs 0, 1 and 2, ties option records to tabs. Attaching resets the view
 * and requests a refresh. Detaching sends leave packets according to the player's role and clears
 * all state.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

import java.util.ArrayList;

public class MasterScreen extends ContainerNode {

	public static ArrayList items = new ArrayList<>();
	public static byte flagE;
	public static byte flagF;
	/**
	 * Five strings resolved once, when the class is initialized. Index 0 labels the left choice
	 * button, 1 the right choice button, 2 the accept button and 4 the decline button.
	 */
	private static final String[] descriptionTexts = { GameEngine
			.getInstance().getString2(R.string.wxol_master_1_text),
			GameEngine.getInstance().getString2(R.string.wxol_master_2_text),
			GameEngine.getInstance().getString2(R.string.wxol_master_3_text),
			GameEngine.getInstance().getString2(R.string.wxol_master_4_text),
			GameEngine.getInstance().getString2(R.string.wxol_master_5_text) };

	/**
	 * Three tab titles. The length of this array sizes slotLabels, slotBoxes and
	 * DetailPanel.labels, one entry for each level bit.
	 */
	private static final String[] titleTexts = {
			GameEngine.getInstance().getString2(R.string.wxol_master_6_text),
			GameEngine.getInstance().getString2(R.string.wxol_master_7_text),
			GameEngine.getInstance().getString2(R.string.wxol_master_8_text) };

	/**
	 * Two hint lines, one for each entry of choiceLabels.
	 */
	static final String[] hintTexts = {
			GameEngine.getInstance().getString2(R.string.wxol_master_9_text),
			GameEngine.getInstance().getString2(R.string.wxol_master_10_text) };

	/**
	 * One text colour for each tier label in DetailPanel, indexed in step with titleTexts.
	 */
	private static final int[] tierColors = { -14504904, -65281, -3584 };

	/**
	 * Declared after the static string arrays, because static initializers run in textual order
	 * and the constructor and field initializers read titleTexts and descriptionTexts.
	 */
	public static MasterScreen instance = new MasterScreen();

	private TextLabel acceptButton;
	private TextLabel declineButton;
	private TextLabel removeButton;

	private Pane buttonRow;

	private Timer2 timer;

	/**
	 * Set by UseHandler when a tab is picked while no record is current.
	 */
	boolean pendingUse;

	private Pane infoPanel;

	private TextLabel detailButton;

	private Pane selectPanel;

	ChoiceGroup inputField;

	/**
	 * The DetailPanel that is highlighted now; SelectHandler clears its foreground before
	 * highlighting another one.
	 */
	DetailPanel selected;

	SettingsRecord session;

	/**
	 * Supplies the records that loadEntries turns into rows.
	 */
	SlotListRecord entryProvider;

	/**
	 * The record the player is engaged with. While it is non-null, UseHandler refuses tab
	 * switches, and onDetached sends a leave packet for it.
	 */
	ComponentRecord current;

	/**
	 * The option picked in the left list. Its id and level drive refreshSlots, canEquip,
	 * RemoveHandler and UseHandler.
	 */
	OptionRecord currentSelection;

	/**
	 * Index of the chosen tab (0 to 2). It is restored when UseHandler refuses a switch, and
	 * refreshSlots reselects it.
	 */
	byte selectedSlot;

	private Pane mainPanel;

	private Pane rightPanel;

	PagerView lineBox;

	private Pane leftPanel;

	RichTextLabel titleLabel;

	/**
	 * The tab view of the three slot pagers; updateHandlerFlags is read here as the index of the
	 * selected tab.
	 */
	TabView slotGroup;

	private Pane actionPanel;

	private TextLabel[] choiceButtons = new TextLabel[2];

	TextLabel2[] choiceLabels = new TextLabel2[2];

	private LabelView[] slotLabels = new LabelView[titleTexts.length];

	PagerView[] slotBoxes = new PagerView[titleTexts.length];

	/**
	 * Fixed at three participant panels; fillSlots and refreshSlotsFromAv show one for each part
	 * and hide the rest.
	 */
	private SlotPanel[] slotViews = new SlotPanel[3];

	/**
	 * Instance field initializers run before the constructor body, so these actions already exist
	 * when the constructor binds them and when buildInfoPanel wires useListener.
	 */
	private final Action backListener = new BackHandler(this);

	private final Action noopListener = new NoopHandler(this);

	private final Action endListener = new EndHandler(this);

	private final Action closeListener = new CloseHandler3(this);

	private Action useListener = new SlotBitSetAction(this);

	private Action timerListener = new SlotBitClearAction(this);

	private Action defaultListener = new BattleMessageHandler(this);

	private MasterScreen() {
		setPercentSize(90, 88);
		setAlignment(HAlign.Center, VAlign.Center);
		setTitle(GameEngine.getInstance().getString2(
				R.string.wxol_master_11_text));
		// The left panel is built first; buildRightPanel then builds the info and select panes,
		// which are hidden and shown later by the show methods.
		buildLeftPanel();
		buildRightPanel();
		// The screen opens on the list view; showSlotView swaps the two views.
		rightPanel.setVisible(false);

		// Server replies with these ids all go to the one shared handler.
		bindAction(ReceivedPacket.encodeId((short) 8345), defaultListener);
		bindAction(ReceivedPacket.encodeId((short) 8347), defaultListener);
		bindAction(ReceivedPacket.encodeId((short) 8350), defaultListener);
		bindAction(ReceivedPacket.encodeId((short) 8351), defaultListener);
		bindAction(ReceivedPacket.encodeId((short) 8354), defaultListener);
		bindAction(ReceivedPacket.encodeId((short) 8358), defaultListener);
		bindAction(ReceivedPacket.encodeId((short) 8362), defaultListener);
		bindAction(ReceivedPacket.encodeId((short) 8363), defaultListener);

		// Item-ref ids map to the small single-purpose actions.
		bindAction(ItemRef.encodeId((short) 8356), noopListener);
		bindAction(ItemRef.encodeId((short) 8355), endListener);
		bindAction(ItemRef.encodeId((short) 8354), closeListener);
		bindAction(ItemRef.encodeId((short) 8352), backListener);
		bindEventAction((short) 8361, defaultListener);
	}

	/**
	 * Builds the default pane of the action panel: a heading, a wrapped description and a button
	 * that fires useListener.
	 */
	private void buildInfoPanel() {
		infoPanel = new Pane();
		infoPanel.setFullSize(true);
		infoPanel.setLayout(GravityLayouts.flowTopDown);
		infoPanel.setMarginAll(10);

		LabelView label;

		label = new LabelView(
				GameEngine.getInstance().getString2(R.string.wxol_master_22_text),
				-1, 20);
		label.setWrapSize(true);
		infoPanel.addChild2(label);

		RichTextLabel descLabel = new RichTextLabel(
				GameEngine.getInstance().getString2(R.string.wxol_master_23_text),
				-1402368, 20);
		descLabel.setFullWidth(true);
		descLabel.setWrapHeight(true);
		descLabel.setPadding(0, 10, 0, 0);
		infoPanel.addChild2(descLabel);

		detailButton = new TextLabel(
				GameEngine.getInstance().getString2(R.string.wxol_master_22_text));
		detailButton.setSize(120, 36);
		detailButton.setHorizontalAlign(HAlign.Center);
		detailButton.setPadding(0, 10, 0, 0);
		detailButton.setScrollAction(useListener);
		infoPanel.addChild2(detailButton);
	}

	/**
	 * Clears every slot pager and hides every tab, then shows only the tabs whose bits are set.
	 * For example, level 5 (binary 101) shows tabs 0 and 2. It requires currentSelection to be
	 * non-null.
	 */
	final void refreshSlots() {
		// bits 1, 2 and 4 of the level tell which slot tabs are shown
		byte level = currentSelection.getLevel();
		for (int i = 0; i < titleTexts.length; i++) {
			slotLabels[i].setVisible(false);
			slotBoxes[i].removeAllChildren();
		}

		if ((level & 1) != 0)
			slotLabels[0].setVisible(true);

		if ((level & 2) != 0)
			slotLabels[1].setVisible(true);

		if ((level & 4) != 0)
			slotLabels[2].setVisible(true);

		// Reselects the stored tab so the choice survives the rebuild.
		slotGroup.select(selectedSlot);
	}

	/**
	 * Appends one row for each record into the pager of the tab selected now; a null array adds
	 * nothing. It does not clear the pager first, because refreshSlots does that.
	 */
	final void loadEntries() {
		ComponentRecord[] slots = entryProvider.getSlots();
		if (slots != null)
			for (int i = 0; i < slots.length; i++) {
				EntryRow row = new EntryRow(slots[i]);
				slotBoxes[slotGroup.updateHandlerFlags()].addChild2(row);
			}
	}

	/**
	 * Switches from the list view to the slot view.
	 */
	final void showSlotView() {
		mainPanel.setVisible(false);
		rightPanel.setVisible(true);
	}

	/**
	 * Inverse of showSelectPanel: the info pane and the bottom button row are shown, and the
	 * participant pane is hidden.
	 */
	final void showDetailView() {
		selectPanel.setVisible(false);
		infoPanel.setVisible(true);
		buttonRow.setVisible(true);
	}

	/**
	 * Sends a body that carries only the identifier. sendSell and sendRemove build the same body
	 * under opcodes 8355 and 8357.
	 */
	void requestDrop(int i) {
		Packet packet = Packet.createWithOpcode((short) 8349);

		ComponentRecord record = new ComponentRecord();
		record.setIdentifier(i);
		record.addFlags(1);

		packet.writeBody(record);
		GameEngine.getInstance().getSession().send(packet);
	}

	/**
	 * Applies a partial update to current. The type is copied only when present, and the slot
	 * panels are re-laid only when parts are present. Parts that are present but null hide all
	 * three panels. A record with a type needs current to be non-null.
	 */
	void fillSlots(ComponentRecord record) {
		int i = 0;
		if (record.hasType())
			current.setType(record.getType());

		if (record.hasParts()) {
			for (i = 0; i < slotViews.length; i++)
				slotViews[i].setVisible(false);

			ItemData2[] parts = record.getParts();

			if (parts != null) {
				ItemData2 part;
				for (i = 0; i < parts.length; i++) {
					part = parts[i];
					slotViews[i].setVisible(true);
					slotViews[i].setSlot(part);
				}
			}
		}
	}

	/**
	 * Sends the option id and tab bit. sendEquip and sendUnequip send the same body under opcodes
	 * 8353 and 8352.
	 */
	void sendSelect(short id, byte flag) {
		Packet packet = Packet.createWithOpcode((short) 8346);

		OptionRecord selection = new OptionRecord();
		selection.setId(id);
		selection.setLevel(flag);
		selection.addFlags(17);

		packet.writeBody(selection);
		GameEngine.getInstance().getSession().send(packet);
	}

	/**
	 * Stacks the three participant panels above a bottom row that holds the choice group and the
	 * accept and decline buttons.
	 */
	private void buildSlotPanel() {
		selectPanel = new Pane();
		selectPanel.setFullSize(true);
		selectPanel.setLayout(GravityLayouts.columnLastStretch);

		for (int i = 0; i < slotViews.length; i++) {
			slotViews[i] = new SlotPanel();
			if (i > 0)
				slotViews[i].setPadding(0, 5, 0, 0);
			selectPanel.addChild2(slotViews[i]);
		}

		Pane bottomRow = new Pane();
		bottomRow.setFullWidth(true);
		selectPanel.addChild2(bottomRow);

		// A one-item choice group. ViewHandler sends a submit when an item is selected and a
		// different packet when none is.
		inputField = new ChoiceGroup((byte) 1, FlowLayouts.rowLeftToRight);
		inputField.setFullWidth(true);
		inputField.setHeight(50);
		inputField.setAlignment(HAlign.Left, VAlign.Bottom);
		inputField.setPadding(0, 0, 0, 37);
		inputField.addItem(
				GameEngine.getInstance().getString2(R.string.wxol_master_24_text),
				-1, 20);
		inputField.setListener(new ViewHandler(this));
		bottomRow.addChild2(inputField);

		// Has no action until showConfirmPanel attaches a StartHandler2.
		acceptButton = new TextLabel(descriptionTexts[2]);
		acceptButton.setSize(80, 32);
		acceptButton.setAlignment(HAlign.Right, VAlign.Bottom);
		bottomRow.addChild2(acceptButton);

		declineButton = new TextLabel(descriptionTexts[4]);
		declineButton.setSize(80, 32);
		declineButton.setAlignment(HAlign.Left, VAlign.Bottom);
		declineButton.setScrollAction(new DismissHandler2(this));
		bottomRow.addChild2(declineButton);
	}

	/**
	 * Shows the participant pane in place of the info pane and passes null to reset the choice
	 * group's selection.
	 */
	final void showSelectPanel() {
		infoPanel.setVisible(false);
		selectPanel.setVisible(true);
		buttonRow.setVisible(false);
		inputField.setSelectedIndices((byte[]) null);
	}

	/**
	 * Each call attaches a new StartHandler2 to the accept button.
	 */
	final void showConfirmPanel() {
		acceptButton.setVisible(true);
		declineButton.setVisible(true);
		acceptButton.setScrollAction(new StartHandler2(this));
		inputField.setVisible(true);
		inputField.setSelectedIndices((byte[]) null);
	}

	final void hideConfirmPanel() {
		acceptButton.setVisible(false);
		inputField.setVisible(false);
		inputField.setSelectedIndices((byte[]) null);
		declineButton.setVisible(false);
	}

	/**
	 * Like the parts branch of fillSlots, but it reads current's own parts and always hides all
	 * panels first. It needs current to be non-null.
	 */
	final void refreshSlotsFromAv() {
		int i = 0;
		ItemData2[] parts = current.getParts();
		for (i = 0; i < slotViews.length; i++)
			slotViews[i].setVisible(false);

		if (parts != null) {
			ItemData2 part;
			for (i = 0; i < parts.length; i++) {
				part = parts[i];
				slotViews[i].setVisible(true);
				slotViews[i].setSlot(part);
			}
		}
	}

	/**
	 * Keeps at most one timer; a call while one exists does nothing. reset and onDetached cancel
	 * the timer and null it, so it can start again.
	 */
	final void startTimer() {
		if (timer == null) {
			timer = new Timer2(3000, timerListener, true);
			timer.start();
		}
	}

	/**
	 * The refresh, submit, cancel and close requests carry only an opcode, with no body.
	 */
	private void sendRefresh() {
		Packet packet = Packet.createWithOpcode((short) 8344);
		GameEngine.getInstance().getSession().send(packet);
	}

	final void sendSubmit() {
		Packet packet = Packet.createWithOpcode((short) 8360);
		GameEngine.getInstance().getSession().send(packet);
	}

	final void sendCancel() {
		Packet packet = Packet.createWithOpcode((short) 8359);
		GameEngine.getInstance().getSession().send(packet);
	}

	final void sendClose() {
		Packet packet = Packet.createWithOpcode((short) 8365);
		GameEngine.getInstance().getSession().send(packet);
	}

	/**
	 * Scans current's parts for the entry whose price equals the player's sequence and returns
	 * that entry's rank. Example: parts of (price 42, rank 1) and (price 7, rank 0) with sequence
	 * 7 give 0. It returns -1 when there is no current record, no parts or no match.
	 */
	final byte findMyRole() {

		if (current != null) {
			ItemData2[] parts = current.getParts();
			int i = 0;

			for (i = 0; parts != null && i < parts.length; i++)
				if (parts[i] != null && parts[i].getPrice() == PlayerState.INSTANCE.getPlayerData()
						.getSequence())
					return parts[i].getRank();
		}

		return -1;
	}

	/**
	 * Sends the id in the size field and the flag in the priority field of a ComponentRecord.
	 */
	void sendSlotItem(short id, byte flag) {
		Packet packet = Packet.createWithOpcode((short) 8348);
		ComponentRecord record = new ComponentRecord();
		record.setSize(id);
		record.setPriority(flag);
		record.addFlags(24);

		packet.writeBody(record);
		GameEngine.getInstance().getSession().send(packet);
	}

	void sendEquip(short id, byte flag) {
		Packet packet = Packet.createWithOpcode((short) 8353);

		OptionRecord selection = new OptionRecord();
		selection.setId(id);
		selection.setLevel(flag);
		selection.addFlags(17);

		packet.writeBody(selection);
		GameEngine.getInstance().getSession().send(packet);
	}

	void sendUnequip(short id, byte flag) {
		Packet packet = Packet.createWithOpcode((short) 8352);

		OptionRecord selection = new OptionRecord();
		selection.setId(id);
		selection.setLevel(flag);
		selection.addFlags(17);

		packet.writeBody(selection);
		GameEngine.getInstance().getSession().send(packet);
	}

	// a slot bit (1, 2, 4) only fits the tab at the matching position
	boolean canEquip(short id, byte flag) {
		// True only when id is the selected option and the single bit of flag matches the selected
		// tab. For example, flag 2 on tab 1 gives true and flag 2 on tab 0 gives false. Flag 3 or
		// another id gives false. It needs currentSelection to be non-null.
		boolean result = true;
		int position = slotGroup.updateHandlerFlags();
		if (id == currentSelection.getId())
			switch (flag) {
			case 1:
				if (position != 0)
					result = false;
				return result;
			case 2:
				if (position != 1)
					result = false;
				return result;
			case 4:
				if (position != 2)
					result = false;
				return result;
			}

		return false;
	}

	/**
	 * Lays out the option pager at 43% width and a right-aligned detail pane at 55%, which holds
	 * the title, the two hint lines and two buttons anchored to its bottom corners.
	 */
	private void buildLeftPanel() {
		mainPanel = new Pane();
		mainPanel.setFullSize(true);
		mainPanel.setMarginAll(5);
		addChild(mainPanel);

		lineBox = new PagerView();
		lineBox.setFullHeight(true);
		lineBox.setPercentWidth(43);
		lineBox.setLooping(false);
		lineBox.setBackdrop(new RoundedBox(-486539264, -10729427));
		mainPanel.addChild2(lineBox);

		leftPanel = new Pane();
		leftPanel.setFullHeight(true);
		leftPanel.setPercentWidth(55);
		leftPanel.setHorizontalAlign(HAlign.Right);
		leftPanel.setBackdrop(new RoundedBox(-486539264, -10729427));
		mainPanel.addChild2(leftPanel);

		titleLabel = new RichTextLabel(
				GameEngine.getInstance().getString2(R.string.wxol_master_14_text),
				-1, 20);
		titleLabel.setFullWidth(true);
		titleLabel.setWrapHeight(true);
		titleLabel.setPadding(10, 10, 0, 0);
		leftPanel.addChild2(titleLabel);

		Pane choiceRow = new Pane();
		choiceRow.setFullWidth(true);
		choiceRow.setLayout(FlowLayouts.columnTopToBottom);
		choiceRow.setPadding(10, 0, 0, 50);
		choiceRow.setVerticalAlign(VAlign.Bottom);
		leftPanel.addChild2(choiceRow);

		int i = 0;
		for (i = 0; i < choiceLabels.length; i++) {
			choiceLabels[i] = new TextLabel2(hintTexts[i], -16711936, 20);
			choiceLabels[i].setWrapSize(true);
			choiceRow.addChild2(choiceLabels[i]);
		}

		// The row is made tall enough for exactly the two hint labels.
		choiceRow.setHeight(choiceLabels[0].getHeight2() * 2);
		for (i = 0; i < choiceButtons.length; i++) {
			choiceButtons[i] = new TextLabel(descriptionTexts[i]);
			choiceButtons[i].setSize(100, 32);
		}

		choiceButtons[0].setAlignment(HAlign.Left, VAlign.Bottom);
		choiceButtons[0].setPadding(20, 0, 0, 10);
		choiceButtons[0].setScrollAction(new RewardClaimHandler2(this));

		choiceButtons[1].setAlignment(HAlign.Right, VAlign.Bottom);
		choiceButtons[1].setPadding(0, 0, 20, 10);
		choiceButtons[1].setScrollAction(new TargetSwitchHandler(this));
		leftPanel.addChild2(choiceButtons[0]);
		leftPanel.addChild2(choiceButtons[1]);
	}

	/**
	 * Builds a 57%-wide tab column, with the tab view above a bottom button row, next to a
	 * 42%-wide action panel. It creates one tab and one pager for each title, then builds and adds
	 * the info and select panes.
	 */
	private void buildRightPanel() {
		rightPanel = new Pane();
		rightPanel.setFullSize(true);
		rightPanel.setMarginAll(5);
		addChild(rightPanel);

		Pane tabRow = new Pane();
		tabRow.setFullHeight(true);
		tabRow.setPercentWidth(57);
		rightPanel.addChild2(tabRow);

		slotGroup = new TabView();
		slotGroup.setPercentSize(100, 90);
		slotGroup.setPosition((byte) 0);
		slotGroup.setTabSize(36);
		tabRow.addChild2(slotGroup);
		// Picking a tab runs UseHandler, which may refuse the switch and reselect the old tab.
		slotGroup.setSelectListener(new UseHandler(this));

		buttonRow = new Pane();
		buttonRow.setFullWidth(true);
		buttonRow.setHeight(40);
		buttonRow.setVerticalAlign(VAlign.Bottom);
		buttonRow.setMarginAll(10);
		tabRow.addChild2(buttonRow);

		removeButton = new TextLabel("");
		removeButton.setSize(100, 32);
		removeButton.setHorizontalAlign(HAlign.Right);
		// RemoveHandler sends an unequip for the selected option, using the bit of the current
		// tab.
		removeButton.setScrollAction(new RemoveHandler(this));
		buttonRow.addChild2(removeButton);

		LabelView label = new LabelView(
				GameEngine.getInstance().getString2(R.string.wxol_master_21_text),
				0xffffff00, 20);
		label.setWrapSize(true);
		label.setHorizontalAlign(HAlign.Right);
		label.setPadding(0, 0, 110, 0);
		buttonRow.addChild2(label);
		for (int i = 0; i < titleTexts.length; i++) {
			slotLabels[i] = new LabelView(titleTexts[i], -1, 20);
			slotLabels[i].setFullHeight(true);
			slotLabels[i].setTextAlign(HAlign.Center);
			BitmapBackground tabBackground = new BitmapBackground(
					ImageCache.getUiImage(172), ImageCache.getUiImage(169));
			tabBackground.setTileMode((byte) 0);
			slotLabels[i].setBackdrop(tabBackground);
			slotLabels[i].setWidth(110);

			slotBoxes[i] = new PagerView();
			slotBoxes[i].setFullSize(true);
			slotBoxes[i].setLooping(false);

			slotBoxes[i].setBackdrop(new RoundedBox(-486539264, -10729427));
			slotBoxes[i].setPaged(true);
			slotGroup.addTab(slotLabels[i], slotBoxes[i]);
		}

		actionPanel = new Pane();
		actionPanel.setPercentSize(42, 100);
		actionPanel.setHorizontalAlign(HAlign.Right);
		actionPanel.setMarginAll(5);
		actionPanel.setBackdrop(new RoundedBox(-486539264, -10729427));
		rightPanel.addChild2(actionPanel);
		buildInfoPanel();
		actionPanel.addChild2(infoPanel);
		buildSlotPanel();
		actionPanel.addChild2(selectPanel);
	}

	void sendSell(int i) {
		Packet packet = Packet.createWithOpcode((short) 8355);
		ComponentRecord record = new ComponentRecord();
		record.setIdentifier(i);
		record.addFlags(1);

		packet.writeBody(record);
		GameEngine.getInstance().getSession().send(packet);
	}

	/**
	 * Puts the id in the price field, the same field that findMyRole compares with the player's
	 * sequence.
	 */
	void sendUse(int i) {
		Packet packet = Packet.createWithOpcode((short) 8356);
		ItemData2 item = new ItemData2();
		item.setPrice(i);
		item.addFlags(1);
		packet.writeBody(item);
		GameEngine.getInstance().getSession().send(packet);
	}

	void sendRemove(int i) {
		Packet packet = Packet.createWithOpcode((short) 8357);
		ComponentRecord record = new ComponentRecord();
		record.setIdentifier(i);
		record.addFlags(1);
		packet.writeBody(record);
		GameEngine.getInstance().getSession().send(packet);
	}

	@Override
	public void onAttached() {
		super.onAttached();
		reset();
		BattleDialog.mode = 1;
		BattleDialog.currentScreen = this;
		EffectBar.addEffect((short) 8344, (short) 8345);
		sendRefresh();
	}

	/**
	 * The role is read while current is still set. Role 1 sends remove, role 0 sends sell, and any
	 * other role sends neither. Packet 8364 is always sent, and then all state is cleared.
	 */
	@Override
	public void onDetached() {
		super.onDetached();
		BattleDialog.mode = 0;
		if (current != null) {
			switch (findMyRole()) {
			case 1:
				sendRemove(current.getIdentifier());
				break;
			case 0:
				sendSell(current.getIdentifier());
				break;
			}
		}
		Packet packet = Packet.createWithOpcode((short) 8364);
		GameEngine.getInstance().getSession().send(packet);
		session = null;
		entryProvider = null;
		current = null;
		currentSelection = null;
		if (timer != null)
			timer.cancel();
		timer = null;
		selectedSlot = 0;
	}

	/**
	 * Restores the list view and clears the record, the selection, the timer and the tab. Unlike
	 * onDetached, it keeps session and entryProvider.
	 */
	public void reset() {
		mainPanel.setVisible(true);
		rightPanel.setVisible(false);
		current = null;
		currentSelection = null;
		if (timer != null)
			timer.cancel();
		timer = null;
		selectedSlot = 0;
	}

	@Override
	protected void onFinish() {
		super.onFinish();
	}

	/**
	 * Click action of an option card. Cards without info are ignored. Otherwise it moves the
	 * highlight, stores the option as currentSelection and shows its first choice text, so choices
	 * must be non-empty.
	 */
	private class SelectHandler extends BaseAction {
		Widget entry;

		public SelectHandler(Widget target) {
			super(target);
			entry = target;
		}

		@Override
		public void run(Event event) {
			DetailPanel panel = (DetailPanel) entry;
			if (panel.info != null) {
				if (selected != null)
					selected.setForeground(null);
				panel.setForeground(new RoundedBox(0, 0xffffff00, 3));
				selected = panel;
				currentSelection = panel.info;
				titleLabel.setRichText(panel.info.getChoices()[0]);
			}

			event.markDone();
		}
	}

	/**
	 * A card for one option: its name, a heading and one tier label for each level bit, over an
	 * image chosen by the option's order.
	 */
	class DetailPanel extends Pane {
		OptionRecord info;

		LabelView nameLabel;

		LabelView headingLabel;

		Pane statsBox;

		LabelView[] labels = new LabelView[titleTexts.length];

		DetailPanel() {
			setPercentWidth(99);
			setPercentHeight(30);
			setHorizontalAlign(HAlign.Center);
			setPadding(0, 10, 0, 0);

			setLayout(FlowLayouts.columnTopToBottom);
			setForeground(null);
			nameLabel = new LabelView(" ", -1, 20);
			nameLabel.setPadding(10, 10, 0, 0);
			nameLabel.setWrapSize(true);
			nameLabel.setBold(true);
			nameLabel.setBorderColor(-16777216);
			addChild2(nameLabel);

			headingLabel = new LabelView(
					GameEngine.getInstance()
							.getString2(R.string.wxol_master_28_text),
					-16732433, 18);
			headingLabel.setPadding(10, 0, 0, 0);
			headingLabel.setWrapSize(true);
			headingLabel.setBold(true);
			headingLabel.setBorderColor(-16777216);
			addChild2(headingLabel);
			statsBox = new Pane();
			statsBox.setFullSize(true);
			statsBox.setPadding(10, 0, 0, 0);
			statsBox.setLayout(FlowLayouts.rowLeftToRight);
			addChild2(statsBox);

			for (int i = 0; i < labels.length; i++) {
				labels[i] = new LabelView(titleTexts[i], tierColors[i], 18);
				labels[i].setPadding(10, 0, 0, 0);
				labels[i].setWrapSize(true);
				labels[i].setBold(true);
				labels[i].setBorderColor(-16777216);
				statsBox.addChild2(labels[i]);
			}
		}

		/**
		 * With null, it clears the name, drops the image and removes the click action. Otherwise
		 * it shows the name, with a suffix and grey text when the option is not selected, sets the
		 * image and shows the tier labels for the level bits. Level 0 hides the heading and all
		 * tier labels.
		 */
		void setInfo(OptionRecord option) {

			if (option == null) {
				if (info != null) {
					nameLabel.setText("");
					setBackdrop(null);
					// Frees the image cached under the old option's order; info is overwritten
					// only at the end, so it is still readable here.
					ImageCache.freeUiImage(info.getOrder());
				}
				setScrollAction(null);
			} else {
				byte level;
				if (!option.isSelected()) {
					nameLabel.setText(new StringBuilder(
							String.valueOf(option.getName())).append(
							GameEngine.getInstance().getString2(
									R.string.wxol_master_29_text)).toString());
					nameLabel.setTextColor(-7829368);
				} else {
					nameLabel.setTextColor(-1);
					nameLabel.setText((option.getName()));
				}
				BitmapBackground background = new BitmapBackground(
						ImageCache.getUiImage(option.getOrder()));
				background.setTileMode((byte) 0);
				setBackdrop(background);
				level = option.getLevel();
				if (level == 0) {
					headingLabel.setVisible(false);
					statsBox.setVisible(false);
				} else {
					headingLabel.setVisible(true);
					statsBox.setVisible(true);
					labels[0].setVisible(false);
					labels[1].setVisible(false);
					labels[2].setVisible(false);
					if ((level & 1) != 0)
						labels[0].setVisible(true);

					if ((level & 2) != 0)
						labels[1].setVisible(true);

					if ((level & 4) != 0)
						labels[2].setVisible(true);
				}
				setScrollAction(new SelectHandler(this));
			}
			info = option;
		}
	}

	/**
	 * A row for one participant: a 64-pixel icon, three stacked text lines and a right-aligned
	 * action button.
	 */
	class SlotPanel extends Pane {
		ItemData2 slot;

		final MasterScreen screen = MasterScreen.this;

		TextLabel2[] lines = new TextLabel2[3];

		Widget icon;

		TextLabel actionButton;

		SlotPanel() {
			setPercentWidth(98);
			setHeight(85);
			setHorizontalAlign(HAlign.Center);
			setMarginAll(5);
			setBackdrop(new RoundedBox(0, -10729427));

			icon = new Widget();
			icon.setSize(64, 64);
			icon.setVerticalAlign(VAlign.Center);
			addChild2(icon);

			lines[0] = new TextLabel2(" ", -1, 20);
			lines[0].setWrapSize(true);
			lines[0].setPadding(74, 0, 0, 0);
			addChild2(lines[0]);

			lines[1] = new TextLabel2(" ", -1, 20);
			lines[1].setWrapSize(true);
			// Each line is offset by a multiple of the first line's height, so the lines stack
			// without a layout.
			lines[1].setPadding(74, lines[0].getHeight2(), 0, 0);
			addChild2(lines[1]);

			lines[2] = new TextLabel2(" ", -1, 20);
			lines[2].setWrapSize(true);
			lines[2].setPadding(74, lines[0].getHeight2() * 2, 0, 0);
			addChild2(lines[2]);

			actionButton = new TextLabel(
					GameEngine.getInstance().getString2(R.string.wxol_master_25_text));
			actionButton.setSize(70, 32);
			actionButton.setAlignment(HAlign.Right, VAlign.Bottom);
			addChild2(actionButton);
		}

		/**
		 * A null item shows placeholder text only. Otherwise the button follows the viewer's role:
		 * a role-1 viewer gets a StatusRefreshHandler button on each row whose rank is not 1. Any
		 * other viewer gets a MasterReleaseHandler button only on the row whose price equals their
		 * own sequence.
		 */
		void setSlot(ItemData2 item) {
			slot = item;
			if (item == null) {
				icon.setVisible(false);
				lines[0].setText(GameEngine.getInstance().getString2(
						R.string.wxol_master_26_text));
				lines[1].setVisible(false);
				lines[2].setVisible(false);
				actionButton.setVisible(false);
			} else {
				icon.setVisible(true);
				icon.setBackdrop(new BitmapBackground(ImageCache
						.getTitleBitmap(item.getTagId())));

				// Rank-1 rows get a colour name and an extra resource string appended to the
				// title.
				if (item.getRank() == 1)
					lines[0].setText((item.getTitle()) + ""
							+ StyleData.COLOR_NAMES[2] + ""
							+ GameEngine.getInstance().getString2(R.string.wxol_master_26_text) + "");
				else
					lines[0].setText(item.getTitle());
				lines[1].setVisible(true);

				lines[1].setText(new StringBuilder(String.valueOf(GameEngine
						.getInstance().getString2(R.string.wxol_skill_4_text)))
						.append("").append(item.getWeight()).append(
								GameEngine.getInstance().getString2(
										R.string.wxol_forge_12_text)).toString());
				lines[2].setVisible(true);
				lines[2].setText(new StringBuilder(String.valueOf(GameEngine
						.getInstance().getString2(
								R.string.wxol_role_role_56_text))).append("")
						.append(ItemData2.nameOf((int) item.getKind())).toString());
				if (findMyRole() == 1) {

					if (item.getRank() != 1) {

						actionButton.setText(GameEngine.getInstance()
								.getString2(R.string.wxol_master_25_text));
						actionButton.setVisible(true);
						actionButton
								.setScrollAction(new StatusRefreshHandler(this));
					} else {
						actionButton.setScrollAction(null);
						actionButton.setVisible(false);
					}

				} else if (item.getPrice() == PlayerState.INSTANCE
						.getPlayerData().getSequence()) {
					actionButton.setVisible(true);
					actionButton.setText(GameEngine.getInstance().getString2(
							R.string.wxol_master_25_text));
					actionButton
							.setScrollAction(new MasterReleaseHandler(this));
				} else {
					actionButton.setVisible(false);
					actionButton.setScrollAction(null);
				}
			}
		}
	}

	/**
	 * One list row for each record, showing its label and its type as a number; a key press runs
	 * MasterStartHandler. setEntry refreshes only the number.
	 */
	class EntryRow extends Pane {
		ComponentRecord entry;

		final MasterScreen screen = MasterScreen.this;

		LabelView nameLabel;

		LabelView countLabel;

		EntryRow(ComponentRecord record) {
			entry = record;
			setFullWidth(true);
			setLayout(FlowLayouts.rowLeftToRight);
			setEnabled(true);
			setBackdrop(new BorderedBox(0, 0, -1229543793, -1168357331));
			setMarginAll(10);
			setKeyAction(new MasterStartHandler(this));

			nameLabel = new LabelView(record.getLabel(),
					StyleData.COLOR_VALUES[2], 20);
			nameLabel.setWrapSize(true);
			nameLabel.setPadding(10, 0, 0, 0);
			addChild2(nameLabel);

			countLabel = new LabelView("" + (int) record.getType() + "",
					StyleData.COLOR_VALUES[1], 20);
			countLabel.setWrapSize(true);
			countLabel.setPadding(10, 0, 0, 0);
			addChild2(countLabel);

			// Height is the label height plus 20 pixels of room.
			setHeight(nameLabel.getHeight2() + 20);
		}

		void setEntry(ComponentRecord record) {
			countLabel.setText("" + (int) record.getType() + "");
		}
	}

}
