/*
 * Shows a centred box holding a message, a footer with a countdown and an auto-close note, and a
 * close button supplied by the caller. show() fills it in for each use and keeps the callback, and
 * a foreground item that draws nothing runs that callback once the countdown finishes.
 */
package tx.ui;

import android.graphics.Canvas;

import com.game.app.GameEngine;
import com.game.app.R;

public class CountdownDialog extends Attachable {
    private CountdownView countdownLabel;
    private LabelView autoCloseText;
    private RichTextLabel messageLabel;
    private Pane footer;
    private Pane closeArea;
    private Pane contentBox;

    private Action callback;

    public CountdownDialog() {
        setPriority(EffectLayer.Priority.top);
        setAlignment(HAlign.Center, VAlign.Center);
        setPercentWidth(45);
        setHeight(220);
        setForeground(new TimeoutTask());
        setBackdrop(ConditionalDrawable.create(R.drawable.npcdialog_skin));
        closeArea = new Pane();
        closeArea.setSize(100, 36);
        closeArea.setAlignment(HAlign.Right, VAlign.Bottom);
        closeArea.setLayout(FlowLayouts.rowRightToLeft);
        closeArea.setPadding(0, 0, 10, 10);
        addChild(closeArea);
        contentBox = new Pane();
        contentBox.setFullWidth(true);
        contentBox.setHeight(114);
        contentBox.setLayout(FlowLayouts.columnTopToBottom);
        addChild(contentBox);
        contentBox.setMarginAll(10);
        messageLabel = new RichTextLabel("", -1, 20);
        messageLabel.setPercentWidth(99);
        messageLabel.setHorizontalAlign(HAlign.Center);
        messageLabel.setWrapHeight(true);
        contentBox.addChild2(messageLabel);
        footer = new Pane();
        footer.setPercentWidth(80);
        footer.setHeight(36);
        footer.setVerticalAlign(VAlign.Bottom);
        footer.setPadding(25, 0, 10, 10);
        footer.setLayout(FlowLayouts.rowLeftToRight);
        addChild(footer);
        countdownLabel = new CountdownView();
        countdownLabel.setTextColor(-256);
        countdownLabel.setWrapSize(true);
        countdownLabel.setVerticalAlign(VAlign.Center);
        countdownLabel.setTextSize(20);
        footer.addChild2(countdownLabel);
        autoCloseText = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_autoclose_after), -1, 20);
        autoCloseText.setVerticalAlign(VAlign.Center);
        autoCloseText.setWrapSize(true);
        footer.addChild2(autoCloseText);
    }

    public void show(int duration, String text, String closeText, TextLabel closeButton, Action callback) {
        // The countdown's width is derived from its measured width after the duration is set:
        // above 60000 it gets half minus 5, otherwise a quarter minus 2, so a measured 100 gives
        // 45 or 23.
        countdownLabel.setDuration((long) duration);
        int tmpWidth = countdownLabel.getWidth2();
        if (duration > 60000) {
            countdownLabel.setWidth(tmpWidth / 2 - 5);
        } else {
            countdownLabel.setWidth(tmpWidth / 4 - 2);
        }
        messageLabel.setRichText(text);
        // Content height is the wrapped message plus the footer plus 20; the dialog drops to 180
        // only when 60 plus that plus the close area exceeds 180, e.g. 100 and 36 make 196, so
        // 180, otherwise it keeps its current height.
        int height = messageLabel.getHeight2() + footer.getHeight2() + 20;
        contentBox.setHeight(height);
        if (40 + 20 + height + closeArea.getHeight2() > 180) {
            setHeight(180);
        }
        autoCloseText.setText(closeText);
        closeArea.removeAllChildren();
        closeArea.addChild2(closeButton);
        // The callback runs both on a button press and, through the timeout hook, when the
        // countdown ends.
        closeButton.setScrollAction(callback);
        this.callback = callback;
    }

    private class TimeoutTask extends LayoutItem {

        public TimeoutTask() {
        }

        @Override
        public void reset() {
            super.reset();
            // Clearing the callback after running it keeps it from firing on every later reset; it
            // is run with a null event.
            if (callback != null && countdownLabel.isFinished()) {
                callback.run(null);
                callback = null;
            }
        }

        @Override
        public void draw(Canvas canvas, Widget hint) {
        }
    }


}
