/*
 * Builds a singleton notice window with a title, a rich-text message, one checkbox and two
 * buttons. Each button's click action stores that button's index in buttonRow into selectedButton
 * and then detaches the dialog. onDetached then runs the callback stored at that index in
 * callbacks. The list therefore needs an entry at every index a button can select, added in button
 * order after clearCallbacks. The right title slot selects the same index as the first button.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

import java.util.LinkedList;
import java.util.List;

public class NoticeDialog extends ThemeWindow {
	private RichTextLabel messageLabel;
	private ChoiceGroup checkBox;
	/**
	 * Indexed by the selected button position; a null entry makes that button run no callback.
	 */
	private List callbacks = null;
	/**
	 * Written by the button handlers just before detach; nothing shown resets it, so it keeps the
	 * last choice.
	 */
	byte selectedButton;
	TextLabel[] buttons = new TextLabel[2];	
	Container buttonRow;
	
	private Container noticeRow;

	public static NoticeDialog instance = new NoticeDialog();

	private NoticeDialog() {
		setWidth(320);
		setBackdrop(ConditionalDrawable.create(R.drawable.npcdialog_skin));
		setPriority(EffectLayer.Priority.top);
		this.callbacks = new LinkedList();

		setAlignment(HAlign.Center, VAlign.Center);

		Container root = new Pane();
		root.setFullSize(true);
		root.setBackground(LayoutHelper.DEFAULT_LISTENER);
		addChild((Widget) root);
		
		buttonRow = new Pane();
		buttonRow.setBackground(FlowLayouts.rowCentered);
		buttonRow.setFullWidth(true);
		buttonRow.setHeight(36);
		buttonRow.setVerticalAlign(VAlign.Bottom);
		root.addChild2((Widget) buttonRow);
		
		buttons[0] = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_button_text_7), -1, 18);
		buttons[0].setPadding(20, 0, 0, 0);
		buttons[0].setMarginXY(10, 4);
		buttonRow.addChild2(buttons[0]);
		buttons[0].setClickAction(new ButtonOneHandler(this));
		
		buttons[1] = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_sure), -1, 18);
		buttons[1].setPadding(20, 0, 0, 0);
		buttons[1].setMarginXY(10, 4);
		buttonRow.addChild2(buttons[1]);
		buttons[1].setClickAction(new ButtonTwoHandler(this));
		
		this.noticeRow = new Pane();
		this.noticeRow.setFullWidth(true);
		this.noticeRow.setMarginAll(10);
		this.noticeRow.setBackground(LayoutHelper.DEFAULT_LISTENER);
		root.addChild2((Widget) this.noticeRow);
		
		this.checkBox = new ChoiceGroup((byte) 1, FlowLayouts.rowLeftToRight);
		this.checkBox.setFullWidth(true);
		this.checkBox.setHeight(32);
		this.checkBox.addItem(GameEngine.getInstance().getString2(R.string.wxol_no_notice_nexttime), -1, -1);
		this.checkBox.setVerticalAlign(VAlign.Bottom);
		this.noticeRow.addChild2((Widget) this.checkBox);
		
		// Width 300 fits inside the 320-wide window.
		messageLabel = new RichTextLabel("", -1, 18);
		messageLabel.setWidth(300);
		messageLabel.setVerticalAlign(VAlign.Top);
		this.noticeRow.addChild2(messageLabel);
		
		// The right title slot gets its own handler, which picks the first button's index like a
		// click on that button.
		ActionListener confirmAction = new ConfirmHandler(this);
		getRightSlot().setClickAction(confirmAction);
	}

	public void setMessage(String title, String body) {
		setTitle(title);
		messageLabel.setRichText(body);
	}

	public void addCallback(ActionListener callback) {
		callbacks.add(callback);
	}

	public void clearCallbacks() {
		// Also clears the checkbox by passing a null index array, so each new notice starts
		// without the old choice.
		this.checkBox.setSelectedIndices((byte[]) null);
		callbacks.clear();
	}

	@Override
	public void onDetached() {
		// List.get throws if callbacks has no entry at selectedButton; the callback receives null
		// instead of an event.
		ActionListener callback = (ActionListener) callbacks.get(selectedButton);
		if (callback != null) {
			callback.run(null);
		}
	}
	
	@Override
    public int getHeight2() {
    	
    	// Adds fixed amounts to the message height, including the 36 of buttonRow and the 32 of
    	// the checkbox; for example a 20-pixel message gives 20+36+40+32+25 = 153, and the total
    	// never goes below 120.
    	int height = this.messageLabel.getHeight2() + 36 + 40 + 32 + 25;
    	return height >= 120 ? height : 120;
   	}
    
    public boolean isChecked() {
    	// Reports checked whenever updateHandlerFlags on the checkbox returns a non-null value.
    	return this.checkBox.updateHandlerFlags() != null;
    }
}
