/*
 * Singleton upgrade dialog with three tier tabs. Each tab is a TierRow of six stat rows showing
 * current level out of maximum, the summed bonus, a progress bar and an upgrade button. The tabs
 * exist only after onStart. onFinish refreshes only the selected tab, and only once setRoleData
 * has supplied data. Tab switches and the two bound actions all lead back to onFinish. Each
 * upgrade button sends one opcode 8265 packet and then disables itself until something enables it
 * again.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

public class RoleUpgradePanel extends ContainerNode {
	public static final RoleUpgradePanel instance = new RoleUpgradePanel();
	private static final String[] classNames = new String[] {
		GameEngine.getInstance().getString2(R.string.wxol_role_role_1_text),
		GameEngine.getInstance().getString2(R.string.wxol_role_role_2_text),
		GameEngine.getInstance().getString2(R.string.wxol_role_role_3_text)
	};
	public static final String[] statNames = new String[] {
		GameEngine.getInstance().getString2(R.string.wxol_role_role_4_text),
		GameEngine.getInstance().getString2(R.string.wxol_role_role_5_text),
		GameEngine.getInstance().getString2(R.string.wxol_role_role_6_text),
		GameEngine.getInstance().getString2(R.string.wxol_role_role_7_text),
		GameEngine.getInstance().getString2(R.string.wxol_role_role_8_text),
		GameEngine.getInstance().getString2(R.string.wxol_role_role_9_text)
	};
	/**
	 * Eighteen icon ids, six per tier, read at tier * 6 + i. For example, tier 1 row 2 reads index
	 * 8, which is 506.
	 */
	public static final short[] iconIds = new short[] {
		501, 501, 504, 504, 507, 507, 503, 503, 506, 506, 509, 509, 502, 502, 505,
		505, 508, 508    };

	/**
	 * One starting bonus per row index, shared by the six rows of every tier.
	 */
	public static final byte[] bonusSteps = new byte[] {
		12, 18, 24, 30, 36, 42    };
	/**
	 * Created in onStart and null before that, which reset checks for.
	 */
	TabView tierList;
	private ItemData2 roleData;
	/**
	 * Bound in onStart to the encoded ids for 8191 and 8265. It rebuilds the selected tier and
	 * then enables all of its buttons.
	 */
	private Action selectListener = new RefreshAllListener(this);
	private Action refreshListener = new RefreshListener3(this);                    ////切换角色选项卡时

	private RoleUpgradePanel() {
		setAlignment(HAlign.Center, VAlign.Center);
		setSize(280, 400);
	}

	@Override
	public void onStart() {
		this.tierList = new TabView();
		this.tierList.setHeight(356);
		this.tierList.setFullWidth(true);
		this.tierList.setPosition((byte) 0);
		this.tierList.setPadding(5, 5, 0, 0);
		this.tierList.setBackdrop(new TabView.PathPainter());
		this.tierList.setTabSize(26);
		this.tierList.setSelectListener(this.refreshListener);

		// Tab index equals the TierRow's tier, so refreshRows can use the selected tab index to
		// pick per-tier data.
		this.tierList.addTab(new Widget(), new TierRow((byte) 0));
		this.tierList.addTab(new Widget(), new TierRow((byte) 1));
		this.tierList.addTab(new Widget(), new TierRow((byte) 2));
		Widget head = this.tierList.getHead(0);
		TextLabel3 text = new TextLabel3(classNames[0]);
		text.setVAlign(VAlign.Center);
		text.setHAlign(HAlign.Center);
		text.setColor(-1);
		head.setForeground(text);
		head.setWidth(90);

		head = this.tierList.getHead(1);
		text = new TextLabel3(classNames[1]);
		text.setVAlign(VAlign.Center);
		text.setHAlign(HAlign.Center);
		text.setColor(-1);
		head.setForeground(text);
		head.setWidth(90);

		head = this.tierList.getHead(2);
		text = new TextLabel3(classNames[2]);
		text.setVAlign(VAlign.Center);
		text.setHAlign(HAlign.Center);
		text.setColor(-1);
		head.setForeground(text);
		head.setWidth(90);

		addContent(this.tierList);
		addChild(EquipmentManager.manager);
		bindAction(IconRef.encodeId((short) 8191), this.selectListener);
		bindAction(BadgeRef.encodeId((short) 8265), this.selectListener);
	}

	/**
	 * Only the title is set here; the data itself is read later, when onFinish refreshes rows.
	 */
	public void setRoleData(ItemData2 roleData) {
		setTitle(roleData.getTitle() + GameEngine.getInstance().getString2(R.string.wxol_role_role_10_text));
		this.roleData = roleData;
	}

	/** Back to the first tier (once the tabs are built). */
	public void reset() {
		if (this.tierList != null) {
			this.tierList.select(0);
		}
	}

	@Override
	protected void onFinish() {
		// The equipment manager's content is re-added on every finish, even before any role data
		// is set.
		addChild(EquipmentManager.manager.getContent());
		if (this.roleData != null) {
			// Only the selected tab is refreshed; other tabs refresh when selected, through
			// RefreshListener3.
			int tier = this.tierList.updateHandlerFlags();
			RoleUpgradePanel.TierRow row = (RoleUpgradePanel.TierRow) this.tierList.getBody(tier);
			row.refreshRows();
		}
	}

	/**
	 * One tab body whose six stat rows are built once in the constructor and filled by
	 * refreshRows. Row i holds an icon slot, a label line with value, range and bonus, a progress
	 * bar and an upgrade button that starts hidden.
	 */
	class TierRow extends Pane {
		Pane[] bonusRows = new Pane[6];
		TextLabel[] upgradeButtons = new TextLabel[6];
		private LabelView[] valueLabels = new LabelView[6];
		private LabelView[] rangeLabels = new LabelView[6];
		private LabelView[] bonusLabels = new LabelView[6];
		private Widget[] barFrames = new Widget[6];
		private ProgressBarDrawer[] barFills = new ProgressBarDrawer[6];
		private byte tier;
		private UpgradeClickListener[] clickListeners = new UpgradeClickListener[6];

		TierRow(byte tier) {
			this.tier = tier;
			setLayout(FlowLayouts.columnTopToBottom);
			for (int i = 0; i < this.bonusRows.length; i++) {
				this.bonusRows[i] = new Pane();
				this.bonusRows[i].setFullWidth(true);
				this.bonusRows[i].setHeight(46);
				this.bonusRows[i].setPadding(0, 5, 0, 0);
				this.bonusRows[i].setLayout(FlowLayouts.rowLeftToRight);

				Widget slot = new Widget();
				slot.setBackdrop(new BitmapBackground(ImageCache.getUiImage(1), ImageCache.getUiImage(12)));
				slot.setSize(46, 46);
				slot.setPadding(5, 0, 0, 0);
				this.bonusRows[i].addChild(slot);
				slot.setForeground(new BitmapBackground(ImageCache.getItemIcon(RoleUpgradePanel.iconIds[tier * 6 + i])));
				addChild(this.bonusRows[i]);

				Pane col = new Pane();
				col.setPadding(5, 0, 0, 0);
				col.setFullHeight(true);
				col.setWidth(150);
				col.setLayout(FlowLayouts.columnTopToBottom);
				this.bonusRows[i].addChild(col);

				Pane labelRow = new Pane();
				labelRow.setFullWidth(true);
				labelRow.setHeight(20);
				labelRow.setLayout(FlowLayouts.rowLeftToRight);
				col.addChild(labelRow);

				this.valueLabels[i] = new LabelView();
				this.valueLabels[i].setSingleLine(true);
				this.valueLabels[i].setTextColor(-1);
				this.valueLabels[i].setTextSize(16);
				labelRow.addChild(this.valueLabels[i]);

				this.rangeLabels[i] = new LabelView();
				this.rangeLabels[i].setSingleLine(true);
				this.rangeLabels[i].setTextColor(-1);
				this.rangeLabels[i].setTextSize(16);
				this.rangeLabels[i].setPadding(5, 0, 0, 0);
				labelRow.addChild(this.rangeLabels[i]);

				this.bonusLabels[i] = new LabelView();
				this.bonusLabels[i].setSingleLine(true);
				this.bonusLabels[i].setTextColor(-16711936);
				this.bonusLabels[i].setTextSize(16);
				this.bonusLabels[i].setPadding(5, 0, 0, 0);
				labelRow.addChild(this.bonusLabels[i]);

				this.barFrames[i] = new Widget();
				this.barFrames[i].setFullWidth(true);
				this.barFrames[i].setHeight(20);
				this.barFrames[i].setPadding(0, 2, 0, 0);
				this.barFrames[i].setForeground(ConditionalDrawable.create(R.drawable.ui_progress_xml));

				this.barFills[i] = new ProgressBarDrawer();
				// Replaced by refreshRows with the table maximum.
				this.barFills[i].setMax(i + 2);
				this.barFills[i].setFillDrawable(DrawableLoader.loadDrawable(R.drawable.ui_progress_inside_xml));
				this.barFrames[i].setBackdrop(this.barFills[i]);
				col.addChild(this.barFrames[i]);

				this.upgradeButtons[i] = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_role_role_11_text));
				this.upgradeButtons[i].setSize(50, 30);
				this.upgradeButtons[i].setPadding(5, 16, 0, 0);

				// Each button gets its own listener, kept in clickListeners so refreshRows can
				// update what it sends.
				this.clickListeners[i] = new RoleUpgradePanel.UpgradeClickListener(this.upgradeButtons[i]);
				this.upgradeButtons[i].setScrollAction(this.clickListeners[i]);
				this.upgradeButtons[i].setVisible(false);
				this.bonusRows[i].addChild(this.upgradeButtons[i]);
			}
		}

		/**
		 * Reads bonusTable[tier][i] as maximum at index 0 and current level at index 1 for the
		 * selected tier. Each row's text, bar and button are filled from it.
		 */
		public void refreshRows() {
			int tier = RoleUpgradePanel.this.tierList.updateHandlerFlags();
			byte[][][] bonusTable = RoleUpgradePanel.this.roleData.getExtra().getTable();
			short[] counts = PlayerState.INSTANCE.getPlayerData().getShortTable()[tier];
			for (int i = 0; i < this.valueLabels.length; i++) {
				this.valueLabels[i].setText(RoleUpgradePanel.statNames[i] + RoleUpgradePanel.classNames[tier]);
				// Shown as (current/max); for example, {5, 2} shows "(2/5)".
				this.rangeLabels[i].setText("(" + (int) bonusTable[tier][i][1] + "/" + (int) bonusTable[tier][i][0] + ")");
				// each further level adds 3 less than the one before
				int avgBonus = RoleUpgradePanel.bonusSteps[i];
				int bonus = 0;
				// For example, row 0 (step 12) at level 3 sums 12 + 9 + 6 = 27, shown as "+27".
				for (int j = 0; j < bonusTable[tier][i][1]; j++) {
					bonus += avgBonus;
					avgBonus -= 3;
				}
				// The listener's first field gets the price, the second this row's own tier and
				// the third the row index. run copies them into the request in that order.
				this.clickListeners[i]
					.setTierInfo(RoleUpgradePanel.this.roleData.getPrice(), this.tier, (byte) i);
				this.bonusLabels[i].setText("+" + bonus);
				this.barFills[i].setMax(bonusTable[tier][i][0]);
				this.barFills[i].setProgress(bonusTable[tier][i][1]);
				// A positive count shows and enables the button. Otherwise, flag 42 does so for
				// rows 0 to 4 only and leaves row 5 as it was, and flag 43 does so for every row.
				// With neither flag set, the button is hidden.
				if (counts[i] > 0) {
					this.upgradeButtons[i].setEnabled2(true);
					this.upgradeButtons[i].setVisible(true);
				} else if (GameState.instance.isFlagSet((short) 42)) {
					if (i < 5) {
						this.upgradeButtons[i].setEnabled2(true);
						this.upgradeButtons[i].setVisible(true);
					}
				} else if (GameState.instance.isFlagSet((short) 43)) {
					this.upgradeButtons[i].setEnabled2(true);
					this.upgradeButtons[i].setVisible(true);
				} else {
					this.upgradeButtons[i].setVisible(false);
				}
			}
		}
	}

	/**
	 * Click action for one upgrade button. setTierInfo must run first, and refreshRows calls it on
	 * each refresh.
	 */
	public class UpgradeClickListener extends BaseAction {
		private int tier;
		private byte slot;
		private byte level;

		public UpgradeClickListener(Widget target) {
			super(target);
		}

		public void setTierInfo(int tier, byte slot, byte level) {
			this.tier = tier;
			this.slot = slot;
			this.level = level;
		}

		@Override
		public void run(Event self) {
			// Checked only when assertions are enabled. A first field of zero, as before any
			// setTierInfo call, fails it.
			assert ((this.tier != 0) && ((this.target instanceof TextLabel)));
			// A hidden or disabled button sends nothing.
			if (this.target.isVisible()) {
				TextLabel text = (TextLabel) this.target;
				if (text.getEnabled()) {
					Packet packet = Packet.createWithOpcode((short) 8265);
					Stats slot = new Stats();
					slot.setStride(this.tier);
					slot.setMode(this.slot);
					slot.setTier(this.level);
					slot.addFlags(56);
					packet.writeBody(slot);
					GameEngine.getInstance().getSession().send(packet);
					// Disabling right after sending stops another tap from repeating the request
					// until RefreshAllListener or refreshRows enables the button again.
					text.setEnabled2(false);
				}
			}
		}
	}
}
