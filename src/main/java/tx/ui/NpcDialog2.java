/*
 * Builds centred top-layer dialogs with a wrapped rich-text message above a bottom bar of buttons.
 * Static factories cover server-driven option lists, one-button notices and a bare text box that
 * callers fill with addButton(). initWithButtons() or initText() must run before addButton() or
 * bindListeners(), since they create the bar and the button array.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

public class NpcDialog2 extends Attachable {
    private RichTextLabel messageLabel;

    private Pane buttonBar;
    /**
     * Set only by initWithButtons(); createText() leaves it null.
     */
    private TextLabel[] buttons;
    private Action closeListener = new DefaultCloseListener(this);

    /**
     * Sends the pressed button's index back through the shared record; each option button gets one
     * with its own index.
     */
    private static class OptionListener implements Action {
        byte index;
        StringArrayRecord data;
        NpcDialog2 owner;

        public OptionListener(byte b, StringArrayRecord oi, NpcDialog2 npcbox) {
            index = b;
            data = oi;
            owner = npcbox;
        }

        @Override
        public void run(Event e) {
            // With no options count nothing is sent and the dialog stays open, though the event is
            // still marked handled.
            if (data.getNumber() > 0) {
                Packet pk = Packet.createWithOpcode((short) 28675);
                // All buttons share one record, so each press overwrites its flags and kind before
                // it is written to the packet.
                data.clearFlags();
                data.setKind(index);
                data.addFlags(8 | 1);
                pk.writeBody(data);
                GameEngine.getInstance().getSession().send(pk);
                owner.detach2();
            }
            e.markDone();
        }
    }

    private NpcDialog2() {
        setPriority(EffectLayer.Priority.top);
    }

    public static final NpcDialog2 createFromData(StringArrayRecord data, Action[] listeners) {
        NpcDialog2 referer = new NpcDialog2();
        referer.setKeepAttached(true);
        referer.initWithButtons(data.getName(), data.getNames());
        // A positive count gives each button an option listener; otherwise the caller's listeners
        // are bound, with the last button closing.
        if (data.getNumber() > 0) {
            for (byte b = 0; b < referer.buttons.length; ++b) {
                referer.buttons[b].setScrollAction(new OptionListener(b, data, referer));
            }
        } else if (listeners != null) {
            referer.bindListeners(listeners);
        }
        referer.setKeepAttachedAndSync(true);
        // This replaces the height set by initWithButtons(), so a 120-pixel message gives 180; the
        // dialog is returned unattached.
        referer.setHeight(30 + 30 + referer.messageLabel.getHeight2());
        return referer;
    }

    /**
     * Wraps the text in a record and shows it as a one-button notice.
     */
    public static final void showText(String message) {
        final NameValueRecord data = new NameValueRecord();
        data.setName(message);
        showMessage(data);
    }

    public static final void showMessage(NameValueRecord data) {
        NpcDialog2 referer = new NpcDialog2();
        referer.setKeepAttached(true);
        referer.initWithButtons(data.getName(), new String[]{GameEngine.getInstance().getString2(R.string.wxol_button_text_4)});
        referer.buttons[0].setScrollAction(referer.closeListener);
        referer.attach();
    }

    /**
     * Only the name is used, so this shows the same one-button notice as showMessage().
     */
    public static final void showChoice(NameByteRecord data) {
        NpcDialog2 referer = new NpcDialog2();
        referer.setKeepAttached(true);
        referer.initWithButtons(data.getName(), new String[]{GameEngine.getInstance().getString2(R.string.wxol_button_text_4)});
        referer.buttons[0].setScrollAction(referer.closeListener);
        referer.attach();
    }

    /**
     * Gives a dialog with an empty button bar and no attach; callers add buttons and attach it.
     */
    public static final NpcDialog2 createText(String message) {
        NpcDialog2 referer = new NpcDialog2();
        referer.initText(message);
        return referer;
    }

    public void addButton(String text, Action listener) {
        final ThemeButton b = new ThemeButton(text, -1, 18);
        b.setPadding(20, 0, 0, 0);
        b.setMarginXY(10, 4);
        // A null listener makes the button close this dialog.
        if (listener != null) {
            b.setScrollAction(listener);
        } else {
            b.setScrollAction(new ButtonCloseListener(this));
        }
        buttonBar.addChild2(b);
    }

    public void initWithButtons(String text, String[] buttonTexts) {
        setKeepAttached(true);
        setBackdrop(ConditionalDrawable.create(R.drawable.npcdialog_skin));
        setPriority(EffectLayer.Priority.top);
        setAlignment(HAlign.Center, VAlign.Center);
        setWidth(320);
        setMarginAll(10);
        messageLabel = new RichTextLabel(text, -1, 18);
        messageLabel.setWidth(300);
        messageLabel.setWrapHeight(true);
        messageLabel.setVerticalAlign(VAlign.Top);
        final int height = messageLabel.getHeight2();
        // Messages taller than 98 set the height to message plus 50, so 120 gives 170; shorter
        // ones get a fixed 144.
        if (height > 98) {
            setHeight(height + 50);
        } else {
            setHeight(144);
        }
        addChild(messageLabel);
        buttonBar = new Pane();
        buttonBar.setLayout(FlowLayouts.rowRightToLeft);
        buttonBar.setFullWidth(true);
        buttonBar.setHeight(36);
        buttonBar.setVerticalAlign(VAlign.Bottom);
        addChild(buttonBar);
        buttons = new TextLabel[buttonTexts.length];
        for (int i = 0; i < buttons.length; ++i) {
            buttons[i] = new TextLabel(buttonTexts[i]);
            buttons[i].setSize(80, 36);
            if (buttons.length > 1) {
                buttons[i].setPadding(10, 0, 0, 0);
            }
            buttonBar.addChild2(buttons[i]);
        }
    }

    public void bindListeners(Action[] listeners) {
        // Needs at least one button and at least buttons.length - 1 listeners; the last button
        // always gets the close action and extra listeners are ignored.
        for (int i = 0; i < buttons.length - 1; ++i) {
            buttons[i].setScrollAction(listeners[i]);
        }
        buttons[buttons.length - 1].setScrollAction(closeListener);
    }

    public void initText(String text) {
        setKeepAttached(true);
        setBackdrop(ConditionalDrawable.create(R.drawable.npcdialog_skin));
        setPriority(EffectLayer.Priority.top);
        setAlignment(HAlign.Center, VAlign.Center);
        setWidth(320);
        setMarginAll(10);
        messageLabel = new RichTextLabel(text, -1, 18);
        messageLabel.setWidth(300);
        messageLabel.setWrapHeight(true);
        messageLabel.setVerticalAlign(VAlign.Top);
        final int height = messageLabel.getHeight2();
        // The threshold and extra here are 104 and 40, so a 110 message gives 150; no buttons are
        // created.
        if (height > 104) {
            setHeight(height + 40);
        } else {
            setHeight(144);
        }
        addChild(messageLabel);
        buttonBar = new Pane();
        buttonBar.setLayout(FlowLayouts.rowRightToLeft);
        buttonBar.setFullWidth(true);
        buttonBar.setHeight(36);
        buttonBar.setVerticalAlign(VAlign.Bottom);
        addChild(buttonBar);
    }

    @Override
    public void onAttached() {
        super.onAttached();
    }

}
