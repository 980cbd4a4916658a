/*
 * Singleton dialog that lists PayItemInfo roles in titled rows of cells. onFinish drives the
 * cycle: with no roleGroup it sends an opcode 8276 request, and RoleSelectListener stores the 8277
 * reply in roleGroup and calls onFinish again, which then rebuilds every row. An 8279 reply
 * removes one role through removeRole. onDetached drops everything, so the next onFinish requests
 * again.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

import java.util.ArrayList;

public class RoleSelectPanel extends ContainerNode {
	public static RoleSelectPanel instance = new RoleSelectPanel();
	/**
	 * Button captions indexed by role.isEnabled(): index 1 when the role is enabled, index 0
	 * otherwise.
	 */
	private static final String[] roleNames = new String[] {
		GameEngine.getInstance().getString2(R.string.wxol_role_15_text),
		GameEngine.getInstance().getString2(R.string.wxol_role_8_text),
	};
	/**
	 * Computed in onFinish from the BattleHud size; createRoleCell reads cellWidth, so cells are
	 * built only after that computation.
	 */
	private int rowHeight, cellWidth;
	/**
	 * Null until an 8277 reply is parsed into it. While it is null, onFinish sends a request
	 * instead of rebuilding.
	 */
	PayItemGroups roleGroup;
	/**
	 * Parallel to cellList, so entry i in each is a role and the cell built for it. Both lists are
	 * untyped, so reads cast back to PayItemInfo and Pane.
	 */
	private ArrayList roleList = new ArrayList();
	private ArrayList cellList = new ArrayList();
	private Action selectListener = new RoleSelectListener(this);
	private Pane contentPanel;
	private PagerView listLayout;
	private Pane infoPanel;
	private LabelView levelLabel;
	private LabelView countLabel;

	private RoleSelectPanel() {
		setPercentSize(80, 80);
		setAlignment(HAlign.Center, VAlign.Center);
		setTitle(GameEngine.getInstance().getString2(R.string.wxol_role_16_text));

		this.contentPanel = new Pane();
		this.contentPanel.setFullSize(true);
		this.contentPanel.setLayout(FlowLayouts.columnStretchLast);
		addContent(this.contentPanel);

		this.listLayout = new PagerView();
		this.listLayout.setPercentSize(100, 80);
		this.listLayout.setEnabled(false);
		this.contentPanel.addChild(this.listLayout);

		this.infoPanel = new Pane();
		this.infoPanel.setFullWidth(true);
		this.contentPanel.addChild(this.infoPanel);

		this.levelLabel = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_role_20_text) + "0");
		this.levelLabel.setSingleLine(true);
		this.levelLabel.setAlign(HAlign.Left, VAlign.Center);
		this.levelLabel.setTextSize(20);
		this.levelLabel.setPadding(15, 0, 0, 0);
		this.levelLabel.setTextColor(-12386560);
		this.infoPanel.addChild(this.levelLabel);

		LabelView titleLabel = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_role_17_text), -1, 20);
		titleLabel.setSingleLine(true);
		titleLabel.setAlign(HAlign.Center, VAlign.Center);
		this.infoPanel.addChild(titleLabel);

		EntityDefinition playerData = PlayerState.INSTANCE.getPlayerData();
		// The same count text is rebuilt after removeRole and at the end of each rebuild.
		this.countLabel = new LabelView(
			GameEngine.getInstance().getString2(R.string.wxol_role_18_text)
				+ (playerData.getRecords().length - 1) + "/" + playerData.getVersion());
		this.countLabel.setSingleLine(true);
		this.countLabel.setAlign(HAlign.Right, VAlign.Center);
		this.countLabel.setTextSize(20);
		this.countLabel.setPadding(0, 0, 15, 0);
		this.countLabel.setTextColor(-4096);
		this.infoPanel.addChild(this.countLabel);

		bindAction(ReceivedPacket.create((short) 8277), this.selectListener);
		bindAction(ReceivedPacket.create((short) 8279), this.selectListener);
	}

	/**
	 * Finds the first role with the same info id by linear search. If none matches, nothing
	 * changes, not even the count label.
	 */
	void removeRole(PayItemInfo role) {
		boolean removeRole = false;
		int roleIndex = 0;
		for (int r = 0, count = this.roleList.size(); r < count; r++) {
			if (((PayItemInfo)this.roleList.get(r)).getInfoId() == role.getInfoId()) {
				removeRole = true;
				roleIndex = r;
				break;
			}
		}

		if (removeRole) {
			Pane cell = (Pane) this.cellList.get(roleIndex);
			Pane row = (Pane) cell.getParent();
			row.removeChild2(cell);

			// If this was the row's last visible cell, the same empty-row label that onFinish uses
			// takes its place.
			if (row.getVisibleChildren().length == 0) {
				LabelView label = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_role_19_text), -1, 18);
				label.setHorizontalAlign2(HAlign.Center);
				label.setFullHeight(true);
				label.setPadding(50, 0, 0, 0);
				label.setVerticalAlign2(VAlign.Center);
				row.addChild(label);
			}
			
			// Both lists drop the same index, so they stay aligned for later removals.
			this.cellList.remove(roleIndex);
			this.roleList.remove(roleIndex);

			////刷新信息
			EntityDefinition playerData = PlayerState.INSTANCE.getPlayerData();
			this.countLabel.setText(
				GameEngine.getInstance().getString2(R.string.wxol_role_18_text) 
					+ (playerData.getRecords().length - 1) + "/" + playerData.getVersion());
		}
	}

	/**
	 * Builds one cell: a 56 by 56 icon picked by the role's reward count, name and type labels,
	 * and an action button for roles with a positive level. The cell's scroll action is an
	 * ItemTipPanel2 bound to this role.
	 */
	private Pane createRoleCell(PayItemInfo role) {
		Pane cell = new Pane();
		cell.setPadding(0, 5, 0, 0);
		cell.setFullHeight(true);
		cell.setWidth(this.cellWidth);

		Action viewRoleInfoAction = new ItemTipPanel2(cell);
		((ItemTipPanel2)viewRoleInfoAction).setItem(role);
		cell.setScrollAction(viewRoleInfoAction);
		cell.setLayout(FlowLayouts.rowLeftToRight);

		Widget icon = new Widget();
		icon.setSize(56, 56);
		icon.setVerticalAlign(VAlign.Center);
		icon.setPadding(0, 10, 0, 0);
		icon.setBackdrop(new BitmapBackground(ImageCache.getTitleBitmap(role.getRewardCount())));
		cell.addChild(icon);

		Pane content = new Pane();
		content.setPercentSize(60, 100);
		content.setLayout(FlowLayouts.columnStretchLast);
		cell.addChild(content);

		LabelView nameLabel = new LabelView(role.getName());
		nameLabel.setPercentSize(100, 33);
		nameLabel.setTextColor(-1);
		nameLabel.setTextSize(20);
		nameLabel.setHorizontalAlign2(HAlign.Center);
		content.addChild(nameLabel);

		LabelView typeLabel = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_battle_6_text) + ItemData2.nameOf((int) role.getType()));
		typeLabel.setPercentSize(100, 33);
		typeLabel.setTextColor(-16724737);
		typeLabel.setTextSize(18);
		typeLabel.setHorizontalAlign2(HAlign.Center);
		content.addChild(typeLabel);

		if (role.getLevel() > 0) { ////有使用按钮
			TextLabel button = new TextLabel(role.isEnabled() ? roleNames[1] : roleNames[0]);
			button.setSize(60, 30);
			button.setHorizontalAlign(HAlign.Center);
			button.setVerticalAlign(VAlign.Center);
			// The button is disabled when the role's min value exceeds the player's size, or
			// otherwise when its max value exceeds the player's rank. For example, min 10 against
			// size 8 disables it without checking max.
			int min = role.getMinValue();
			EntityDefinition playerData = PlayerState.INSTANCE.getPlayerData();
			if (min > playerData.getSize()) {
				button.setEnabled2(false);
			} else {
				int max = role.getMaxValue();
				if (max > playerData.getRank()) {
					button.setEnabled2(false);
				}
			}

			// Only an enabled button gets an ItemActionListener; a disabled one has no action.
			if (button.getEnabled()) {
				button.setScrollAction(new ItemActionListener(role));
			}
			content.addChild(button);
		}
		return cell;
	}

	@Override
	public void onDetached() {
		this.listLayout.removeAllChildren();
		this.cellList.clear();
		this.roleList.clear();
		this.roleGroup = null;
	}

	@Override
	public void onFinish() {
		EntityDefinition playerData = PlayerState.INSTANCE.getPlayerData();
		// With no data yet, a request is sent. The 8277 reply re-enters onFinish through
		// RoleSelectListener.
		if (this.roleGroup == null) {
			EffectBar.addEffect((short) 8276, (short) 8277);
			Packet packet = Packet.createWithOpcode((short) 8276);
			GameEngine.getInstance().getSession().send(packet);
		} else {
			this.levelLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_role_20_text) + playerData.getRank());

			// Old rows and both lists are cleared first, so repeated rebuilds do not duplicate
			// cells.
			this.listLayout.removeAllChildren();
			this.cellList.clear();
			this.roleList.clear();

			// Integer math on the 80 percent panel and 80 percent list, split into three rows. For
			// example, HUD height 480 gives 384, then 307, then 102.
			this.rowHeight = BattleHud.instance.getHeight2() * 80 / 100 * 80 / 100 / 3;
			// For example, HUD width 800 gives rowWidth 640 - 30 = 610 and cellWidth 610 / 4 - 10
			// = 142, which leaves room for four cells per row.
			int rowWidth = BattleHud.instance.getWidth2() * 80 / 100 - 30;
			this.cellWidth = rowWidth / 4 - 10;
			if (this.roleGroup != null) {
				PayItemInfo[][] rolesGroup = this.roleGroup.getItemGroups();
				int lineHeight = rolesGroup.length * (this.rowHeight + 6);
				// Groups are walked from last to first, so the last group is added to the pager
				// first. Each title still shows the item id at the same index r.
				for (int r = rolesGroup.length - 1; r >= 0; r--) { ////每一行
					Pane line = new Pane();
					line.setWidth(rowWidth);
					line.setPadding(15, 5, 0, 0);
					line.setHeight(this.rowHeight);
					line.setLayout(FlowLayouts.columnTopToBottom);
					this.listLayout.addChild(line);

					Pane titlePane = new Pane();
					titlePane.setFullWidth(true);
					titlePane.setPercentHeight(10);
					titlePane.setLayout(FlowLayouts.rowStretchLast);
					line.addChild(titlePane);

					LabelView titleLabel = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_role_21_text) + this.roleGroup.getItemIds()[r], -16711936, 18);
					titleLabel.setSingleLine(true);
					titleLabel.setVerticalAlign(VAlign.Center);
					titlePane.addChild(titleLabel);

					Widget line2 = new Widget();
					line2.setHeight(1);
					line2.setPadding(10, 0, 0, 0);
					line2.setBackdrop(new SolidBackground(-6462164));
					line2.setVerticalAlign(VAlign.Center);
					titlePane.addChild(line2);

					Pane rolePane = new Pane();
					rolePane.setPercentSize(100, 90);
					line.addChild(rolePane);
					rolePane.setLayout(FlowLayouts.rowLeftToRight);

					// A null or empty group still gets its titled row, holding the empty-row label
					// instead of cells.
					if ((rolesGroup[r] == null) || (rolesGroup[r].length == 0)) { ////没有物品
						LabelView emptyLabel = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_role_19_text), -1, 18);
						emptyLabel.setHorizontalAlign2(HAlign.Center);
						emptyLabel.setFullHeight(true);
						emptyLabel.setPadding(50, 0, 0, 0);
						emptyLabel.setVerticalAlign2(VAlign.Center);
						rolePane.addChild(emptyLabel);
					} else {
						// Each role and its cell are appended in the same step, which keeps
						// roleList and cellList aligned for removeRole.
						for (int c = 0; c < rolesGroup[r].length; c++) { ////每一个角色
							this.roleList.add(rolesGroup[r][c]);
							Pane rolePane2 = createRoleCell(rolesGroup[r][c]);
							this.cellList.add(rolePane2);
							rolePane.addChild(rolePane2);
						}
					}
				}
			}
			this.countLabel.setText(
				GameEngine.getInstance().getString2(R.string.wxol_role_18_text) + 
					(playerData.getRecords().length - 1) + "/" + playerData.getVersion());
		}
	}
}
