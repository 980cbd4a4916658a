/*
 * Builds and updates the forge panel. The left side is a tab list with one RecipeRow per player
 * record, and each row shows up to six items. The right side shows the chosen item, its stats, its
 * cost and a forge button. The chosen item is kept in selectedItem. Row clicks,
 * ForgeSelectListener and ForgeRefreshListener set it and then call refreshForge, which redraws
 * the detail panel from it. updateHandlerFlags fills the tabs from the player's records and clears
 * any selection. The registered ForgeRefreshListener reloads the current row after the data
 * changes and keeps the same item selected.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

/**
装备强化面板
 * */
public class ForgeDialog extends Pane {

	/**
	 * Null means nothing is chosen, and refreshForge then clears the detail panel. Otherwise it
	 * points at the style object of one sub-item of the current record.
	 */
	StyleData selectedItem;//当前选择

	private Action refreshListener;

	TabView recipeList;

	LabelView headerLabel;

	private Widget sourceSlot;

	private LabelView nameLabel;

	private LabelView rateLabel;

	private Pane statPanel;

	private LabelView messageLabel;

	TextLabel forgeButton;

	private LabelView insufficientLabel;

	FloatingTextPanel hintPanel;

	/**
	 * The widgets are built in display order, and every field that refreshForge and the listeners
	 * use is assigned here. The forge button starts with no action listener, so clicking it does
	 * nothing until refreshForge binds a ForgeAction to it.
	 */
	ForgeDialog() {
		refreshListener=new ForgeRefreshListener(this);
		this.setFillParent(true);

		this.recipeList = new TabView();
		this.recipeList.setPosition((byte) 0);
		this.recipeList.setWidthPercent(99);
		this.recipeList.setFillHeight(true);
		this.recipeList.setBackdrop(new TabView.PathPainter(0xFF666158, 0xFF111111, 1));
		this.recipeList.setTabSize(36);
		// Tab selection changes go to ForgeSelectListener, which reads the focused cell of the
		// newly selected row.
		this.recipeList.setSelectListener(new ForgeSelectListener(this));
		this.addChild2(this.recipeList);

		
		// Right-hand column holding the item slot, name, rate, stats, cost message and buttons,
		// stacked top to bottom; the last child, buttonPanel, stretches to fill the remaining
		// space.
		Pane detailPanel = new Pane();
		detailPanel.setSizePercent(25,89);
		detailPanel.setAlign(HAlign.Right, VAlign.Bottom);
		detailPanel.setMargins(0, 0, 15, 0);
		detailPanel.setLayout(FlowLayouts.columnStretchLast);
		detailPanel.setBackdrop(ConditionalDrawable.create(R.drawable.npcdialog_skin));
		this.addChild2(detailPanel);

		
		// This first text has no spacing or money suffix; updateHandlerFlags and
		// ForgeRefreshListener replace it with the full form.
		this.headerLabel = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_forge_9_text)+
				PlayerState.INSTANCE.getPlayerData().getSize(), 0xFFFFFF00, 18);
		this.headerLabel.setAlign(HAlign.Left, VAlign.Bottom);
		this.headerLabel.setMargins(15, 15, 0, 0);
		this.addChild2(this.headerLabel);
	
		this.sourceSlot = new Widget();
		
		this.sourceSlot.setSize(54, 54);
		this.sourceSlot.setMargins(0, 10, 0, 0);
		this.sourceSlot.setHorizontalAlign(HAlign.Center);
		
		this.sourceSlot.setBackdrop(ConditionalDrawable.create(R.drawable.item_grid));
		detailPanel.addChild2(this.sourceSlot);
		
		this.nameLabel = new LabelView();
		this.nameLabel.setAutoSize(true);
		this.nameLabel.setHorizontalAlign(HAlign.Center);
		this.nameLabel.setTextSize(20);
		detailPanel.addChild2(this.nameLabel);

		
		this.rateLabel = new LabelView();
		this.rateLabel.setAutoSize(true);
		this.rateLabel.setTextColor(0xFF42FF00);
		this.rateLabel.setTextSize(18);
		this.rateLabel.setMargins(10, 3, 0, 0);
		this.rateLabel.setHorizontalAlign(HAlign.Center);
		detailPanel.addChild2(this.rateLabel);

		
		// Gets one stat line per attribute from refreshForge, which also sets its height to 25 per
		// line.
		this.statPanel = new Pane();

		this.statPanel.setMargins(10, 3, 0, 0);
		this.statPanel.setFillRemaining(true);
		this.statPanel.setLayout(FlowLayouts.columnTopToBottom);
		detailPanel.addChild2(this.statPanel);

		
		this.messageLabel = new LabelView();
		this.messageLabel.setMargins(10, 5, 0, 0);
		this.messageLabel.setAutoSize(true);
		detailPanel.addChild2(this.messageLabel);

		
		// The forge button and insufficientLabel share the same bottom-centre spot, and
		// refreshForge shows at most one of them at a time.
		Pane buttonPanel = new Pane();
		buttonPanel.setFillRemaining(true);
		detailPanel.addChild2(buttonPanel);
		
		this.forgeButton = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_forge_24_text));
		this.forgeButton.setSize(100, 32);
		this.forgeButton.setVerticalAlign(VAlign.Bottom);
		this.forgeButton.setHorizontalAlign(HAlign.Center);
		this.forgeButton.setMargins(0, 0, 0, 15);

		buttonPanel.addChild2(this.forgeButton);

		
		this.insufficientLabel = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_forge_25_text),
				0xFFFF0000, 20);
		this.insufficientLabel.setVerticalAlign(VAlign.Bottom);
		this.insufficientLabel.setHorizontalAlign(HAlign.Center);
		this.insufficientLabel.setAutoSize(true);
		this.insufficientLabel.setMargins(0, 0, 0, 15);
		buttonPanel.addChild2(this.insufficientLabel);

		// Hidden until refreshForge finds the player's money below the cost.
		this.insufficientLabel.setVisible(false);

		// When the handler with this encoded id fires, ForgeRefreshListener reloads the current
		// row and the selection.
		this.registerHandler(ItemRef.encodeId((short) 8229), this.refreshListener);

		// ForgeRefreshListener moves this panel onto the forge button's bounds before adding its
		// message.
		this.hintPanel = FloatingTextPanel.updateHandlerFlags();
		this.addChild2(this.hintPanel);
	}

	/**
	 * Tab body for one record: a grid of exactly six cells that keeps the focused one, where
	 * cell i always maps to getSubItems()[i].
	 */
	class RecipeRow extends Pane {
		/**
		 * The record last passed to setRecipe; click listeners read its sub-items when clicked, so
		 * they see the latest data.
		 */
		ItemData2 recipe;

		Pane slotRow;
		Widget[] slots;
		LabelView[] nameLabels;
				LabelView[] levelLabels;
		Pane[] cells;

		/**
		 * Six cells are made once and reused on every setRecipe call. The cells are focusable, so
		 * the focused component of slotRow identifies the chosen cell for ForgeSelectListener.
		 */
		RecipeRow() {
			this.slotRow = new Pane();
			this.slotRow.setWidthPercent(73);
			this.slotRow.setFillHeight(true);
			this.slotRow.setLayout(FlowLayouts.flowWrapRows);
			this.slotRow.setBackdrop(ConditionalDrawable.create(R.drawable.npcdialog_skin));
			this.addChild2(this.slotRow);
			this.slotRow.setContainerEnabled(true);

			this.slots = new Widget[6];
			this.nameLabels = new LabelView[6];
			this.levelLabels = new LabelView[6];
			
			this.cells = new Pane[6];

			for (int i = 0; i < 6; ++i) {
				this.cells[i] = new Pane();
				this.cells[i].setWidthPercent(31);
				this.cells[i].setHeightPercent(25);
				this.cells[i].setMargins(10,10, 0,0);
				BorderedBox cellPainter = new BorderedBox(0xFF000000, 0xFF977643, 0xFFF7B11C, 0xFFBA130B);
				cellPainter.setOutlined(true);
				this.cells[i].setBackdrop(cellPainter);
				this.cells[i].setFocusable(true);
				
				this.cells[i].setLayout(FlowLayouts.rowStretchLast);

				// The index is fixed per cell at build time, so a click on cell i always reads
				// sub-item i of the current recipe.
				this.cells[i].setActionListener(new RecipeRowClickListener((byte) i));
				this.slotRow.addChild2(this.cells[i]);
				
				
				this.slots[i] = new Widget();
				this.slots[i].setSize(40, 40);
				this.slots[i].setMargins(5, 0, 0, 0);
				this.slots[i].setVerticalAlign(VAlign.Center);
				
				this.slots[i].setBackdrop(ConditionalDrawable.create(R.drawable.item_grid));
				this.cells[i].addChild2(this.slots[i]);
				
				Pane labelRow = new Pane();
				labelRow.setFillHeight(true);
				labelRow.setMargins(15,0, 0,0);
				labelRow.setLayout(FlowLayouts.columnTopToBottom);
				this.cells[i].addChild2(labelRow);
				
				this.nameLabels[i] = new LabelView();
				
				this.nameLabels[i].setTextSize(20);
				this.nameLabels[i].setHeightPercent(50);
				this.nameLabels[i].setVerticalAlign2(VAlign.Center);
				labelRow.addChild2(this.nameLabels[i]);
				
				
				this.levelLabels[i] = new LabelView();
				this.levelLabels[i].setTextSize(20);
				this.levelLabels[i].setTextColor(0xFFFFFFFF);
				this.levelLabels[i].setHeightPercent(50);
				this.levelLabels[i].setVerticalAlign2(VAlign.Center);
				labelRow.addChild2(this.levelLabels[i]);
				
			}
		}

		/**
		 * Expects getSubItems to return at least six entries with no null element, because
		 * getStyle is called on each of the first six. A null style hides its cell instead of
		 * leaving stale text in it.
		 */
		void setRecipe(ItemData2 recipe) {
			this.recipe = recipe;
			ItemData5[] subItems = recipe.getSubItems();
			for (int i = 0; i < 6; i++) {
				if (subItems[i].getStyle() != null) {
					this.slots[i].setForeground(new ItemSlot2(subItems[i]));
					
					
					this.nameLabels[i].setText(subItems[i].getStyle().getLabel());
					this.nameLabels[i].setTextColor(StyleData.COLOR_VALUES[subItems[i].getStyle().getOpacity()]);
					
					Texture failureChance=subItems[i].getStyle().getBorder();
					// levels are grouped by ten; a multiple of ten is the tenth step of the previous group
					int lv0=failureChance.getLevel()/10;
					// For example, level 23 gives lv0 2 and lv1 3, while level 20 first gives 2
					// and 0 and is then adjusted to 1 and 10.
					int lv1=failureChance.getLevel()%10;
					if(lv1==0){
						lv0--;
						lv1=10;
					}
					// lv0 indexes strengthenLevelNames, so it must stay within that array.
					this.levelLabels[i].setText(ItemTooltip.strengthenLevelNames[lv0]+lv1+"级");
					
					this.cells[i].setVisible(true);
				} else {
					this.cells[i].setVisible(false);
				}
			}
		}

		private class RecipeRowClickListener implements Action {
			private byte index;

			public RecipeRowClickListener(byte index) {
				this.index = index;
			}

			@Override
			public void run(Event event) {
				// If the cell's style is null, selectedItem becomes null and refreshForge clears
				// the panel.
				ForgeDialog.this.selectedItem = RecipeRow.this.recipe.getSubItems()[this.index].getStyle();
				ForgeDialog.this.refreshForge();
				// Marks the event handled after the detail panel has been redrawn.
				event.markDone();
			}
		}
	}

	/**
	 * Refreshes the header and syncs the tabs with the player's records. Tabs are only ever added,
	 * never removed. When there are fewer records than tabs, the extra tabs keep their old bodies
	 * and only their heads are hidden.
	 */
	public void updateHandlerFlags() {
		EntityDefinition player = PlayerState.INSTANCE.getPlayerData();
		this.headerLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_forge_9_text)+"  "+player.getSize()+GameEngine.getInstance().getString2(R.string.wxol_game_money_text));
		ItemData2[] recipes = player.getRecords();

		// For example, with 4 tabs and 6 records, 2 new RecipeRow tabs are added; with 6 tabs and
		// 4 records, none are added.
		while (this.recipeList.getTabCount() < recipes.length) {
			this.recipeList.addTab(new Widget(), new ForgeDialog.RecipeRow());
		}

		for (int i = 0; i < this.recipeList.getTabCount(); ++i) {
			Widget head = this.recipeList.getHead(i);
			Widget body = this.recipeList.getBody(i);
			if (i < recipes.length) {
				// Each call makes a new head label and background, replacing the previous
				// foreground and backdrop.
				TextLabel3 titleLabel = new TextLabel3(recipes[i].getTitle());
				titleLabel.setVAlign(VAlign.Center);
				titleLabel.setHAlign(HAlign.Center);
				titleLabel.setColor(0xFFFFFFFF);
				titleLabel.setTextSize(20);
				head.setForeground(titleLabel);
				BitmapBackground headBackground = new BitmapBackground(ImageCache.getUiImage(172), ImageCache.getUiImage(169));
				headBackground.setTileMode((byte) 0);
				head.setBackdrop(headBackground);
				head.setWidth(100);
				head.setVisible(true);
				((RecipeRow) body).setRecipe(recipes[i]);
			} else {
				head.setVisible(false);
			}
		}

		// The old selection may point at data that was just replaced, so it is cleared and the
		// detail panel is emptied.
		if (this.selectedItem != null) {
			this.selectedItem = null;
			this.refreshForge();
		}

	}

	/**
	 * Redraws the detail panel from selectedItem and picks one of four states, which decide the
	 * button, the label and the message. The forge button's listeners are cleared first. A
	 * ForgeAction is bound only when the cost is positive and the player can afford it.
	 */
	public void refreshForge() {
		// 0: affordable, 1: not enough money, 2: level above limit, 3: maximum level reached
		byte state = 0;
		Texture border;
		if (this.selectedItem != null) {
			// Old stat lines are removed before new ones are added, so repeated calls do not stack
			// them.
			this.statPanel.removeAllChildren();
			border = this.selectedItem.getBorder();
			ItemData5 slotItem = new ItemData5();
			slotItem.setStyle(this.selectedItem);
			this.sourceSlot.setForeground(new ItemSlot2(slotItem));
			this.nameLabel.setText(this.selectedItem.getLabel());
			this.nameLabel.setTextColor(StyleData.COLOR_VALUES[this.selectedItem.getOpacity()]);
			this.rateLabel.setText(ItemTooltip.getStrengthenText(border));
			// attributeTypes and attributeValues are read as parallel arrays of the same length;
			// for example, 3 types give a stat panel 75 pixels high.
			byte[] attributeTypes = border.getTileBytes();
			int[] attributeValues = border.getTileOffsets();
			this.statPanel.setHeight(attributeTypes.length * 25);

			LabelView statLabel;
			for (int i = 0; i < attributeTypes.length; ++i) {
				statLabel = new LabelView(ItemTooltip.attributeLevelNames[attributeTypes[i]] + "+" + attributeValues[i], 0xFFFFFFFF, 18);
				statLabel.setAutoSize(true);
				this.statPanel.addChild2(statLabel);
			}

			int level = border.getLevel();
			EntityDefinition player = PlayerState.INSTANCE.getPlayerData();
			// The level cap comes from the weight of the player's first record, so at least one
			// record must exist.
			short maxLevel = player.getRecords()[0].getWeight();
			int cost=0;
			// Clears any ForgeAction from an earlier selection before the new state decides
			// whether to bind one.
			this.forgeButton.setTouchAction((Action) null);
			this.forgeButton.setActionListener((Action) null);
			
			if (level < 499) {
				// With maxLevel 30, an item at level 29 may be forged, but at level 30 it goes to
				// state 2.
				if (level + 1 <= maxLevel) {
					// The arithmetic is done in long and clamped to the int maximum; for example,
					// a stat of 1200 gives a cost of 6000.
					long rawCost = 5L * (long) (StatGrowth.calculateStat(this.selectedItem));
					cost = (int) (rawCost > 2147483647L ? 2147483647L : rawCost);
					// A cost of zero or less skips both branches. The state stays 0, the listeners
					// stay cleared, and the visibility of the button and label is left as the
					// previous call set it.
					if (cost > 0) {
						if (player.getSize() >= cost) {
							this.forgeButton.setVisible(true);
							this.forgeButton.setEnabled2(true);
							this.insufficientLabel.setVisible(false);
							ForgeAction forgeAction = new ForgeAction(this.forgeButton);
							forgeAction.setItem(this.selectedItem);
							this.forgeButton.setActionListener(forgeAction);
						} else {
							this.forgeButton.setVisible(false);
							this.insufficientLabel.setVisible(true);
							this.forgeButton.setEnabled2(false);
							this.forgeButton.setActionListener((Action) null);
							// The notice is only shown when game-state flag 10 is set; the name
							// string switches colours through its "@{#...}" prefixes.
							if (GameState.instance.isFlagSet((short) 10)) {
								ItemData3 message=new ItemData3();
								message.setDescription(GameEngine.getInstance().getString2(R.string.wxol_forge_27_text));
								
								message.setName(
										"@{#FFFFFFFF}"+GameEngine.getInstance().getString2(R.string.wxol_forge_25_text)+","
										+GameEngine.getInstance().getString2(R.string.wxol_forge_28_text)+
										"@{#FFFFFF00}"+GameEngine.getInstance().getString2(R.string.wxol_forge_27_text)+
										"@{#FFFFFFFF}"+GameEngine.getInstance().getString2(R.string.wxol_forge_29_text)
								);
								
								
								message.setWeight((short) 10);
								
								NoticeDialogPanel.instance.setNotice(message,ForgeTabPanel.INSTANCE);
								NoticeDialogPanel.instance.refreshView();
								NoticeDialogPanel.instance.show();
							}

							// State 1 still shows the cost line below, but in the second colour.
							state = 1;
						}
					}
				} else {
					this.forgeButton.setVisible(false);
					this.insufficientLabel.setVisible(false);
					this.forgeButton.setEnabled2(false);
					this.forgeButton.setActionListener((Action) null);
					state = 2;
					cost=0;
				}
			} else {
				this.forgeButton.setVisible(false);
				this.insufficientLabel.setVisible(false);
				this.forgeButton.setEnabled2(false);
				this.forgeButton.setActionListener((Action) null);
				state = 3;
				cost=0;
			}

			// States 0 and 1 show the cost. Costs above 10000 are shown as whole units of the
			// wxol_10000_text string; for example, 25000 is shown as 2 followed by that unit, and
			// exactly 10000 is shown in full.
			if (state < 2) {
				StringBuffer costText = new StringBuffer();
				costText.append(GameEngine.getInstance().getString2(R.string.wxol_forge_30_text)+"  ");
				if (cost > 10000) {
					costText.append(cost / 10000);
					costText.append(GameEngine.getInstance().getString2(R.string.wxol_10000_text));
				} else {
					costText.append(cost);
				}
				costText.append(GameEngine.getInstance().getString2(R.string.wxol_game_money_text));
				this.messageLabel.setText(costText.toString());
				this.messageLabel.setTextColor(state == 0 ? 0xFFFF4200 : 0xFFFF0000);
			} else if (state == 2) {
				// Shows level + 1, the level the item would need to reach; for example, an item at
				// level 30 shows 31.
				this.messageLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_forge_31_text)+(level + 1)+GameEngine.getInstance().getString2(R.string.wxol_forge_12_text));
				this.messageLabel.setTextColor(0xFFFF0000);
			} else if (state == 3) {
				this.messageLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_forge_32_text));
				this.messageLabel.setTextColor(0xFFFF0000);
			}
		} else {
			// With no selection, every detail widget is emptied and the forge button is hidden.
			this.nameLabel.setText("");
			this.rateLabel.setText("");
			this.statPanel.removeAllChildren();
			this.sourceSlot.setForeground((LayoutItem) null);
			this.forgeButton.setVisible(false);
			this.insufficientLabel.setVisible(false);
			this.forgeButton.setEnabled2(false);
			this.messageLabel.setText("");
		}
	}

}
