/*
 * Builds a recharge form into a parent pane: a choice group of fixed amounts, a numeric masked
 * field for a custom amount, and a row with confirm and close buttons. Choosing an amount empties
 * the field, and the field's input action sets the choice index to -99, so only one input is
 * active. requestRecharge reads the active one and opens a confirmation dialog whose action sends
 * the request. The reply, on event 0x3311, starts the payment. buildPanel must run first, since it
 * creates the selector and the field.
 */
package tx.ui;

import com.game.app.GameEngine;

/**
 * A panel for recharge
 */
public class RechargePanel extends Pane {
    /**
     * Option labels, matched to amounts by index.
     */
    public static final String[] amountLabels = {
            "", "", "", "", "", "", ""
    };
    /**
     * requestRecharge reads amounts[selectedIndex] directly, so this array must have the same
     * length and order as the options that buildPanel adds.
     */
    public static final int[] amounts = {
            100, 300, 500, 1000, 2000, 5000, 10000
    };

    /**
     * The pane passed to buildPanel. The button row is added to it as well.
     */
    Pane parent2;
    Action closeListener;
    ChoiceGroup amountSelector;
    TextInput inputField;
    /**
     * The last amount accepted by requestRecharge. RechargeSendListener and PayRequestListener
     * read it later, so it has to stay set until the payment starts.
     */
    int amount;
    private Action payListener = new PayRequestListener(this);
    private Action confirmListener = new ConfirmListener(this);

    /**
     * Adds the bottom button row to parent2. buildPanel calls it after parent2 is set.
     */
    private void updateHandlerFlags() {
        Pane pane = new Pane();
        pane.setFullWidth(true);
        pane.setHeight(40);
        pane.setPadding(0, 0, 0, 10);
        pane.setVerticalAlign(VAlign.Bottom);
        pane.setLayout(FlowLayouts.rowCentered);
        parent2.addChild2(pane);

        TextLabel confirmButton = new TextLabel("");
        confirmButton.setSize(100, 40);
        confirmButton.setScrollAction(confirmListener);
        pane.addChild2(confirmButton);

        TextLabel closeButton = new TextLabel("");
        closeButton.setSize(100, 40);
        closeButton.setPadding(50, 0, 0, 0);
        closeButton.setScrollAction(closeListener);
        pane.addChild2(closeButton);
    }

    /**
     * Index -99 means the custom field is active. Its text must parse to a positive integer;
     * otherwise a toast is shown and no dialog opens, and text that does not parse also clears the
     * field. Any other index reads from amounts. For example, index 2 gives amount 500, shown with
     * a coin amount of 500000.
     */
    final void requestRecharge() {
        if (amountSelector.updateHandlerFlags()[0] == -99) {
            String inputText = (inputField.getText());
            try {
                int parsed = Integer.parseInt(inputText);
                if (parsed <= 0) {
                    GameEngine.showToast("");
                    return;
                }
                amount = parsed;
            } catch (NumberFormatException e) {
                GameEngine.showToast("");
                inputField.setText("");
                return;
            }
        } else {
            amount = amounts[amountSelector.updateHandlerFlags()[0]];
        }

        // The request is sent only if the user confirms. The dialog is kept on
        // TabPanel.instance.contentHolder.
        Action confirm = new RechargeSendListener(this);
        int coinAmount = amount * 1000;
        int rmb = amount;
        TabPanel.instance.contentHolder = Dialogs.showConfirm("" + rmb + "" + coinAmount + "", confirm, null);
        TabPanel.instance.contentHolder.setOpen(true);
    }

    public void buildPanel(Pane parent) {
        parent2 = parent;
        Pane holder = new Pane();
        holder.setLayout(FlowLayouts.columnTopToBottom);
        holder.setFullSize(true);
        holder.setMarginXY(10, 4);
        holder.setHorizontalAlign(HAlign.Center);

        parent2.addChild2(holder);
        LabelView label = new LabelView("", 0xffff6000, 18);
        label.setAutoSize(true);
        label.setPadding(0, 15, 0, 0);
        holder.addChild2(label);

        amountSelector = new ChoiceGroup((byte) 0, FlowLayouts.flowWrapRows);
        amountSelector.setFullWidth(true);
        amountSelector.setMinHeight(35);
        amountSelector.setSpacing(10);
        amountSelector.setMode((byte) 0);
        // Picking a fixed amount empties the custom field.
        amountSelector.setListener(new ClearInputListener(this));
        holder.addChild2(amountSelector);

        for (int i = 0; i < amountLabels.length; ++i) {
            Pane option = amountSelector.addItem(amountLabels[i], 0xff00ff00, 20);
            option.setPadding(10, 20, 0, 0);
        }

        // Selects the first amount at the start, so requestRecharge has a valid index before any
        // input.
        amountSelector.setSelectedIndex((byte) 0);

        label = new LabelView("", 0xffff6000, 18);
        label.setAutoSize(true);

        holder.addChild2(label);

        Pane row2 = new Pane();
        row2.setFullWidth(true);
        row2.setHeight(label.getHeight2());
        row2.setLayout(FlowLayouts.rowLeftToRight);
        holder.addChild2(row2);

        inputField = new TextInput("", -1, 18);
        inputField.setCursorOffset(2);
        inputField.setMasked(true);
        inputField.setMinWidth(30);
        inputField.setNumeric(true);
        // Editing the field sets the selector to -99, which makes requestRecharge use the typed
        // value.
        inputField.setInputAction(new ResetInputListener(this));
        row2.addChild2(inputField);

        label = new LabelView("", 0xffff6000, 18);
        label.setAutoSize(true);
        row2.addChild2(label);
        RichTextLabel rechargeNote = new RichTextLabel("", 0xffff6000, 18);
        rechargeNote.setMinWidth(90);
        rechargeNote.setMinHeight(45);

        rechargeNote.setPadding(0, 5, 0, 0);
        rechargeNote.setAutoSize(true);
        holder.addChild2(rechargeNote);
        updateHandlerFlags();
        // Replies with event code 0x3311 go to payListener, which starts the payment.
        holder.bindEventAction((short) 0x3311, payListener);
    }
}
