/*
 * Builds modal message and confirm dialogs whose button captions depend on the stage region. Each
 * show call creates a Dialog, sets its rich-text body and adds buttons, keeping a handler list
 * parallel to the button bar. A SelectionHandler on each button stores the pressed index and
 * detaches the dialog, and onDetached then runs the handler at that index. The static backdrops
 * are read when a dialog or button is built, so they must be set before the show calls.
 */
package tx.ui;

import java.util.LinkedList;
import java.util.List;

public class Dialogs {
    static LayoutItem sharedStyle = null;
    static LayoutItem sharedTheme = null;

    /**
     * The switch has no default, so regions other than cn and tw get null; the cancel and close
     * captions work the same way.
     */
    public static final String getConfirmText() {
        String tip = null;
        switch(Stage.getInstance().getRegion()) {
            case cn:
                tip = "确定"; break;
            case tw:
                tip = "確定"; break;
        }
        return tip;
    }

    /**
     * Cancel is added first, at index 0, so its handler also runs if the dialog is detached with
     * no button pressed, since selected starts at 0.
     */
    public static final Attachable showConfirm(String message, Action okHandler, Action cancelHandler) {
        Dialog dialog = new Dialog();
        dialog.contentText.setRichText(message);
        dialog.addButton(getCancelText(), cancelHandler);
        dialog.addButton(getConfirmText(), okHandler);
        dialog.setKeepAttachedAndSync(true);
        return dialog;
    }

    public static final void show(String message) {
        showWithHandler(message, null);
    }

    public static final void showWithHandler(String message, Action handler) {
        showSized(message, handler, 320, 0);
    }

    public static final void showSized(String message, Action handler, int width, int height) {
        Dialog dialog = new Dialog(width, height);
        dialog.contentText.setRichText(message);
        dialog.addButton(getCloseText(), handler);
        dialog.setKeepAttachedAndSync(true);
    }

    public static void setDefaultStyle(LayoutItem style) {
        sharedStyle = style;
    }

    public static final String getCancelText() {
        String tip = null;
        switch(Stage.getInstance().getRegion()) {
            case cn:
                tip = "取消"; break;
            case tw:
                tip = "取消"; break;
        }
        return tip;
    }

    public static void setSharedStyle(LayoutItem style) {
        // Sets sharedTheme, the backdrop addButton gives each new button; the dialog backdrop is
        // sharedStyle, set by setDefaultStyle.
        sharedTheme = style;
    }

    public static final String getCloseText() {
        String tip = null;
        switch(Stage.getInstance().getRegion()) {
            case cn:
                tip = "关闭"; break;
            case tw:
                tip = "關閉"; break;
        }
        return tip;
    }

    static final class Dialog extends Attachable {
        byte selected;
        RichTextLabel contentText = null;
        Pane buttonBar = null;
        List handlers = null;

        Dialog() { this(320, 0); }

        Dialog(int width, int height) {
            setLayoutListener(GravityLayouts.columnStretchLast);
            setMarginAll(10);
            setSize(width, height);
            setKeepAttached(true);
            setBackdrop(sharedStyle);
            setPriority(EffectLayer.Priority.top);
            setAlign(HAlign.Center, VAlign.Center);

            handlers = new LinkedList();
            buttonBar = new Pane();
            buttonBar.setContent(FlowLayouts.rowRightToLeft);
            buttonBar.setFullWidth(true);
            buttonBar.setHeight(35);
            buttonBar.setVerticalAlign(VAlign.Bottom);
            addChild(buttonBar);

            contentText = new RichTextLabel("", -1, 18);
            // 20 narrower than the dialog, leaving the 10 margin on each side.
            contentText.setWidth(width-20);
            contentText.setVerticalAlign(VAlign.Top);
            addChild(contentText);
        }

        void addButton(String caption, Action handler) {
            LabelView button = new LabelView(caption, -1, 18);
            button.setAutoSize(true);
            button.setHeight(32);
            button.setBackdrop(sharedTheme);
            button.setFocusRequested(true);
            button.setPadding(20, 0, 0, 0);
            button.setMarginXY(10, 3);
            buttonBar.addChild2(button);
            button.setScrollAction(new SelectionHandler(this, button));
            // The handler's list index must match the button's child index in buttonBar, which
            // SelectionHandler stores in selected.
            handlers.add(handler);
        }

        @Override
        public void onDetached() {
            // At least one button must have been added or get throws; a null handler lets a button
            // simply close the dialog.
            Action handler = (Action) handlers.get(selected);
            if (handler != null)
                handler.run(null);
        }

        @Override
        public int getHeight2() {
            int minHeight = 120;
            int height = super.getHeight2();
            // Without a fixed height this is the text height plus 35 for the button bar and 20 for
            // the top and bottom margins, so 40 of text gives 95, raised to the 120 minimum.
            if (height == 0)
                height = contentText.getHeight2() + 35 + 20;
            return (height >= minHeight)? height: minHeight;
        }
    }
}
