/*
 * Builds a forging screen with a tab view holding one tab per player record set, a right-hand
 * detail panel and bottom labels for cost and currency. Each tab body lists up to six item
 * previews. The detail panel shows the chosen item's coloured name, its strengthening step and
 * three attribute lines. The constructor only lays out the widgets and registers confirm and
 * cancel handlers for two encoded ids; updateHandlerFlags must then run to fill the tabs from
 * PlayerState, reveal the panel and refresh the labels.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

public class ForgeDialog3 extends Pane {
	/**
	 * Resolved once when the class loads, so GameEngine.getInstance() must already be usable; the
	 * four entries label the selector options and fill empty attribute slots in showItem.
	 */
	static final String[] firstHints = {GameEngine.getInstance().getString2(R.string.wxol_forge_1_text),
			GameEngine.getInstance().getString2(R.string.wxol_forge_2_text),
			GameEngine.getInstance().getString2(R.string.wxol_forge_3_text),
			GameEngine.getInstance().getString2(R.string.wxol_forge_4_text)};
	static final String[] secondHints = {GameEngine.getInstance().getString2(R.string.wxol_forge_5_text),
			GameEngine.getInstance().getString2(R.string.wxol_forge_6_text),
			GameEngine.getInstance().getString2(R.string.wxol_forge_7_text),
			GameEngine.getInstance().getString2(R.string.wxol_forge_8_text)};
	/**
	 * Both handlers receive this dialog and are bound to encoded ids at the end of the
	 * constructor.
	 */
	private Action confirmHandler = new ForgeConfirmAction(this);
	private Action cancelHandler = new ForgeCloseAction(this);
	
	TabView recipeList;
	LabelView costLabel;
	LabelView moneyLabel;
	ForgePanel forgePanel;
	
	ForgeDialog3(){
		setFullSize(true);
		recipeList = new TabView();
		recipeList.setPosition((byte) 0);
		recipeList.setPercentWidth(99);
		recipeList.setFullHeight(true);
		recipeList.setBackdrop(new TabView.PathPainter(0xff666158, 0xff111111, 1));
		recipeList.setTabSize(36);
		recipeList.setSelectListener(new ForgeRefreshSlotAction(this));
		this.addChild2(recipeList);
		
		costLabel = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_forge_9_text),0xffffff00,20);
		costLabel.setAutoSize(true);
		costLabel.setVerticalAlign(VAlign.Bottom);
		costLabel.setPadding(10, 0, 0, 10);
		this.addChild2(costLabel);
		
		moneyLabel = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_zls_text)+":",0xff00ddff,20);
		moneyLabel.setAutoSize(true);
		moneyLabel.setVerticalAlign(VAlign.Bottom);
		// Bottom padding adds the cost label's autosized height so the currency line sits just
		// above the cost line; the cost label must therefore be sized before this runs.
		moneyLabel.setPadding(10, 0, 0, 10+costLabel.getHeight2());
		this.addChild2(moneyLabel);

		
		forgePanel = this.new ForgePanel();
		forgePanel.setVisible(false);
		addChild2(forgePanel);
		
		this.registerHandler(ItemRef.encodeId((short)8339), confirmHandler);
		this.registerHandler(ItemRef.encodeId((short)8340), cancelHandler);
	}


	/**
	 * Syncs the tabs to the player's record sets, then refreshes the panel and both bottom labels;
	 * it can run repeatedly because existing tabs are reused and new ones are added only when
	 * missing.
	 */
	void updateHandlerFlags() {
		ItemData2[] recordSets = PlayerState.INSTANCE.getPlayerData().getRecords();
		
		// Tabs are only ever added: with three record sets and five existing tabs, the two surplus
		// tabs are hidden below rather than removed.
		while(recipeList.getTabCount() < recordSets.length){
			recipeList.addTab(new Widget(),this.new ForgeRecipeList());
		}
		
		for(int i=0;i<recipeList.getTabCount();i++){
			Widget title = recipeList.getHead(i);
			Widget content = recipeList.getBody(i);
			if(i<recordSets.length){
				// Each visible tab gets a centred white title from its record set and a tiled UI
				// image backdrop, and its body is reloaded through setForm.
				TextLabel3 list3 = new TextLabel3(recordSets[i].getTitle());
				list3.setVAlign(VAlign.Center); list3.setHAlign(HAlign.Center);
				list3.setColor(0xffffffff);list3.setTextSize(20);
				title.setForeground(list3);
				
				BitmapBackground dras = new BitmapBackground(ImageCache.getUiImage(172),ImageCache.getUiImage(169));
				dras.setTileMode((byte) 0);
				title.setBackdrop(dras);
				title.setWidth(100);
				title.setVisible(true);
				((ForgeRecipeList)content).setForm(recordSets[i]);
			}else{
				title.setVisible(false);
			}
		}
		
		forgePanel.setVisible(true);
		// Re-resolves the shown item after a data change: its getSize value is used as the key
		// into the selected tab's form, so the panel shows the current version of the same entry.
		if(forgePanel.selectedItem != null){
			byte formLevel = forgePanel.selectedItem.getSize();
			ForgeRecipeList recipeList2 = (ForgeRecipeList) recipeList.getBody(recipeList.getSelectedIndex());
			ItemData5 subItem = recipeList2.selectedForm.findSubItem(formLevel);
			forgePanel.showItem(subItem);
		}
		
		// The cost line reads the player's getSize value and the currency line reads getThickness
		// of the inventory item found by findInventoryItem; both texts are rebuilt from localised
		// strings on every call.
		costLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_forge_9_text)+PlayerState.INSTANCE.getPlayerData().getSize()+ GameEngine.getInstance().getString2(R.string.wxol_game_money_text));
		moneyLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_zls_text)+":"+PlayerState.INSTANCE.findInventoryItem((byte) 9).getThickness()+ GameEngine.getInstance().getString2(R.string.wxol_forge_11_text));
		
	}

	
	/**
	 * Right-hand detail panel stacked top-down: an icon and name row, a heading with three result
	 * lines, a four-option selector and the forge button.
	 */
	class ForgePanel extends Pane{
		/**
		 * Last item passed to showItem that had a style; a null argument clears the view but
		 * leaves this field set.
		 */
		ItemData5 selectedItem;
		TextLabel2[] resultLabels = new TextLabel2[3];
		Widget iconSlot;
		TextLabel2 nameLabel;
		ChoiceGroup recipeSelector;
		TextLabel forgeButton;
		
		ForgePanel(){
			this.setPercentWidth(49);
			this.setPercentHeight(89);
			this.setAlignment(HAlign.Right, VAlign.Bottom);
			this.setBackdrop(ConditionalDrawable.create(R.drawable.npcdialog_skin));
			this.setLayout(GravityLayouts.flowTopDown);
			this.setPadding(0, 0, 10, 0);
			this.setMarginAll(10);
			
			
			Pane box = new Pane();
			box.setFullWidth(true);
			box.setHeight(46);
			box.setLayout(FlowLayouts.rowLeftToRight);
			this.addChild2(box);
			
			iconSlot = new Widget();
			iconSlot.setSize(46, 46);
			iconSlot.setBackdrop(ConditionalDrawable.create(R.drawable.item_grid));
			box.addChild2(iconSlot);

			nameLabel = new TextLabel2(" ",0xffffffff,20);
			nameLabel.setAutoSize(true);
			nameLabel.setVerticalAlign(VAlign.Center);
			nameLabel.setPadding(10, 0, 0, 0);

			box.addChild2(nameLabel);
			
			Pane box2 = new Pane();
			box2.setPercentWidth(75);
			box2.setHorizontalAlign(HAlign.Center);
			box2.setLayout(FlowLayouts.columnTopToBottom);
			this.addChild2(box2);
			
			LabelView labelView11 = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_forge_13_text),0xffffffff,20);
			labelView11.setAutoSize(true);
			box2.addChild2(labelView11);
			for(int i=0;i<this.resultLabels.length;i++){
				this.resultLabels[i] = new TextLabel2(" ",0xffffa801,20);
				this.resultLabels[i].setAutoSize(true);
				box2.addChild2(this.resultLabels[i]);
			}
			// Four label heights: the heading plus the three result lines.
			box2.setHeight(labelView11.getHeight2()*4);
			
			recipeSelector = new ChoiceGroup((byte) 0, FlowLayouts.flowWrapRows);
			recipeSelector.setFullWidth(true);
			recipeSelector.setPadding(0, 5, 0, 0);
			recipeSelector.setHeight(72);
			
			this.addChild2(recipeSelector);
			for(int i=0;i<firstHints.length;i++){
				Pane pane = recipeSelector.addItem(firstHints[i], 0xFFFFFFFF,20);
				pane.setPercentWidth(35);
				pane.setPadding(25, 0, 0, 0);
			}
			
			// Starts on the first option; later selections go to ForgeLevelHintAction.
			recipeSelector.setSelectedIndex((byte) 0);
			recipeSelector.setListener(new ForgeLevelHintAction(this));
			
			forgeButton = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_forge_14_text));
			forgeButton.setSize(100, 36);
			forgeButton.setHorizontalAlign(HAlign.Center);
			forgeButton.setVerticalAlign(VAlign.Bottom);
			forgeButton.setPadding(0, 0, 0, 5);
			forgeButton.setScrollAction(new ForgeMaterialAction(this));
			this.addChild2(forgeButton);
			
		}
		
		/**
		 * Always blanks the icon, name and result lines first, so a null item or one without a
		 * style leaves an empty panel.
		 */
		void showItem(ItemData5 subItem) {
			for(int i=0;i<this.resultLabels.length;i++){
			    this.resultLabels[i].setText(" ");
			}
			iconSlot.setForeground(null);
			nameLabel.setText("");
			
			if(subItem != null && subItem.getStyle() != null){
				selectedItem = subItem;
				Texture border = subItem.getStyle().getBorder();
				
				ItemSlot2 slot = new ItemSlot2(subItem);
				iconSlot.setForeground(slot);
				
				StringBuilder builder = new StringBuilder();
				// The name goes into an @{#…|…} segment whose colour name comes from COLOR_NAMES
				// at the style's opacity index, followed by two spaces and the step text.
				builder.append("@{#")
				.append(StyleData.COLOR_NAMES[subItem.getStyle().getOpacity()])
				.append("|").append(selectedItem.getStyle().getLabel())
				.append("}").append("  ");
				
				// levels come in groups of ten; a multiple of ten is step 10 of the lower group
				int level = border.getLevel() / 10;
				// Worked example: level 23 gives group 2 step 3, while level 20 gives group 1 step
				// 10.
				int adv = border.getLevel() % 10;
				if(adv == 0){
					level--;
					adv=10;
					}
				// Shows the group name from strengthenLevelNames, then the step number and a
				// localised suffix.
				String advChar = ItemTooltip.strengthenLevelNames[level]+adv+ GameEngine.getInstance().getString2(R.string.wxol_forge_12_text);
				builder.append(advChar);
				
				String labelx = builder.toString();
				nameLabel.setText(labelx);
				
				// Entry i fills result line i. A non-negative value indexes attributeLevelNames
				// and is shown with the matching mask offset and, in colour 3, its threshold in
				// brackets. A negative value shows the matching first hint plus a localised
				// suffix.
				byte[] maskEntries = border.getMaskBytes();
				if(maskEntries != null && maskEntries.length > 0){
					int[] maskValues = border.getMaskOffsets();
					int[] thresholds = border.getValueInts();
					
					for(int i=0;i<maskEntries.length;i++){
						if(maskEntries[i] >= 0){
							String name = ItemTooltip.attributeLevelNames[maskEntries[i]];
							String text = name +"+"+maskValues[i]+" @{#"+StyleData.COLOR_NAMES[3]+"|("+thresholds[i]+")}";
							this.resultLabels[i].setText(text);
						}else{
							String text = firstHints[i] + GameEngine.getInstance().getString2(R.string.wxol_forge_17_text);
							this.resultLabels[i].setText(text);
						}
					}
				}else{
					// Without mask entries the three lines get fixed localised texts.
					this.resultLabels[0].setText(GameEngine.getInstance().getString2(R.string.wxol_forge_18_text));
					this.resultLabels[1].setText(GameEngine.getInstance().getString2(R.string.wxol_forge_19_text));
					this.resultLabels[2].setText(GameEngine.getInstance().getString2(R.string.wxol_forge_20_text));
				}
			}
		}
	}
	

	/**
	 * One clickable row in a tab body showing an item's icon, its name coloured by COLOR_VALUES at
	 * the style's opacity, and its strengthening step.
	 */
	class ForgePreview extends Pane {
		final ForgeDialog3 dialog = ForgeDialog3.this;
		ItemData5 previewItem;
		Widget iconSlot;
		LabelView nameLabel;
		LabelView detailLabel;
		
		ForgePreview(){
		    this.setPercentSize(47, 22);

		    BorderedBox box = new BorderedBox(0xff000000, 0xff977643, 0xfff7b11c, 0xffba130b);
		    box.setOutlined(true);
		    this.setBackdrop(box);
		    this.setEnabled(true);
		    
		    this.iconSlot = new Widget();
		    this.iconSlot.setSize(40, 40);
		    this.iconSlot.setVerticalAlign(VAlign.Center);
		    this.iconSlot.setPadding(5, 0, 0, 0);
		    this.iconSlot.setBackdrop(ConditionalDrawable.create(R.drawable.item_grid));
		    this.addChild2(iconSlot);

		    Pane in = new Pane();
		    in.setFullHeight(true);
		    in.setWidth(30);
		    in.setLayout(FlowLayouts.columnTopToBottom);
		    in.setPadding(50, 0, 0, 0);
		    this.addChild2(in);

			
			this.nameLabel = new LabelView(" ",0xFFFFFFFF,20);
			this.nameLabel.setSingleLine(true);
			this.nameLabel.setPercentHeight(50);
			this.nameLabel.setVerticalAlign2(VAlign.Center);
			in.addChild2(this.nameLabel);
			
			this.detailLabel = new LabelView(" ",0xFFFFFFFF, 20);
			this.detailLabel.setSingleLine(true);
			this.detailLabel.setPercentHeight(50);
			this.detailLabel.setVerticalAlign2(VAlign.Center);
			in.addChild2(this.detailLabel);
		}

		/**
		 * A valid item fills the row, makes it visible and attaches ForgeSlotSelectAction. Null or
		 * style-less input clears and hides the row and removes the action, so empty rows have no
		 * click handler.
		 */
		void setItem(ItemData5 item) {
			if(item != null && item.getStyle() != null){
				this.previewItem = item;
				ItemSlot2 slot = new ItemSlot2(item);
				iconSlot.setForeground(slot);
				this.nameLabel.setText(item.getStyle().getLabel());
				this.nameLabel.setTextColor(StyleData.COLOR_VALUES[item.getStyle().getOpacity()]);
				Texture b = item.getStyle().getBorder();
				// Same grouping as ForgePanel.showItem: level 35 reads as group 3 step 5, level 30
				// as group 2 step 10.
				int level = b.getLevel() / 10;
				int adv = b.getLevel() % 10;
				if(adv == 0){
					level--;
					adv=10;
					}
				String advChar = ItemTooltip.strengthenLevelNames[level]+adv+ GameEngine.getInstance().getString2(R.string.wxol_forge_12_text);
				this.detailLabel.setText(advChar);
				
				this.setScrollAction(new ForgeSlotSelectAction(this));
				this.setVisible(true);
			}else{
				previewItem = null;
				iconSlot.setForeground(null);
				this.nameLabel.setText(" ");
				this.detailLabel.setText(" ");
				this.setVisible(false);
				this.setScrollAction(null);
			}
		}
	}


	/**
	 * Tab body: a half-width grid of six fixed preview rows that keeps the focused one.
	 */
	class ForgeRecipeList extends Pane {
		/**
		 * Exactly six rows are built once and reused across setForm calls.
		 */
		ForgePreview[] rows = new ForgePreview[6];
		ItemData2 selectedForm;
		Pane container = new Pane();

		public ForgeRecipeList() {
			this.container.setPercentWidth(50);
			this.container.setFullHeight(true);
			this.container.setLayout(FlowLayouts.flowWrapRows);
			this.container.setBackdrop(ConditionalDrawable
					.create(R.drawable.npcdialog_skin));
			this.container.setContainerEnabled(true);
			this.addChild(this.container);
			for (int i = 0; i < this.rows.length; i++) {
				this.rows[i] = new ForgePreview();
				this.rows[i].setPadding(10, 10, 0, 0);
				this.container.addChild2(this.rows[i]);
			}
		}

		/**
		 * Reads sub items 0 to 5, so the form must supply at least six; any further entries are
		 * not shown, and null entries hide their row.
		 */
		void setForm(ItemData2 form) {
			this.selectedForm = form;
			ItemData5[] items = form.getSubItems();
			for (int i = 0; i < 6; i++) {
				this.rows[i].setItem(items[i]);
			}
		}
	}

	
}
