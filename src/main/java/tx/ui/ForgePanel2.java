/*
 * A single shared forge window that compares the equipped item with a chosen material item and
 * submits the forge request. onFinish loads the equipped item into the left column and asks for
 * its rolls with opcode 8326. Picking a candidate in CandidateListPanel calls setMaterial, which
 * sends the same request for the material. SlotSelectListener2 routes the 8327 replies by stage:
 * the first fills the left column, and later ones fill the right column with projections. The
 * submit, confirm, cancel and toggle actions share ownItem, material, pairMode and submitButton
 * through package access, and onDetached clears them for the next opening.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

public class ForgePanel2 extends ContainerNode {
	
	/**
	 * Reads the grid's column headers when the class loads, so GameEngine must already have an
	 * instance by then. This field must stay above instance: static fields initialize in order,
	 * and the constructor's ItemSlotsPanel loops over roleTexts, which would still be null if
	 * instance came first.
	 */
	private static final String[] roleTexts = {
		GameEngine.getInstance().getString2(R.string.wxol_role_role_12_text),
		GameEngine.getInstance().getString2(R.string.wxol_role_role_13_text),
		GameEngine.getInstance().getString2(R.string.wxol_role_role_14_text),
		GameEngine.getInstance().getString2(R.string.wxol_role_role_15_text),
	};
	
	/**
	 * Created when the class loads; every action reaches the panel through this one object.
	 */
	public static ForgePanel2 instance = new ForgePanel2();
	
	ItemData2 ownItem;
	/**
	 * Stays null until setMaterial runs; refreshOwnStats, refreshComparison, TogglePairAction and
	 * SubmitForgeAction all check or read it.
	 */
	ItemData2 material;
	/**
	 * Filled from the 8327 replies: ownRolls by the first reply and materialRolls by later ones.
	 * Their getOffsets arrays must hold at least six entries, which are read as three pairs.
	 */
	Cursor ownRolls;
	Cursor materialRolls;
	
	/**
	 * Created on first use by OpenCandidatesAction and reused after that.
	 */
	CandidateListPanel candidatePanel;
	
	/**
	 * Chooses the projection formula in refreshComparison and is sent as the locked flag on
	 * submit; TogglePairAction flips it.
	 */
	boolean pairMode;
	/**
	 * Stays 0 until the first 8327 reply, then becomes 1. SlotSelectListener2 uses it to tell the
	 * own item's reply from the material's.
	 */
	byte stage;
	
	private Action confirmAction = new ConfirmClickAction(this);
	
	private Action cancelAction = new CancelClickAction(this);
	
	private Action toggleAction = new TogglePairAction(this);
	
	private Action slotAction = new SlotSelectListener2(this);
	
	private Pane leftColumn;
	private Pane rightColumn;
	private Widget previewArea;
	private Pane bottomRow;
	
	private ItemSlotsPanel leftSlots;
	private ItemSlotsPanel rightSlots;
	private TextLabel openButton;
	Widget toggleIcon;
	private RichTextLabel statusLabel;
	TextLabel submitButton;
	
	private ForgePanel2() {
		this.setTitle(GameEngine.getInstance().getString2(R.string.wxol_role_role_16_text));
		this.setPercentSize(90, 80);
		this.setAlignment(HAlign.Center, VAlign.Center);
		
		leftColumn = new Pane();
		leftColumn.setPercentWidth(48);
		leftColumn.setPercentHeight(80);
		leftColumn.setPadding(10, 20, 0, 0);
		this.addChild(leftColumn);
		
		rightColumn = new Pane();
		rightColumn.setPercentWidth(48);
		rightColumn.setPercentHeight(80);
		rightColumn.setHorizontalAlign(HAlign.Right);
		rightColumn.setPadding(0, 20, 10, 0);
		this.addChild(rightColumn);
		
		previewArea = new Widget();
		previewArea.setSize(94, 130);
		previewArea.setHorizontalAlign(HAlign.Center);
		previewArea.setPadding(0, 52, 0, 0);
		this.addChild(previewArea);
		
		bottomRow = new Pane();
		bottomRow.setFullWidth(true);
		bottomRow.setPercentHeight(20);
		bottomRow.setVerticalAlign(VAlign.Bottom);
		this.addChild(bottomRow);
		
		leftSlots = new ItemSlotsPanel();
		
		rightSlots = new ItemSlotsPanel();
		
		leftColumn.addChild2(leftSlots);
		rightColumn.addChild2(rightSlots);
		
		openButton = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_role_role_17_text));
		openButton.setSize(100, 32);
		openButton.setHorizontalAlign(HAlign.Center);
		openButton.setPadding(0, 10, 0, 0);
		// Opens the list of lighter items to pick a material from.
		openButton.setScrollAction(new OpenCandidatesAction(this));
		this.addChild(openButton);
		
		toggleIcon = new Widget();
		toggleIcon.setSize(32, 32);
		toggleIcon.setVerticalAlign(VAlign.Center);
		toggleIcon.setPadding(40, 0, 0, 0);
		toggleIcon.setScrollAction(toggleAction);
		bottomRow.addChild2(toggleIcon);
		
		statusLabel = new RichTextLabel("", -1, 20);
		statusLabel.setPercentWidth(56);
		statusLabel.setWrapHeight(true);
		statusLabel.setVerticalAlign(VAlign.Center);
		statusLabel.setPadding(80, 0, 0, 0);
		// Tapping the status text toggles pair mode in the same way as tapping the icon.
		statusLabel.setScrollAction(toggleAction);
		toggleIcon.setBackdrop(ChoiceGroup.boxOff);
		bottomRow.addChild2(statusLabel);
		
		submitButton = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_role_role_18_text));
		submitButton.setSize(100, 36);
		submitButton.setAlignment(HAlign.Right, VAlign.Center);
		submitButton.setPadding(0, 0, 20, 0);
		submitButton.setScrollAction(new SubmitForgeAction(this));
		bottomRow.addChild2(submitButton);

		
		// Routes the 8327 replies to SlotSelectListener2, and the ItemRef-encoded 8328 and 8329
		// ids to the confirm and cancel actions.
		this.bindEventAction((short)8327, slotAction);
		this.bindAction(ItemRef.encodeId((short)8328), confirmAction);
		this.bindAction(ItemRef.encodeId((short)8329), cancelAction);
		
	}
	
	/**
	 * Requests the rolls for the item with this getPrice value. It registers the 8326/8327 pair
	 * with EffectBar, then sends a Cursor whose position is that value. The answer comes back as
	 * an 8327 event.
	 */
	private void sendRoleSelect(int itemKind) {
		EffectBar.addEffect((short)8326, (short)8327);
		Packet pkt = Packet.createWithOpcode((short)8326);
		Cursor c = new Cursor();
		c.setPosition(itemKind);
		c.addFlags(1);
		pkt.writeBody(c);
		GameEngine.getInstance().getSession().send(pkt);
	}
	
	/**
	 * Fills the left grid; ownItem and ownRolls must be set. Each row k shows offsets[2k],
	 * offsets[2k+1], stats[k] and their sum, so offsets 5 and 7 with a stat of 20 show 5, 7, 20
	 * and 32.
	 */
	final void refreshOwnStats() {
		short[] stats = ownItem.getExtra().getTotals();
		
		leftSlots.labels[0].setText(new StringBuilder().append(ownRolls.getOffsets()[0]).toString());
		leftSlots.labels[1].setText(new StringBuilder().append(ownRolls.getOffsets()[1]).toString());
		leftSlots.labels[2].setText(new StringBuilder().append(stats[0]).toString());
		leftSlots.labels[3].setText(new StringBuilder().append(ownRolls.getOffsets()[0] + ownRolls.getOffsets()[1] + stats[0]).toString());
		
		leftSlots.labels[4].setText(new StringBuilder().append(ownRolls.getOffsets()[2]).toString());
		leftSlots.labels[5].setText(new StringBuilder().append(ownRolls.getOffsets()[3]).toString());
		leftSlots.labels[6].setText(new StringBuilder().append(stats[1]).toString());
		leftSlots.labels[7].setText(new StringBuilder().append(ownRolls.getOffsets()[2] + ownRolls.getOffsets()[3] + stats[1]).toString());
		
		leftSlots.labels[8].setText(new StringBuilder().append(ownRolls.getOffsets()[4]).toString());
		leftSlots.labels[9].setText(new StringBuilder().append(ownRolls.getOffsets()[5]).toString());
		leftSlots.labels[10].setText(new StringBuilder().append(stats[2]).toString());
		leftSlots.labels[11].setText(new StringBuilder().append(ownRolls.getOffsets()[4] + ownRolls.getOffsets()[5] + stats[2]).toString());
		
		// Submit is enabled here only if a material has already been chosen.
		if (material != null) {
			submitButton.setEnabled2(true);
		} else {
			submitButton.setEnabled2(false);
		}
	}
	
	/**
	 * Fills the right grid with the material's values plus the gain a merge would give; ownItem,
	 * material, ownRolls and materialRolls must all be set. Each projected value is the larger of
	 * a value derived from the own item and the material's own value, so no gain is negative. The
	 * first offset of each row is shown unchanged.
	 */
	final void refreshComparison() {
		int projectedWeight;
		int pairRoll1;
		int pairRoll2;
		int pairRoll3;
		short[] matStats = material.getExtra().getTotals();
		String suffix;
		if (pairMode) {
			// In pair mode, weight is max(own - 10, material), so an own weight of 40 and a
			// material weight of 25 give 30. Rolls and stats take the plain maximum of the own and
			// material values.
			projectedWeight = ownItem.getWeight() - 10 > material.getWeight() ? ownItem.getWeight() - 10 : material.getWeight();
			pairRoll1 = ownRolls.getOffsets()[1] > materialRolls.getOffsets()[1] ? ownRolls.getOffsets()[1] : materialRolls.getOffsets()[1];
			pairRoll2 = ownRolls.getOffsets()[3] > materialRolls.getOffsets()[3] ? ownRolls.getOffsets()[3] : materialRolls.getOffsets()[3];
			pairRoll3 = ownRolls.getOffsets()[5] > materialRolls.getOffsets()[5] ? ownRolls.getOffsets()[5] : materialRolls.getOffsets()[5];
			
			short[] ownStats = ownItem.getExtra().getTotals();
			short projStat0 = ownStats[0] > matStats[0] ? ownStats[0] : matStats[0];
			short projStat1 = ownStats[1] > matStats[1] ? ownStats[1] : matStats[1];
			short projStat2 = ownStats[2] > matStats[2] ? ownStats[2] : matStats[2];
			
			String matTitle = material.getTitle();
			int matWeight = material.getWeight();
			suffix = new StringBuilder().append(GameEngine.getInstance().getString2(R.string.wxol_forge_12_text)).append("  ").toString();
			String kindName = ItemData2.nameOf(material.getKind());
			// Shows the material's weight followed by the projected weight inside a colored @{...}
			// span.
			rightSlots.nameLabel.setText(new StringBuilder().append(matTitle).append("  ").append(matWeight).append("@{#00ff00|\u2192").append(projectedWeight)
						.append(suffix).append("}").append(kindName).toString());
			
			rightSlots.labels[0].setText(new StringBuilder().append(materialRolls.getOffsets()[0]).toString());
			// Shows the material value, then the gain in the span: a material roll of 3 against a
			// projected 4 reads 3 and +1.
			rightSlots.labels[1].setText(new StringBuilder().append(materialRolls.getOffsets()[1]).append("@{#00ff00|+").append(pairRoll1 - materialRolls.getOffsets()[1]).append("}").toString());
			rightSlots.labels[2].setText(new StringBuilder().append(matStats[0]).append("@{#00ff00|+").append(projStat0 - matStats[0]).append("}").toString());
			
			// The row total adds the material's first offset to the projected second offset and
			// stat, so the gains are already included.
			String totalStr = new StringBuilder().append(materialRolls.getOffsets()[0] + pairRoll1 + projStat0).toString();
			rightSlots.labels[3].setText(new StringBuilder().append(totalStr).toString());
			
			rightSlots.labels[4].setText(new StringBuilder().append(materialRolls.getOffsets()[2]).toString());
			rightSlots.labels[5].setText(new StringBuilder().append(materialRolls.getOffsets()[3]).append("@{#00ff00|+").append(pairRoll2 - materialRolls.getOffsets()[3]).append("}").toString());
			rightSlots.labels[6].setText(new StringBuilder().append(matStats[1]).append("@{#00ff00|+").append(projStat1 - matStats[1]).append("}").toString());
			
			String totalStr2 = new StringBuilder().append(materialRolls.getOffsets()[2] + pairRoll2 + projStat1).toString();
			rightSlots.labels[7].setText(new StringBuilder().append(totalStr2).toString());
			
			rightSlots.labels[8].setText(new StringBuilder().append(materialRolls.getOffsets()[4]).toString());
			rightSlots.labels[9].setText(new StringBuilder().append(materialRolls.getOffsets()[5]).append("@{#00ff00|+").append(pairRoll3 - materialRolls.getOffsets()[5]).append("}").toString());
			rightSlots.labels[10].setText(new StringBuilder().append(matStats[2]).append("@{#00ff00|+").append(projStat2 - matStats[2]).append("}").toString());
			
			String totalStr3 = new StringBuilder().append(materialRolls.getOffsets()[4] + pairRoll3 + projStat2).toString();
			rightSlots.labels[11].setText(new StringBuilder().append(totalStr3).toString());
		} else {
			// Worked through: an own weight of 41 and a material weight of 15 give max((41 + 1) /
			// 2, 15) = 21, and an own roll of 7 against a material roll of 3 gives 4.
			projectedWeight = (ownItem.getWeight() + 1) / 2 > material.getWeight() ? (ownItem.getWeight() + 1) / 2 : material.getWeight();
			// 四舍五入除以2
			pairRoll1 = (ownRolls.getOffsets()[1] + 1) / 2 > materialRolls.getOffsets()[1] ? (ownRolls.getOffsets()[1] + 1) / 2 : materialRolls.getOffsets()[1];
			pairRoll2 = (ownRolls.getOffsets()[3] + 1) / 2 > materialRolls.getOffsets()[3] ? (ownRolls.getOffsets()[3] + 1) / 2 : materialRolls.getOffsets()[3];
			pairRoll3 = (ownRolls.getOffsets()[5] + 1) / 2 > materialRolls.getOffsets()[5] ? (ownRolls.getOffsets()[5] + 1) / 2 : materialRolls.getOffsets()[5];
			
			// This branch compares the own stats halved as well (getHalfTotals).
			short[] ownStats = ownItem.getExtra().getHalfTotals();
			short projStat0 = ownStats[0] > matStats[0] ? ownStats[0] : matStats[0];
			short projStat1 = ownStats[1] > matStats[1] ? ownStats[1] : matStats[1];
			short projStat2 = ownStats[2] > matStats[2] ? ownStats[2] : matStats[2];

			String matTitle = material.getTitle();
			int matWeight = material.getWeight();
			
			suffix = new StringBuilder().append(GameEngine.getInstance().getString2(R.string.wxol_forge_12_text)).append("  ").toString();
			String kindName = ItemData2.nameOf(material.getKind());
			rightSlots.nameLabel.setText(new StringBuilder().append(matTitle).append("  ").append(matWeight).append("@{#00ff00|\u2192").append(projectedWeight)
						.append(suffix).append("}").append(kindName).toString());
			
			rightSlots.labels[0].setText(new StringBuilder().append(materialRolls.getOffsets()[0]).toString());
			rightSlots.labels[1].setText(new StringBuilder().append(materialRolls.getOffsets()[1]).append("@{#00ff00|+").append(pairRoll1 - materialRolls.getOffsets()[1]).append("}").toString());
			rightSlots.labels[2].setText(new StringBuilder().append(matStats[0]).append("@{#00ff00|+").append(projStat0 - matStats[0]).append("}").toString());
			
			String totalStr = new StringBuilder().append(materialRolls.getOffsets()[0] + pairRoll1 + projStat0).toString();
			rightSlots.labels[3].setText(new StringBuilder().append(totalStr).toString());
			
			rightSlots.labels[4].setText(new StringBuilder().append(materialRolls.getOffsets()[2]).toString());
			rightSlots.labels[5].setText(new StringBuilder().append(materialRolls.getOffsets()[3]).append("@{#00ff00|+").append(pairRoll2 - materialRolls.getOffsets()[3]).append("}").toString());
			rightSlots.labels[6].setText(new StringBuilder().append(matStats[1]).append("@{#00ff00|+").append(projStat1 - matStats[1]).append("}").toString());
			
			String totalStr2 = new StringBuilder().append(materialRolls.getOffsets()[2] + pairRoll2 + projStat1).toString();
			rightSlots.labels[7].setText(new StringBuilder().append(totalStr2).toString());
			
			rightSlots.labels[8].setText(new StringBuilder().append(materialRolls.getOffsets()[4]).toString());
			rightSlots.labels[9].setText(new StringBuilder().append(materialRolls.getOffsets()[5]).append("@{#00ff00|+").append(pairRoll3 - materialRolls.getOffsets()[5]).append("}").toString());
			rightSlots.labels[10].setText(new StringBuilder().append(matStats[2]).append("@{#00ff00|+").append(projStat2 - matStats[2]).append("}").toString());
			
			String totalStr3 = new StringBuilder().append(materialRolls.getOffsets()[4] + pairRoll3 + projStat2).toString();
			rightSlots.labels[11].setText(new StringBuilder().append(totalStr3).toString());
		}
		submitButton.setEnabled2(true);
	}
	
	/**
	 * Shows the item with blank stats, stores it, and requests its rolls; the numbers appear when
	 * the 8327 reply arrives. TogglePairAction calls this again to recompute in the new mode.
	 */
	public void setMaterial(ItemData2 item) {
		rightSlots.showItem(item);
		material = item;
		sendRoleSelect(item.getPrice());
	}

	@Override
	public void onAttached() {
		// UI image 446 is loaded here and freed in onDetached, so the two calls must stay paired.
		previewArea.setBackdrop(new BitmapBackground(ImageCache.getUiImage(446)));
		this.submitButton.setEnabled2(false);
	}
	
	/**
	 * Clears the items, grids, pair mode and stage. Resetting stage to 0 means the first reply
	 * after the next opening is again taken as the own item's.
	 */
	@Override
	public void onDetached() {
		ownItem = null;
		material = null;
		leftSlots.showItem(ownItem);
		rightSlots.showItem(material);
		pairMode = false;
		this.toggleIcon.setBackdrop(ChoiceGroup.boxOff);
		previewArea.setBackdrop((LayoutItem)null);
		super.onDetached();
		ImageCache.freeUiImage(446);
		this.stage = 0;
	}
	
	/**
	 * Loads the equipped item and shows the cost, which is weight times 30 capped at 2000: weight
	 * 50 costs 1500 and weight 70 costs 2000. It then requests the own item's rolls.
	 */
	@Override
	public void onFinish() {
		ownItem = EquipmentManager.instance.getCurrentItem();
		leftSlots.showItem(ownItem);
		StringBuilder sb = new StringBuilder().append(GameEngine.getInstance().getString2(R.string.wxol_role_role_21_text)).append("@{#FFffff00}");
		int cost = ownItem.getWeight() * 30;
		final int MAX_COST=2000;
		if (cost > MAX_COST) {
			cost = MAX_COST;
		}
		sb.append(cost).append(GameEngine.getInstance().getString2(R.string.wxol_real_money_text)).append("@{#FFffffff}").append(GameEngine.getInstance().getString2(R.string.wxol_role_role_22_text));
		statusLabel.setRichText(sb.toString());
		
		sendRoleSelect(ownItem.getPrice());
	}
	
	/**
	 * Holds one item's icon, its name and a twelve-cell stats grid. statsRow wraps its cells, and
	 * each row is a 16% header plus four 21% cells, since 16 + 4 * 21 = 100. That gives a row of
	 * role headers and three rows of four values.
	 */
	private class ItemSlotsPanel extends Pane {
		TextLabel2 nameLabel;
		Pane statsRow;
		Widget icon;
		/**
		 * Indices 0-3, 4-7 and 8-11 form the three value rows; the last cell of each row (3, 7,
		 * 11) holds the sum and gets its own text color.
		 */
		TextLabel2[] labels = new TextLabel2[12];
		
		ItemSlotsPanel() {
			this.setLayout(GravityLayouts.columnLastStretch);
			this.setFullSize(true);
			this.setMarginAll(10);

			icon = new Widget();
			icon.setSize(64, 64);
			icon.setHorizontalAlign(HAlign.Center);
			this.addChild2(icon);

			nameLabel = new TextLabel2("", -1, 20);
			nameLabel.setHorizontalAlign(HAlign.Center);
			nameLabel.setWrapHeight(true);
			this.addChild2(nameLabel);

			statsRow = new Pane();
			statsRow.setFullWidth(true);
			statsRow.setLayout(FlowLayouts.flowWrapRows);
			this.addChild2(statsRow);

			Widget blank = new Widget();
			blank.setPercentSize(16, 25);
			blank.setBackdrop(new RoundedBox(0, -9934744));
			statsRow.addChild2(blank);

			// Filling the row to 100% depends on roleTexts holding its four entries.
			for (int i = 0; i < ForgePanel2.roleTexts.length; i++) {
				LabelView roleLabel = new LabelView(ForgePanel2.roleTexts[i], -824560, 20);
				roleLabel.setPercentSize(21, 25);
				roleLabel.setHorizontalAlign2(HAlign.Center);
				roleLabel.setBackdrop(new RoundedBox(0, -9934744));
				statsRow.addChild2(roleLabel);
			}

			LabelView seedBonusLabel = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_role_role_23_text), -824560, 20);
			seedBonusLabel.setPercentSize(16, 25);
			seedBonusLabel.setHorizontalAlign2(HAlign.Center);
			seedBonusLabel.setBackdrop(new RoundedBox(0, -9934744));
			statsRow.addChild2(seedBonusLabel);

			for (int i = 0; i < 4; i++) {
				Pane cell = new Pane();
				cell.setPercentSize(21, 25);
				cell.setBackdrop(new RoundedBox(0, -9934744));
				statsRow.addChild2(cell);
				labels[i] = new TextLabel2(" ", -1, 20);
				if (i == 3) {
					labels[i].setTextColor(-256);
				}
				labels[i].setWrapHeight(true);
				labels[i].setAlignment(HAlign.Center, VAlign.Center);
				cell.addChild2(labels[i]);
			}

			LabelView atkLabel = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_role_role_24_text), -824560, 20);
			atkLabel.setPercentSize(16, 25);
			atkLabel.setHorizontalAlign2(HAlign.Center);
			atkLabel.setBackdrop(new RoundedBox(0, -9934744));
			statsRow.addChild2(atkLabel);

			for (int i = 4; i < 8; i++) {
				Pane cell = new Pane();
				cell.setPercentSize(21, 25);
				cell.setBackdrop(new RoundedBox(0, -9934744));
				statsRow.addChild2(cell);
				labels[i] = new TextLabel2(" ", -1, 20);
				if (i == 7) {
					labels[i].setTextColor(-256);
				}
				labels[i].setWrapHeight(true);
				labels[i].setAlignment(HAlign.Center, VAlign.Center);
				cell.addChild2(labels[i]);
			}

			LabelView defLabel = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_role_role_25_text), -824560, 20);
			defLabel.setPercentSize(16, 25);
			defLabel.setHorizontalAlign2(HAlign.Center);
			defLabel.setBackdrop(new RoundedBox(0, -9934744));
			statsRow.addChild2(defLabel);

			for (int i = 8; i < 12; i++) {
				Pane cell = new Pane();
				cell.setPercentSize(21, 25);
				cell.setBackdrop(new RoundedBox(0, -9934744));
				statsRow.addChild2(cell);
				labels[i] = new TextLabel2(" ", -1, 20);
				if (i == 11) {
					labels[i].setTextColor(-256);
				}
				labels[i].setWrapHeight(true);
				labels[i].setAlignment(HAlign.Center, VAlign.Center);
				cell.addChild2(labels[i]);
			}
		}
		
		/**
		 * Sets the icon and name for the item, or blanks both when it is null. All twelve value
		 * cells are blanked in either case.
		 */
		void showItem(ItemData2 item) {
			if (item != null) {
				icon.setBackdrop(new BitmapBackground(ImageCache.getTitleBitmap(item.getTagId())));
				nameLabel.setText(new StringBuilder().append(item.getTitle()).append("  ").append(item.getWeight()).append(GameEngine.getInstance().getString2(R.string.wxol_forge_12_text)).append("  ").append(ItemData2.nameOf(item.getKind())).toString());
			} else {
				icon.setBackdrop((LayoutItem)null);
				nameLabel.setText(" ");
			}
			
			labels[0].setText(" ");
			labels[1].setText(" ");
			labels[2].setText(" ");
			labels[3].setText(" ");

			labels[4].setText(" ");
			labels[5].setText(" ");
			labels[6].setText(" ");
			labels[7].setText(" ");

			labels[8].setText(" ");
			labels[9].setText(" ");
			labels[10].setText(" ");
			labels[11].setText(" ");
		}
	}
	
	class CandidateListPanel extends ThemeWindow {
		PagerView candidateList;
		
		CandidateListPanel() {
			setTitle(GameEngine.getInstance().getString2(R.string.wxol_role_role_26_text));
			setPercentSize(35, 75);
			setAlignment(HAlign.Center, VAlign.Center);
			this.setPriority(EffectLayer.Priority.top);

			candidateList = new PagerView();
			candidateList.setFullSize(true);
			candidateList.setContainerEnabled(false);
			this.addChild(candidateList);
		}
		
		/**
		 * Rebuilds the list on each call from the player's records. It keeps items whose getPrice
		 * value differs from the equipped item's, that are not hidden, and that weigh strictly
		 * less, so a weight-30 item cannot take another weight-30 item.
		 */
		void refreshCandidates() {
			this.candidateList.removeAllChildren();
			ItemData2 currentWeapon = EquipmentManager.instance.getCurrentItem();
			ItemData2[] candidates = PlayerState.INSTANCE.getPlayerData().getRecords();
			for (int i = 0; i<candidates.length; i++) {
				if (candidates[i].getPrice() != currentWeapon.getPrice() && !candidates[i].isHidden() && candidates[i].getWeight() < currentWeapon.getWeight()) {
					this.candidateList.addChild(new CandidateRow(candidates[i]));
				}
			}
		}
	}
	
	/**
	 * One tappable row with icon, title, weight and kind; tapping it hands its item to
	 * PickCandidateAction.
	 */
	class CandidateRow extends Pane {

		CandidateRow(ItemData2 weapon) {
			this.setPercentWidth(98);
			this.setHorizontalAlign(HAlign.Center);
			this.setHeight(74);
			this.setBackdrop(new RoundedBox(0, -11322075));
			this.setPadding(0, 10, 0, 0);
			
			Widget iconWidget = new Widget();
			iconWidget.setSize(64, 64);
			iconWidget.setVerticalAlign(VAlign.Center);
			iconWidget.setPadding(5, 0, 0, 0);
			iconWidget.setBackdrop(new BitmapBackground(ImageCache.getTitleBitmap(weapon.getTagId())));
			this.addChild2(iconWidget);
			
			LabelView nameLabel = new LabelView(weapon.getTitle(), -1, 20);
			nameLabel.setSingleLine(true);
			nameLabel.setPadding(74, 10, 0, 0);
			this.addChild2(nameLabel);
			
			LabelView infoLabel = new LabelView(new StringBuilder().append(weapon.getWeight()).append(GameEngine.getInstance().getString2(R.string.wxol_forge_12_text)).append("  ").append(ItemData2.nameOf(weapon.getKind())).toString(), -1, 20);
			infoLabel.setSingleLine(true);
			infoLabel.setVerticalAlign2(VAlign.Bottom);
			infoLabel.setPadding(74, 0, 0, 10);
			this.addChild2(infoLabel);
			
			this.setScrollAction(new PickCandidateAction(this, weapon));
		}
	}
}
