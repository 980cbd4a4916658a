/*
 * Builds a singleton end-of-battle dialog. setResult fills it from an ObjectRecord2: a headline
 * chosen by mode, up to five reward slots built from the player's records for the current mark, an
 * optional item strip and an optional bonus strip. onAttached then picks one of two layouts: for
 * battle grades 6 and 9, only a status text and an OK button; otherwise the full content with an
 * optional countdown. finish runs from either button, or from CountdownDecor when the countdown
 * ends. It detaches the dialog, passes the result's mode to BattleDialog, releases the battle
 * scene and clears result.
 */
package tx.ui;

import android.graphics.Canvas;

import com.game.app.GameEngine;
import com.game.app.R;

public class RewardDialog3 extends Attachable {
	private RichTextLabel hintLabel;

	private Container rewardRow;
	/**
	 * These five parallel arrays describe the reward slots, and index i in each belongs to slot i;
	 * setResult fills slot i from reward i, so there can be at most five rewards.
	 */
	private Container[] rewardSlots = new Container[5];
	private Widget[] rewardIcons = new Widget[5];
	private Container[] rewardInfo = new Container[5];
	private LabelView[] rewardNames = new LabelView[5];
	private LabelView[] rewardAmounts = new LabelView[5];
	private Container itemRow;
	private Container extraRow;
	private Container itemsPanel;
	private Container timerPanel;
	private CountdownView countdownBar;
	private Container contentPanel;
	private Container actionPanel;
	private RichTextLabel statusLabel;
	private TextLabel closeButton;
	private TextLabel okButton;
	private LabelView resultLabel;

	/**
	 * Six hint texts that showNextMessage cycles through; the inline color markup sets the middle
	 * phrase of each apart from the text around it.
	 */
	private static final String rewardMessages[] = {
		"@{#ffffffff}" + GameEngine.getInstance().getString2(R.string.wxol_battle_reward_1_text) + "@{#ffffff00}" + GameEngine.getInstance().getString2(R.string.wxol_name_func_4_text) + "@{#ffffffff}" + GameEngine.getInstance().getString2(R.string.wxol_battle_reward_2_text),
		"@{#ffffffff}" + GameEngine.getInstance().getString2(R.string.wxol_battle_reward_3_text) + "@{#ffffff00}" + GameEngine.getInstance().getString2(R.string.wxol_battle_reward_4_text) + "@{#ffffffff}" + GameEngine.getInstance().getString2(R.string.wxol_battle_reward_5_text), 
		"@{#ffffffff}" + GameEngine.getInstance().getString2(R.string.wxol_battle_reward_3_text) + "@{#ffffff00}" + GameEngine.getInstance().getString2(R.string.wxol_battle_reward_6_text) + "@{#ffffffff}" + GameEngine.getInstance().getString2(R.string.wxol_battle_reward_7_text), 
		"@{#ffffffff}" + GameEngine.getInstance().getString2(R.string.wxol_battle_reward_3_text) + "@{#ffffff00}" + GameEngine.getInstance().getString2(R.string.wxol_forge_23_text) + "@{#ffffffff}" + GameEngine.getInstance().getString2(R.string.wxol_battle_reward_7_text),
		"@{#ffffffff}" + GameEngine.getInstance().getString2(R.string.wxol_battle_reward_3_text) + "@{#ffffff00}" + GameEngine.getInstance().getString2(R.string.wxol_battle_reward_8_text) + "@{#ffffffff}" + GameEngine.getInstance().getString2(R.string.wxol_battle_reward_5_text), 
		"@{#ffffffff}" + GameEngine.getInstance().getString2(R.string.wxol_battle_reward_3_text) + "@{#ffffff00}" + GameEngine.getInstance().getString2(R.string.wxol_battle_reward_9_text) + "@{#ffffffff}" + GameEngine.getInstance().getString2(R.string.wxol_battle_reward_7_text) 
	};
	/**
	 * Index of the next hint to show; it wraps back to 0 after the last one.
	 */
	private byte messageIndex = 0;

	private ObjectRecord2 result;
	public static RewardDialog3 instance = new RewardDialog3();
	/**
	 * Starts true and is set back to true by finish.
	 */
	public static boolean isShown = true;

	/**
	 * Shared by okButton in the short layout and closeButton in the full layout, so both paths end
	 * in finish.
	 */
	ActionListener okListener = new OkHandler(this);

	private RewardDialog3() {
		setSizePercent(70, 75);
		setAlignment(HAlign.Center, VAlign.Center);
		setBackdrop(ConditionalDrawable.create(R.drawable.npcdialog_skin));

		contentPanel = new Pane(FlowLayouts.columnTopToBottom);
		contentPanel.setFullSize(true);
		addChild(contentPanel);
		
		actionPanel = new Pane();
		actionPanel.setFullSize(true);
		addChild(actionPanel);
		actionPanel.setMarginAll(20);
		// Hidden until onAttached chooses the short layout for grade 6 or 9 battles.
		actionPanel.setVisible(false);
		
		this.statusLabel = new RichTextLabel(" ", -1, 24);
		this.statusLabel.setFullSize(true);
		this.actionPanel.addChild2(this.statusLabel);
		
		okButton = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_button_text_4));
		okButton.setSize(80, 36);
		okButton.setVerticalAlign(VAlign.Bottom);
		okButton.setHorizontalAlign(HAlign.Center);
		okButton.setPadding(0, 0, 0, 10);
		okButton.setClickAction(okListener);
		actionPanel.addChild2(okButton);
		
		resultLabel = new LabelView();
		resultLabel.setSizePercent(100, 13);
		resultLabel.setTextSize(28);
		resultLabel.setBold(true);
		resultLabel.setBorderColor(-16777216);
		resultLabel.setTextAlign(HAlign.Center);
		resultLabel.setTextVAlign(VAlign.Top);
		contentPanel.addChild2(resultLabel);
		
		hintLabel = new RichTextLabel(GameEngine.getInstance().getString2(R.string.wxol_battle_reward_10_text), -1, 24);
		hintLabel.setFullWidth(true);
		hintLabel.setAutoSize(true);
		hintLabel.setPadding(20, 0, 0, 0);
		contentPanel.addChild2(hintLabel);
		// Hidden by default; setResult shows it only for mode 1.
		hintLabel.setVisible(false);
		
		// Uses a wrapping flow layout, so the five 32%-wide slots fill successive rows.
		rewardRow = new Pane(FlowLayouts.flowWrapRows);
		rewardRow.setSizePercent(96, 45);
		rewardRow.setPadding(12, 0, 0, 0);
		rewardRow.setBackdrop(new RoundedBox(-1291845632, -4676225));
		contentPanel.addChild2((Widget) rewardRow);
		
		for (int i = 0; i < this.rewardSlots.length; i++) {
			this.rewardSlots[i] = new Pane();
			this.rewardSlots[i].setSizePercent(32, 46);
			this.rewardSlots[i].setPadding(7, 5, 0, 0);
			this.rewardSlots[i].setBackdrop(new RoundedBox(-1291845632, -10067624));
			this.rewardSlots[i].setBackground(FlowLayouts.rowCentered);
			rewardRow.addChild2((Widget) this.rewardSlots[i]);
			this.rewardIcons[i] = new Widget();
			this.rewardIcons[i].setVerticalAlign(VAlign.Center);
			this.rewardIcons[i].setPadding(5, 0, 0, 0);
			this.rewardIcons[i].setSize(50, 50);
			this.rewardSlots[i].addChild2(this.rewardIcons[i]);
			this.rewardInfo[i] = new Pane();
			this.rewardInfo[i].setFullHeight(true);
			this.rewardInfo[i].setBackground(FlowLayouts.columnTopToBottom);
			this.rewardInfo[i].setPadding(5, 0, 0, 0);
			this.rewardSlots[i].addChild2((Widget) this.rewardInfo[i]);
			this.rewardNames[i] = new LabelView();
			this.rewardNames[i].setTextColor(-1);
			this.rewardNames[i].setTextSize(18);
			this.rewardNames[i].setSingleLine(true);
			this.rewardNames[i].setPadding(0, 15, 0, 0);
			this.rewardInfo[i].addChild2(this.rewardNames[i]);
			this.rewardAmounts[i] = new LabelView();
			this.rewardAmounts[i].setTextColor(-16711936);
			this.rewardAmounts[i].setTextSize(18);
			this.rewardAmounts[i].setSingleLine(true);
			this.rewardInfo[i].addChild2(this.rewardAmounts[i]);
		}
		
		itemRow = new Pane(FlowLayouts.rowCentered);
		itemRow.setSizePercent(96, 20);
		itemRow.setPadding(12, 5, 0, 0);
		itemRow.setBackdrop(new RoundedBox(-1291845632, -4676225));
		contentPanel.addChild2((Widget) itemRow);
		
		extraRow = new Pane();
		extraRow.setSizePercent(96, 10);
		extraRow.setPadding(12, 5, 0, 0);
		extraRow.setBackground(FlowLayouts.rowLeftToRight);
		extraRow.setBackdrop(new RoundedBox(-1291845632, -4676225));
		contentPanel.addChild2((Widget) extraRow);
		
		LabelView itemLabel = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_battle_reward_11_text), -256, 20);
		itemLabel.setFullHeight(true);
		itemLabel.setWordWrap(true);
		itemLabel.setPadding(5, 0, 0, 0);
		itemRow.addChild2(itemLabel);
		
		this.itemsPanel = new Pane();
		this.itemsPanel.setFullHeight(true);
		this.itemsPanel.setBackground(FlowLayouts.rowLeftToRight);
		itemRow.addChild2((Widget) this.itemsPanel);
		
		closeButton = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_sure));
		closeButton.setSize(80, 36);
		closeButton.setVerticalAlign(VAlign.Bottom);
		closeButton.setHorizontalAlign(HAlign.Center);
		closeButton.setPadding(0, 0, 0, 10);
		// Uses the same listener as okButton, so closing from the full layout runs the same finish
		// sequence.
		closeButton.setClickAction(okListener);
		addChild(closeButton);
			
		this.timerPanel = new Pane();
		this.timerPanel.setAlignment(HAlign.Right, VAlign.Bottom);
		this.timerPanel.setPadding(0, 0, 10, 10);
		this.timerPanel.setSize(200, 36);
		// The backdrop draws nothing; its reset hook watches the countdown and closes the dialog
		// when the countdown ends.
		this.timerPanel.setBackdrop(new CountdownDecor());
		this.timerPanel.setBackground(FlowLayouts.rowLeftToRight);
		addChild(this.timerPanel);
		
		LabelView infoLabel = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_battle_reward_12_text), -1, 20);
		infoLabel.setBold(true);
		infoLabel.setBorderColor(-16777216);
		infoLabel.setSingleLine(true);
		this.timerPanel.addChild2(infoLabel);
		
		this.countdownBar = new CountdownView();
		this.countdownBar.setTextColor(-1);
		this.countdownBar.setTextSize(20);
		// The countdown height matches the caption so the two sit level in the row.
		this.countdownBar.setSize(40, infoLabel.getHeight2());
		this.timerPanel.addChild2(this.countdownBar);
	}

	/**
	 * Applies the battle mode to the battle dialog and leaves the battle, in that order. result must be
	 * non-null here. It is cleared afterwards, so a later onAttached skips the layout switch until
	 * setResult is called again.
	 */
	final void finish() {
		// Detaches the shared instance, which is this object, because the private constructor is
		// only called for instance.
		instance.detach2();
		BattleDialog.instance.kind = this.result.getMode();
		BattleDialog.instance.updateHandlerFlags();
		BattleScene.release();
		// Clearing result means any later finish call needs setResult first, since the mode is
		// read from result above.
		this.result = null;
		RewardDialog3.isShown = true;
		super.onDetached();
	}

	/**
	 * Mode 1 gets the first headline and the next cycling hint; any other mode gets the second
	 * headline in another color and no hint.
	 */
	public void setResult(ObjectRecord2 result) {
		this.result = result;
		if (result.getMode() == 1) {
			this.resultLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_battle_reward_13_text));
			this.resultLabel.setTextColor(-1);
			showNextMessage();
		} else {
			this.resultLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_battle_reward_14_text));
			this.resultLabel.setTextColor(-256);
			this.hideHint();
		}
		// The reward list is not taken from result: it comes from the player's records for the
		// player's current mark, and result only supplies the amount.
		EntityDefinition playerData = PlayerState.INSTANCE.getPlayerData();
		ItemData2[] rewards = playerData.getRecordsByGroup(playerData
				.getMark());
		int i;
		// All five slots are hidden first so that slots left over from an earlier result do not
		// stay visible when fewer rewards come back.
		for (i = 0; i < this.rewardSlots.length; i++) {
			this.rewardSlots[i].setVisible(false);
		}
		// Every shown slot gets the same amount, taken from the offset: with an offset of 30 each
		// slot shows the prefix followed by 30, and an offset of 0 or below shows 0.
		if (result.getOffset() > 0) {
			if ((rewards != null) && (rewards.length > 0)) {
				for (i = 0; i < rewards.length; i++) {
					this.rewardSlots[i].setVisible(true);
					this.rewardNames[i].setText(rewards[i].getTitle());
					this.rewardAmounts[i].setText(GameEngine.getInstance().getString2(R.string.wxol_battle_reward_15_text) + result.getOffset());
					this.rewardIcons[i].setBackdrop(new BitmapBackground(
							ImageCache.getTitleBitmap(rewards[i]
									.getTagId())));
				}
			}
		} else {
			if ((rewards != null) && (rewards.length > 0)) {
				for (i = 0; i < rewards.length; i++) {
					this.rewardSlots[i].setVisible(true);
					this.rewardNames[i].setText(rewards[i].getTitle());
					this.rewardAmounts[i].setText(GameEngine.getInstance().getString2(R.string.wxol_battle_reward_15_text) + "0");
					this.rewardIcons[i].setBackdrop(new BitmapBackground(ImageCache.getTitleBitmap(rewards[i].getTagId())));
				}
			}
		}
		// Null entries hide the item strip; otherwise the strip is emptied and rebuilt with an
		// icon and a count label for each entry.
		if (result.getEntries() != null) {
			this.itemRow.setVisible(true);
			this.itemsPanel.removeAllChildren();
			StyleData[] items = result.getEntries();
			// Each entry is wrapped in an ItemData5 with kind 0 so that ItemSlot2 can draw it as
			// the icon.
			ItemData5[] itemInfoArray = new ItemData5[items.length];
			for (i = 0; i < items.length; i++) {
				itemInfoArray[i] = new ItemData5();
				itemInfoArray[i].setKind((byte) 0);
				itemInfoArray[i].setStyle(items[i]);
				Widget icon = new Widget();
				icon.setWidth(44);
				icon.setHeight(44);
				icon.setPadding(5, 15, 0, 0);
				icon.setForeground(new ItemSlot2(itemInfoArray[i]));
				this.itemsPanel.addChild2(icon);
				// The label reads label×alignH, for example a label A with alignH 3 gives "A×3".
				LabelView amount = new LabelView(items[i].getLabel() + "×"
						+ items[i].getAlignH());
				amount.setWordWrap(true);
				amount.setHeight(44);
				amount.setPadding(5, 15, 0, 0);
				// getOpacity must be a valid index into StyleData.COLOR_VALUES.
				amount.setTextColor(StyleData.COLOR_VALUES[items[i]
						.getOpacity()]);
				amount.setTextSize(18);
				this.itemsPanel.addChild2(amount);
			}
		} else {
			this.itemRow.setVisible(false);
		}
		// Null bonuses hides the row. Otherwise it is rebuilt as a caption followed by
		// "name+value" labels; each style must be a valid index into ItemTooltip.currencyNames.
		if (result.getItems() != null) {
			this.extraRow.setVisible(true);
			this.extraRow.removeAllChildren();
			LabelView bonusLabel = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_reward_v), -256, 20);
			bonusLabel.setFullHeight(true);
			bonusLabel.setWordWrap(true);
			bonusLabel.setPadding(5, 0, 0, 0);
			this.extraRow.addChild2(bonusLabel);
			LineStyle[] bonuses = result.getItems();
			for (i = 0; i < bonuses.length; i++) {
				LabelView bonus = new LabelView(ItemTooltip.currencyNames[bonuses[i].getStyle()] + "+" + bonuses[i].getThickness());
				bonus.setFullHeight(true);
				bonus.setWordWrap(true);
				bonus.setPadding(10, 0, 0, 0);
				bonus.setTextColor(-256);
				bonus.setTextSize(18);
				this.extraRow.addChild2(bonus);
			}
		} else {
			this.extraRow.setVisible(false);
		}
	}

	/**
	 * Example: with messageIndex 5 it shows the sixth text, moves to 6, which equals the length 6,
	 * and resets to 0.
	 */
	private void showNextMessage() {
		this.hintLabel.setVisible(true);
		this.hintLabel.setRichText(rewardMessages[this.messageIndex]);
		this.messageIndex++;
		if (this.messageIndex == rewardMessages.length) {
			this.messageIndex = 0;
		}
	}

	private void hideHint() {
		this.hintLabel.setVisible(false);
	}

	@Override
	public void onAttached() {
		// With no result set, the layout from the previous showing is kept unchanged.
		if (this.result != null) {
			// Grades 6 and 9 use the short layout: only the status text, taken from BattleDialog's
			// title or a single space when that title is null, and the OK button.
			if ((BattleDialog.instance.getBattle().getGrade() == 6)
					|| (BattleDialog.instance.getBattle().getGrade() == 9)) {
				this.timerPanel.setVisible(false);
				this.contentPanel.setVisible(false);
				this.closeButton.setVisible(false);
				this.actionPanel.setVisible(true);
				if (BattleDialog.instance.getTitle() != null) {
					this.statusLabel.setRichText(BattleDialog.instance.getTitle());
				} else {
					this.statusLabel.setRichText(" ");
				}
			} else {
				this.actionPanel.setVisible(false);
				this.contentPanel.setVisible(true);
				this.closeButton.setVisible(true);
				// The countdown is shown only for enabled results, each time getting a duration of
				// 5000; otherwise the dialog stays until closeButton is pressed.
				if (this.result.isEnabled()) {
					this.timerPanel.setVisible(true);
					this.countdownBar.setDuration(5000L);
				} else {
					this.timerPanel.setVisible(false);
				}
			}
		}
		super.onAttached();
	}

	/**
	 * Draws nothing and serves only for its reset hook.
	 */
	private class CountdownDecor extends LayoutItem {
		@Override
		public void draw(Canvas canvas, Widget widget) {
		}

		@Override
		public void reset() {
			super.reset();
			// timerPanel is hidden before finish is called, so later reset calls fail the
			// visibility check and finish runs only once per countdown.
			if (RewardDialog3.this.timerPanel.isVisible()
					&& RewardDialog3.this.countdownBar.isFinished()) {
				RewardDialog3.this.timerPanel.setVisible(false);
				RewardDialog3.this.finish();
			}
		}
	}
}
