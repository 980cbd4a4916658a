/*
 * There are two sheets, and both build their widgets once in onStart and redraw them in onFinish.
 * Data enters through setEntity, select, reset or a server reply. setEntity, select and reset go
 * through syncSlots, which matches the role heads to the current entity's records and chooses the
 * first role by default. They redraw only while the sheet is attached. LayerPanel reads selection
 * to pick its row, so the selected role is state that both panels share.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

/**
 * Character sheet: the roles of one player (entity.getRecords()) as a row of heads, and what the
 * selected role wears (getSubItems()) below them. instance shows the local player; its buttons
 * open the bag, training and medicine, which stand beside it, and the inheritance panel; the
 * forge, equip and compose actions act on its selected role. otherPanel shows another player: open(id) asks for that player with 0x203F, and
 * the 0x2040 reply fills it.
 */
public class EquipmentManager extends ContainerNode {
	public static final EquipmentManager instance = new EquipmentManager(true);
	/** The local player's sheet, under the other names its callers use. */
	public static final EquipmentManager panel = instance;
	/**
	 * These names refer to the same object as instance, so a change made through one name is seen
	 * through all of them.
	 */
	public static final EquipmentManager manager = instance;
	/**
	 * The other player's sheet is built without function buttons and gets its data from a packet
	 * instead of PlayerState.
	 */
	public static final EquipmentManager otherPanel = new EquipmentManager(false);
	/** The functions that act on the selected role; the bag, train and medicine stand beside the sheet. */
	private static final short[] functionIds = { 2, 29, 30, 33 };

	/**
	 * This is null when no player is loaded, and the sheet then shows no heads or items.
	 */
	EntityDefinition entity;
	/**
	 * Either one of slots or null. isInitialized and LayerPanel both depend on it.
	 */
	Slot selection;
	LayerPanel forgePanel;
	private final boolean own;
	/**
	 * This starts empty, so onStart adds heads only when syncSlots ran before the sheet started.
	 */
	private Slot[] slots = new Slot[0];
	/** The worn items stay hidden until game flag 32 unlocks equipment. */
	private boolean locked = true;
	private Pane roleRow;
	private LabelView nameLabel;
	private Widget[] cells;
	private TextLabel[] functionButtons;
	private final Action keyCheckAction = new KeyCheckAction(this);
	private final Action refreshAction = new RefreshAction(this);
	private final Action refreshIfReadyAction = new RefreshIfReadyAction(this);
	private final Action resetAction = new ResetAction(this);
	private final Action submitAction = new SubmitAction(this);
	private final Action useItemAction = new UseItemAction(this);

	/**
	 * The constructor is private, so the two static sheets are the only instances.
	 */
	private EquipmentManager(boolean own) {
		this.own = own;
		setAlignment(HAlign.Left, VAlign.Center);
		setSize(260, 400);
	}

	@Override
	protected void onStart() {
		// Content is added top to bottom: role row, name line, item grid and, on the own sheet
		// only, the function row.
		this.setCenterLayoutListener(FlowLayouts.columnTopToBottom);
		this.roleRow = new Pane(FlowLayouts.rowLeftToRight);
		this.roleRow.setFullWidth(true);
		this.roleRow.setHeight(60);
		this.addContent(this.roleRow);
		for (int i = 0; i < this.slots.length; i++) {
			this.roleRow.addChild2(this.slots[i].widget);
		}

		this.nameLabel = new LabelView("", 0xFFFFFFFF, 20);
		this.nameLabel.setFullWidth(true);
		this.nameLabel.setHeight(30);
		this.addContent(this.nameLabel);

		// One cell per worn item; a tap opens its popup, with the buttons only on the own sheet.
		LayoutItem texture = ConditionalDrawable.create(R.drawable.item_grid, R.drawable.item_grid_select);
		// Six cells, one for each worn-item position that onFinish fills.
		GridLayout grid = new GridLayout(2, 3);
		grid.setContainerEnabled(true);
		grid.setFullWidth(true);
		grid.setHeight(130);
		this.cells = new Widget[6];
		for (int i = 0; i < this.cells.length; i++) {
			this.cells[i] = new Widget(texture, null);
			this.cells[i].setEnabled(true);
			this.cells[i].setMarginAll(5);
			this.cells[i].setForeground(new ItemSlot2(null));
			// The popup gets the own flag, so only the local player's items show its buttons.
			this.cells[i].setScrollAction(new ComposePopup.ComposeOpenAction(this.cells[i], this.own));
			// Cells built while locked are hidden until unlock runs.
			this.cells[i].setVisible(!this.locked);
			grid.addCell(this.cells[i]);
		}
		this.addContent(grid);
		if (this.own) {
			Pane functionRow = new Pane(FlowLayouts.rowCentered);
			functionRow.setFullWidth(true);
			functionRow.setHeight(40);
			this.functionButtons = new TextLabel[functionIds.length];
			for (int i = 0; i < functionIds.length; i++) {
				// menuNames is indexed by function id minus one. Id 2 reads menuNames[1].
				this.functionButtons[i] = new TextLabel(MenuIcons.menuNames[functionIds[i] - 1], 0xFFFFFFFF, 18);
				this.functionButtons[i].setVerticalAlign(VAlign.Center);
				this.functionButtons[i].setPaddingXY(5, 0);
				this.functionButtons[i].setScrollAction(new FunctionActionTask(this.functionButtons[i], functionIds[i], null));
				functionRow.addChild2(this.functionButtons[i]);
			}
			this.addContent(functionRow);
		}
		// A flag already set when the sheet is built unlocks it here. A flag set later needs a
		// separate call to unlock.
		if (GameState.instance.isFlagSet((short) 32)) {
			unlock();
		}

		this.bindEventAction(IconRef.encodeId((short) 8200), this.keyCheckAction);
		if (this.own) {
			this.bindEventAction(IconRef.encodeId((short) 8191), this.refreshAction);
		} else {
			// Only the other player's sheet listens for the reply packet.
			this.bindEventAction(ReceivedPacket.encodeId((short) 0x2040), this.submitAction);
		}
	}

	@Override
	protected void onFinish() {
		if (this.own) {
			// The own sheet reloads the local player on every redraw, so it always shows current
			// PlayerState data.
			this.entity = PlayerState.INSTANCE.getPlayerData();
		}
		syncSlots();
		// The own sheet, and a sheet with no player, show the fixed string as title. The other
		// player's sheet shows that player's name.
		this.setTitle(this.own || this.entity == null
				? GameEngine.getInstance().getString2(R.string.wxol_name_func_1_text) : this.entity.getName());
		ItemData2 role = getSelectedItem();
		ItemData5[] worn = role == null ? null : role.getSubItems();
		// For example, a role titled "Li" with weight 40 shows "Li  40" followed by the unit
		// string.
		this.nameLabel.setText(role == null ? ""
				: role.getTitle() + "  " + role.getWeight() + GameEngine.getInstance().getString2(R.string.wxol_forge_12_text));
		for (int i = 0; i < this.cells.length; i++) {
			// An empty cell holds an item without a style, which the popup leaves alone.
			ItemData5 item = worn != null && i < worn.length ? worn[i] : null;
			((ItemSlot2) this.cells[i].getForeground()).setItem(item != null ? item : new ItemData5());
		}
		if (this.own && role != null) {
			// Only the own sheet passes its selected role to RoleUpgradePanel.
			RoleUpgradePanel.instance.setRoleData(role);
		}
		for (int i = 0; this.functionButtons != null && i < this.functionButtons.length; i++) {
			// A button's visibility is controlled by the game flag that has the same id as its
			// function.
			this.functionButtons[i].setVisible(GameState.instance.isFlagSet(functionIds[i]));
		}
		for (int i = 0; i < this.slots.length; i++) {
			// The selected head gets the solid backdrop and every other head gets the hollow one.
			this.slots[i].widget.setBackdrop(ConditionalDrawable.create(
					this.slots[i] == this.selection ? R.drawable.select_solid : R.drawable.select_hollow));
		}
	}

	/**
	 * Makes one head per role of the entity; a new role count starts again from the first role.
	 */
	private void syncSlots() {
		// A null entity or null records counts as zero roles.
		ItemData2[] records = this.entity == null ? null : this.entity.getRecords();
		int count = records == null ? 0 : records.length;
		// The heads are rebuilt only when the number of roles changes. With the same count, the
		// existing heads and the selected index are kept even if the roles themselves changed.
		if (count != this.slots.length) {
			this.slots = new Slot[count];
			for (int i = 0; i < count; i++) {
				this.slots[i] = new Slot(i);
			}
			this.selection = null;
			// roleRow is null before onStart. In that case onStart adds the heads when it builds
			// the row.
			if (this.roleRow != null) {
				this.roleRow.removeAllChildren();
				for (int i = 0; i < count; i++) {
					this.roleRow.addChild2(this.slots[i].widget);
				}
			}
		}
		for (int i = 0; i < count; i++) {
			// setRole runs on every sync, so the pictures and tooltips follow the latest records.
			this.slots[i].setRole(records[i]);
		}
		if (this.selection == null && count > 0) {
			// After a rebuild or clearSelection, the first role is selected again.
			this.selection = this.slots[0];
		}
	}

	/** The selected role, or null while the sheet has no role. */
	public ItemData2 getSelectedItem() {
		// The head's index is looked up in the entity's current records. syncSlots keeps the
		// number of heads equal to that length.
		return this.selection == null ? null : this.entity.getRecords()[this.selection.getIndex()];
	}

	/** The selected role; the own sheet starts from the first role when it was never opened. */
	public ItemData2 getCurrentItem() {
		if (!isInitialized()) {
			// initialize loads the local player into this sheet, even when the sheet is not
			// attached.
			initialize();
		}
		return getSelectedItem();
	}

	public ItemData2 getEquipment() {
		return getSelectedItem();
	}

	public boolean isInitialized() {
		return this.selection != null;
	}

	/** Selects the local player's first role without opening the sheet. */
	public void initialize() {
		setEntity(PlayerState.INSTANCE.getPlayerData());
	}

	void setEntity(EntityDefinition entity) {
		this.entity = entity;
		syncSlots();
		// While the sheet is detached, only the data and heads are updated, and the widgets keep
		// their old content.
		if (isAttached()) {
			onFinish();
		}
	}

	public void showEquipment(EntityDefinition entity) {
		setEntity(entity);
	}

	void clearSelection() {
		// The heads are kept. The next syncSlots selects the first head again.
		this.selection = null;
	}

	/** Back to the first role. */
	public void reset() {
		this.resetAction.run(null);
		if (isAttached()) {
			onFinish();
		}
	}

	void unlock() {
		this.locked = false;
		// cells is null before onStart. onStart then reads locked as false and builds the cells
		// visible.
		if (this.cells != null) {
			for (int i = 0; i < this.cells.length; i++) {
				this.cells[i].setVisible(true);
			}
		}
	}

	/** The stat sheet that stands beside this one. */
	public LayerPanel getContent() {
		if (this.forgePanel == null) {
			// Created on first use, so each sheet has one stat panel at most.
			this.forgePanel = new LayerPanel(this);
		}
		return this.forgePanel;
	}

	private void select(Slot slot, Event event) {
		// The redraw runs before the follow-up action, so that action sees the new selection.
		this.selection = slot;
		onFinish();
		this.refreshIfReadyAction.run(event);
	}

	/**
	 * Asks the server for another player's sheet and shows otherPanel, which takes the reply.
	 */
	public static void open(int id) {
		// The previous player and selection are cleared, so the old sheet is not shown while the
		// reply is pending.
		otherPanel.entity = null;
		otherPanel.clearSelection();
		ItemData2 target = new ItemData2();
		// The requested id is carried in the price field, with flag 1 set.
		target.setPrice(id);
		target.addFlags(1);
		Packet packet = Packet.createWithOpcode((short) 0x203F);
		packet.writeBody(target);
		GameEngine.getInstance().getSession().send(packet);
		otherPanel.setKeepAttachedAndSync(true);
	}

	public static void lookRole(int id) {
		// lookRole, both showEquipment(int) methods, equip and equipItem all just call open.
		open(id);
	}

	public static void showEquipment(int id) {
		open(id);
	}

	public static void equip(int id) {
		open(id);
	}

	public static void equipItem(int id) {
		open(id);
	}

	/**
	 * One role head: its title picture. A tap selects the role; a key press shows its label.
	 */
	class Slot {
		/**
		 * A 54 by 54 head with a 3-pixel margin.
		 */
		final Widget widget = new Widget();
		private final int index;

		Slot(int index) {
			this.index = index;
			this.widget.setSize(54, 54);
			this.widget.setMarginAll(3);
			this.widget.setScrollAction(new Action() {
				@Override
				public void run(Event event) {
					select(Slot.this, event);
					// The event is marked done after the selection, so it is not passed on.
					event.markDone();
				}
			});
		}

		int getIndex() {
			return this.index;
		}

		void setRole(ItemData2 role) {
			// Only a tag id above zero gets a picture. Any other id leaves the head blank.
			this.widget.setForeground(role.getTagId() > 0
					? new BitmapBackground(ImageCache.getTitleBitmap(role.getTagId())) : null);
			// A new tooltip action is set on each sync, so it shows the latest role.
			this.widget.setKeyAction(new TooltipAction(this, role));
		}
	}
}
