/*
 * Singleton window for choosing and starting a convoy. It offers five choices, four slot images
 * plus maxSlot, indexed 0 to 4 by selectedIndex, and highlights the chosen one. Its buttons hand
 * off to listener classes: joinButton to ConvoyConfirmListener, confirmButton to
 * ConvoyDetailListener, startButton to ConvoyStartListener, and cancelButton to
 * JoinRequestListener. refresh rebuilds the state from DataSyncManager's panel data.
 * ConvoyResponseHandler, registered for opcodes 13320 and 13324, changes the selection on a
 * response. Those listeners read and write selectedIndex and the package-visible widgets directly.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

public class ConvoySelectPanel extends ThemeWindow {
	/**
	 * INSTANCE is created during class initialization, before names and colorCodes below are
	 * assigned, so the constructor must not read those arrays.
	 */
	public static ConvoySelectPanel INSTANCE = new ConvoySelectPanel();
	
	/**
	 * Indexes 0 to 3 of selectedIndex map to slotImages and index 4 to maxSlot. Every place that
	 * highlights or clears a slot keeps this split.
	 */
	Widget slotImages[] = new Widget[4], maxSlot;
	
	RichTextLabel statusLabel, detailLabel;
	private RichTextLabel goldLabel, costLabel;
	private LabelView walletLabel;
	TextLabel joinButton, confirmButton;
	private TextLabel startButton, cancelButton;
	private Pane buttonBar, detailPane;
	private TextLabel2 fundsLabel;
	
	/**
	 * Indexes names and colorCodes from 0 to 4. Value 4 selects maxSlot and disables
	 * confirmButton.
	 */
	byte selectedIndex;
	
	/**
	 * Five display names read from GameEngine at class load, so the engine must be ready before
	 * first use. ConvoyPlayersPanel sizes its rows by this array.
	 */
	public static final String names[] = {
		GameEngine.getInstance().getString2(R.string.wxol_convoy_select_1_text),
		GameEngine.getInstance().getString2(R.string.wxol_convoy_select_2_text),
		GameEngine.getInstance().getString2(R.string.wxol_convoy_select_3_text),
		GameEngine.getInstance().getString2(R.string.wxol_convoy_select_4_text),
		GameEngine.getInstance().getString2(R.string.wxol_convoy_select_5_text)
		};
	/**
	 * Each string is put before the matching name in the status and detail rich text, index for
	 * index with names.
	 */
	public static final String colorCodes[] = {
		"FFFFFFFF",
		"FF00FF00",
		"FF0000FF",
		"FFFF00FF",
		"FFFF9900"
		};
	
	private ConvoySelectPanel() {
		setPriority(EffectLayer.Priority.top);
		setAlignment(HAlign.Center, VAlign.Center);
		setPercentSize(80, 90);
		setTitle(GameEngine.getInstance().getString2(R.string.wxol_convoy_select_6_text));
		
		Pane contentPanel = new Pane();
		contentPanel.setBackdrop(new SolidBackground(0xE3000000));
		contentPanel.setFullSize(true);
		contentPanel.setLayout(GravityLayouts.columnLastStretch);
		setContent(contentPanel);
		
		statusLabel = new RichTextLabel(GameEngine.getInstance().getString2(R.string.wxol_convoy_select_7_text), 0xFF987744, 20);
		statusLabel.setWidth(180);
		statusLabel.setHorizontalAlign(HAlign.Center);
		statusLabel.setWrapHeight(true);
		contentPanel.addChild2(statusLabel);
		
		Pane slotPanel = new Pane();
		slotPanel.setSize(550, 100);
		slotPanel.setHorizontalAlign(HAlign.Center);
		slotPanel.setPadding(0, 10, 0, 0);
		contentPanel.addChild2(slotPanel);
		
		Pane slotList = new Pane();
		slotList.setFullSize(true);
		slotList.setLayout(FlowLayouts.rowLeftToRight);
		slotPanel.addChild2(slotList);
		
		for (int i = 0; i < slotImages.length; i++) {
			slotImages[i] = new Widget();
			// Slot i shows UI image 301 + i, and maxSlot uses 305. ConvoyPlayersPanel picks the
			// same images by 301 + kind.
			BitmapBackground bg = new BitmapBackground(ImageCache.getUiImage(i + 301));
			bg.setVAlign(VAlign.Bottom);
			slotImages[i].setForeground(bg);
			slotImages[i].setPercentWidth(20);
			slotImages[i].setHeight(93);
			slotList.addChild2(slotImages[i]);
		}
		// Slot 0 is highlighted at the start, until refresh or a 13320 response changes it.
		slotImages[0].setBackdrop(new RoundedBox(0, 0xFFFF0000));
		selectedIndex = 0;
		
		buttonBar = new Pane();
		buttonBar.setPercentSize(20, 100);
		// buttonBar takes the fifth place in the slot row and holds maxSlot, with joinButton
		// aligned to its bottom.
		slotList.addChild2(buttonBar);
		
		maxSlot = new Widget();
		maxSlot.setFullWidth(true);
		maxSlot.setHeight(93);
		BitmapBackground maxBg = new BitmapBackground(ImageCache.getUiImage(305));
		maxBg.setTileMode((byte) 0xFF);
		maxSlot.setForeground(maxBg);
		buttonBar.addChild2(maxSlot);
		
		joinButton = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_convoy_select_8_text));
		joinButton.setSize(60, 36);
		joinButton.setAlignment(HAlign.Center, VAlign.Bottom);
		joinButton.setPadding(0, 0, 0, -15);
		joinButton.setScrollAction(new ConvoyConfirmListener(this));
		buttonBar.addChild2(joinButton);
		
		Pane actionPanel = new Pane();
		actionPanel.setPercentWidth(98);
		actionPanel.setBackdrop(new RoundedBox(0, 0xFF775D3C));
		actionPanel.setHorizontalAlign(HAlign.Center);
		actionPanel.setPadding(0, 20, 0, 0);
		actionPanel.setMarginAll(10);
		contentPanel.addChild2(actionPanel);
		
		startButton = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_convoy_select_12_text));
		startButton.setSize(100, 36);
		startButton.setAlignment(HAlign.Center, VAlign.Bottom);
		startButton.setScrollAction(new ConvoyStartListener(this));
		actionPanel.addChild2(startButton);
		
		Pane walletPanel = new Pane();
		walletPanel.setPercentWidth(30);
		walletPanel.setAlignment(HAlign.Right, VAlign.Top);
		walletPanel.setPadding(0, 10, 10, 0);
		walletPanel.setLayout(FlowLayouts.columnTopToBottom);
		actionPanel.addChild2(walletPanel);
		
		fundsLabel = new TextLabel2(GameEngine.getInstance().getString2(R.string.wxol_convoy_select_13_text), 0xFF00FF00, 18);
		fundsLabel.setWrapSize(true);
		fundsLabel.setHorizontalAlign(HAlign.Center);
		walletPanel.addChild2(fundsLabel);
		
		confirmButton = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_convoy_select_10_text));
		confirmButton.setSize(100, 36);
		confirmButton.setScrollAction(new ConvoyDetailListener(this));
		confirmButton.setHorizontalAlign(HAlign.Center);
		walletPanel.addChild2(confirmButton);
		
		LabelView detailHint = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_convoy_select_14_text), 0xFFFFF000, 18);
		detailHint.setWrapSize(true);
		detailHint.setHorizontalAlign(HAlign.Center);
		detailHint.setPadding(0, 10, 0, 0);
		// The height is the hint's height, plus 36 for confirmButton, plus the hint's 10 top
		// padding.
		walletPanel.setHeight(detailHint.getHeight2() + 36 + 10);
		walletPanel.addChild2(detailHint);
		
		detailPane = new Pane();
		detailPane.setPercentWidth(80);
		detailPane.setPadding(0, 10, 0, 0);
		detailPane.setLayout(FlowLayouts.columnTopToBottom);
		actionPanel.addChild2(detailPane);
		
		detailLabel = new RichTextLabel(GameEngine.getInstance().getString2(R.string.wxol_convoy_select_15_text), 0xFFFF6C00, 18);
		detailLabel.setFullWidth(true);
		detailLabel.setWrapHeight(true);
		detailPane.addChild2(detailLabel);
		
		goldLabel = new RichTextLabel(GameEngine.getInstance().getString2(R.string.wxol_convoy_select_16_text), 0xFFFFFFFF, 18);
		goldLabel.setPadding(0, 5, 0, 0);
		goldLabel.setFullWidth(true);
		goldLabel.setWrapHeight(true);
		detailPane.addChild2(goldLabel);
		
		costLabel = new RichTextLabel(GameEngine.getInstance().getString2(R.string.wxol_convoy_select_17_text), 0xFFFFFFFF, 18);
		costLabel.setPadding(0, 5, 0, 0);
		costLabel.setFullWidth(true);
		costLabel.setWrapHeight(true);
		detailPane.addChild2(costLabel);
		
		Pane statusPanel = new Pane();
		statusPanel.setFullWidth(true);
		statusPanel.setHeight(36);
		statusPanel.setPadding(0, 10, 0, 0);
		statusPanel.setLayout(FlowLayouts.rowLeftToRight);
		detailPane.addChild2(statusPanel);
		
		LabelView statusHint = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_convoy_select_18_text), 0xFFFFFFFF, 18);
		statusHint.setFullHeight(true);
		statusHint.setWrapWidth(true);
		statusPanel.addChild2(statusHint);
		
		walletLabel = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_convoy_select_19_text) + "   ", 0xFFFFFFFF, 18);
		walletLabel.setFullHeight(true);
		walletLabel.setWrapWidth(true);
		statusPanel.addChild2(walletLabel);
		
		cancelButton = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_convoy_select_20_text));
		cancelButton.setPadding(20, 0, 0, 0);
		cancelButton.setSize(100, 36);
		// joinHandler is written below the constructor, but as an instance field initializer it is
		// assigned before this body runs. The same holds for responseHandler.
		cancelButton.setScrollAction(joinHandler);
		statusPanel.addChild2(cancelButton);
		
		LabelView statusDesc = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_convoy_select_21_text), 0xFF00E4FF, 18);
		statusDesc.setPadding(10, 0, 0, 0);
		statusDesc.setFullHeight(true);
		statusDesc.setWrapWidth(true);
		statusPanel.addChild2(statusDesc);
		
		RichTextLabel desc = new RichTextLabel(GameEngine.getInstance().getString2(R.string.wxol_convoy_select_22_text), 0xFFFFF000, 18);
		desc.setFullWidth(true);
		desc.setWrapHeight(true);
		detailPane.addChild2(desc);
		
		// Both opcodes go to one handler, which switches on the packet's opcode.
		registerHandler(ReceivedPacket.forOpcode((short) 13320), responseHandler);
		registerHandler(ReceivedPacket.forOpcode((short) 13324), responseHandler);
	}
	
	/**
	 * State 0 shows the default wallet text and the cancel button. Any other state shows comment
	 * and hides the button, so comment is read only when state is nonzero.
	 */
	public void setStatus(int state, String comment) {
		if (state == 0) {
			walletLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_convoy_select_19_text));
			cancelButton.setVisible(true);
		} else {
			walletLabel.setText(comment);
			cancelButton.setVisible(false);
		}
	}
	
	private Action joinHandler = new JoinRequestListener(this);
	
	private Action responseHandler = new ConvoyResponseHandler(this);
	
	/**
	 * Rewrites only the funds line, with the same text refresh builds from the panel's weight; the
	 * selection is left alone.
	 */
	public void refreshFunds() {
		StringBuilder buf = new StringBuilder();
		buf.append(GameEngine.getInstance().getString2(R.string.wxol_convoy_select_25_text));
		buf.append(-256).append('|')
			.append(DataSyncManager.INSTANCE.getPanel().getWeight()).append('}');
		buf.append(GameEngine.getInstance().getString2(R.string.wxol_real_money_text));
		fundsLabel.setText(buf.toString());
	}
	
	/**
	 * Clears all highlights and restores joinButton and confirmButton first, so an earlier index-4
	 * state does not linger. It then takes the selection from getScale(), which must be 0 to 4.
	 */
	public void refresh() {
		for (int i = 0; i < slotImages.length; i++) {
			slotImages[i].setBackdrop((LayoutItem) null);
		}
		maxSlot.setBackdrop((LayoutItem) null);
		joinButton.setVisible(true);
		confirmButton.setEnabled2(true);
		
		selectedIndex = DataSyncManager.INSTANCE.getPanel().getScale();
		
		StringBuilder buf = new StringBuilder();
		buf.append(GameEngine.getInstance().getString2(R.string.wxol_convoy_select_25_text));
		buf.append(-256).append('|')
			.append(DataSyncManager.INSTANCE.getPanel().getWeight()).append('}');
		buf.append(GameEngine.getInstance().getString2(R.string.wxol_real_money_text));
		fundsLabel.setText(buf.toString());
		
		statusLabel.setRichText("" +
				GameEngine.getInstance().getString2(R.string.wxol_convoy_select_23_text) + 
				colorCodes[selectedIndex] + names[selectedIndex] + "");
		detailLabel.setRichText("" +
				GameEngine.getInstance().getString2(R.string.wxol_convoy_select_15_text) + 
				colorCodes[selectedIndex] + names[selectedIndex] + "");
		
		StringBuilder sb = new StringBuilder();
		sb.append("").append(GameEngine.getInstance().getString2(R.string.wxol_convoy_select_16_text))
			.append("")
			.append(DataSyncManager.INSTANCE.getPanel().getLabel());
		goldLabel.setRichText(sb.toString());
		// The builder is emptied and reused for the cost line.
		sb.delete(0, sb.length());
		sb.append("").append(GameEngine.getInstance().getString2(R.string.wxol_convoy_select_17_text))
			.append("")
			.append(DataSyncManager.INSTANCE.getPanel().getDescription());
		costLabel.setRichText(sb.toString());
		
		// The panel's index serves as the state argument of setStatus.
		setStatus(DataSyncManager.INSTANCE.getPanel().getIndex(), DataSyncManager.INSTANCE.getPanel().getComment());
		
		// The index-4 handling matches ConvoyResponseHandler, so the two must change together.
		if (selectedIndex == 4) {
			confirmButton.setEnabled2(false);
			maxSlot.setBackdrop(new RoundedBox(0, 0xFFFF0000));
			if (joinButton.isVisible()) { joinButton.setVisible(false); }
		}
		else {slotImages[selectedIndex].setBackdrop(new RoundedBox(0, 0xFFFF0000));}
	}
}
