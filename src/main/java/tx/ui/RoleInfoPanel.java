/*
 * Shows a fixed 360 by 370 detail card for one PayItemInfo through the shared static instance. The
 * card holds a portrait and name header, a rank line, description and extra text, a grid with a
 * summary plus three attribute lines, the credit and money costs, and two buttons. The constructor
 * only builds empty widgets. setRole fills them, compares the two costs with the player's rank and
 * size values, colours each unmet cost differently and hides the ConfirmClickListener2 button
 * unless every check passes.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

public class RoleInfoPanel extends Pane {
    /**
     * Created eagerly when the class initializes, so the constructor runs at that point.
     */
    public static RoleInfoPanel instance = new RoleInfoPanel();
    private LabelView[] attributeLabels;
    private LabelView creditLabel;
    private Widget portrait;
    private LabelView nameLabel;
    private LabelView skillLabel;
    private RichTextLabel descriptionLabel;
    private RichTextLabel titleField;
    private LabelView summaryLabel;
    PayItemInfo role;
    private TextLabel confirmButton;
    /**
     * Evaluated at class initialization, so GameEngine.getInstance must already work then. The
     * three names pair by index with attributeLabels and with the first three entries of
     * getItemIds.
     */
    private static final String[] attributeNames = {GameEngine.getInstance().getString2(R.string.wxol_role_role_23_text), GameEngine.getInstance().getString2(R.string.wxol_role_role_24_text), GameEngine.getInstance().getString2(R.string.wxol_role_role_25_text)};
    private LabelView headingLabel;
    private LabelView moneyLabel;
    private LabelView rankLabel;

    public RoleInfoPanel() {
        // The length of 3 fixes how many attribute labels exist and must match attributeNames and
        // the loop in setRole.
        this.attributeLabels = new LabelView[3];
        setWidth(360);
        setHeight(370);
        setBackdrop(ConditionalDrawable.create(R.drawable.npcdialog_skin));
        setLayout(FlowLayouts.columnStretchLast);
        Pane topRow = new Pane();
        topRow.setFullWidth(true);
        topRow.setHeight(60);
        topRow.setLayout(FlowLayouts.rowStretchLast);
        addChild2(topRow);
        this.portrait = new Widget();
        this.portrait.setSize(50, 50);
        this.portrait.setPadding(10, 0, 0, 0);
        this.portrait.setVerticalAlign(VAlign.Center);
        topRow.addChild2(this.portrait);
        Pane detailColumn = new Pane();
        detailColumn.setFullHeight(true);
        detailColumn.setPadding(10, 10, 0, 0);
        detailColumn.setLayout(FlowLayouts.columnTopToBottom);
        topRow.addChild2(detailColumn);
        this.nameLabel = new LabelView();
        this.nameLabel.setPercentHeight(50);
        this.nameLabel.setTextColor(-16711936);
        this.nameLabel.setTextSize(20);
        this.nameLabel.setVerticalAlign2(VAlign.Center);
        detailColumn.addChild2(this.nameLabel);
        this.skillLabel = new LabelView();
        this.skillLabel.setPercentHeight(50);
        this.skillLabel.setTextColor(-1);
        this.skillLabel.setTextSize(18);
        this.skillLabel.setVerticalAlign2(VAlign.Center);
        detailColumn.addChild2(this.skillLabel);
        this.rankLabel = new LabelView();
        this.rankLabel.setWrapSize(true);
        this.rankLabel.setPadding(10, 0, 0, 0);
        this.rankLabel.setTextColor(-1);
        this.rankLabel.setTextSize(18);
        addChild2(this.rankLabel);
        this.descriptionLabel = new RichTextLabel();
        this.descriptionLabel.setPercentWidth(96);
        this.descriptionLabel.setWrapHeight(true);
        this.descriptionLabel.setPadding(10, 0, 0, 0);
        this.descriptionLabel.setFontSize(-1);
        this.descriptionLabel.setMaxLength(18);
        addChild2(this.descriptionLabel);
        this.titleField = new RichTextLabel();
        this.titleField.setPercentWidth(96);
        this.titleField.setWrapHeight(true);
        this.titleField.setPadding(10, 10, 0, 0);
        this.titleField.setFontSize(-16711681);
        this.titleField.setMaxLength(18);
        addChild2(this.titleField);
        // The summary and the three attribute labels are each 45% wide, and the wrapping flow
        // layout places them in rows.
        Pane attributeBox = new Pane();
        attributeBox.setPercentSize(100, 20);
        attributeBox.setLayout(FlowLayouts.flowWrapRows);
        addChild2(attributeBox);
        this.summaryLabel = new LabelView();
        this.summaryLabel.setPercentWidth(45);
        this.summaryLabel.setWrapHeight(true);
        this.summaryLabel.setPadding(10, 5, 0, 0);
        this.summaryLabel.setTextColor(-1);
        this.summaryLabel.setTextSize(18);
        attributeBox.addChild2(this.summaryLabel);
        for (int i = 0; i < this.attributeLabels.length; i++) {
            this.attributeLabels[i] = new LabelView();
            this.attributeLabels[i].setPercentWidth(45);
            this.attributeLabels[i].setWrapHeight(true);
            this.attributeLabels[i].setPadding(10, 5, 0, 0);
            this.attributeLabels[i].setWrapHeight(true);
            this.attributeLabels[i].setTextColor(-1);
            this.attributeLabels[i].setTextSize(18);
            attributeBox.addChild2(this.attributeLabels[i]);
        }
        this.headingLabel = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_role_1_text), -16724737, 18);
        this.headingLabel.setWrapSize(true);
        this.headingLabel.setPadding(10, 0, 0, 0);
        addChild2(this.headingLabel);
        this.creditLabel = new LabelView();
        this.creditLabel.setWrapSize(true);
        this.creditLabel.setTextColor(-256);
        this.creditLabel.setTextSize(18);
        this.creditLabel.setPadding(10, 0, 0, 0);
        addChild2(this.creditLabel);
        this.moneyLabel = new LabelView();
        this.moneyLabel.setWrapSize(true);
        this.moneyLabel.setTextColor(-256);
        this.moneyLabel.setTextSize(18);
        this.moneyLabel.setPadding(10, 0, 0, 0);
        addChild2(this.moneyLabel);
        Pane buttonRow = new Pane();
        buttonRow.setFullWidth(true);
        buttonRow.setLayout(FlowLayouts.rowCentered);
        addChild2(buttonRow);
        // This button's visibility is decided at the end of setRole.
        this.confirmButton = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_role_2_text));
        this.confirmButton.setSize(80, 30);
        this.confirmButton.setVerticalAlign(VAlign.Bottom);
        this.confirmButton.setPadding(0, 0, 0, 5);
        this.confirmButton.setScrollAction(new ConfirmClickListener2(this));
        buttonRow.addChild2(this.confirmButton);
        TextLabel serverButton = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_server_1_text));
        serverButton.setSize(80, 30);
        serverButton.setVerticalAlign(VAlign.Bottom);
        serverButton.setPadding(30, 0, 0, 5);
        serverButton.setScrollAction(new CloseClickListener2(this));
        buttonRow.addChild2(serverButton);
    }

    /**
     * A null role only clears the field; every label keeps the previous role's text and the
     * confirm button keeps its last visibility.
     */
    public void setRole(PayItemInfo role) {
        this.role = role;
        if (this.role != null) {
            // The portrait bitmap is chosen from the role's reward count.
            this.portrait.setBackdrop(new BitmapBackground(ImageCache.getTitleBitmap(role.getRewardCount())));
            this.nameLabel.setText(role.getName());
            this.skillLabel.setText(String.valueOf(GameEngine.getInstance().getString2(R.string.wxol_skill_4_text)) + role.getCount() + GameEngine.getInstance().getString2(R.string.wxol_forge_12_text));
            // The rank line is the role_56 text followed by ItemData2's name for the role's type,
            // cast to int.
            this.rankLabel.setText(String.valueOf(GameEngine.getInstance().getString2(R.string.wxol_role_role_56_text)) + ItemData2.nameOf((int) role.getType()));
            this.descriptionLabel.setRichText(String.valueOf(GameEngine.getInstance().getString2(R.string.wxol_role_role_49_text)) + "@{#ffffff00}" + role.getDesc());
            this.titleField.setRichText(role.getExtra());
            this.summaryLabel.setText(String.valueOf(GameEngine.getInstance().getString2(R.string.wxol_role_role_55_text)) + role.getPrice());

            for (int i = 0; i < 3; i++) {
                // getItemIds must return at least three entries, or this loop throws
                // ArrayIndexOutOfBoundsException.
                this.attributeLabels[i].setText(attributeNames[i] + role.getItemIds()[i]);
            }

            // the confirm button is shown only if the player can afford the price
            boolean canPay = true;
            // The comparison is strict, so a cost equal to the player's rank passes. For example,
            // a cost of 500 against rank 300 switches the credit label from -1 to -65536 and
            // clears canPay.
            if (role.getMaxValue() > PlayerState.INSTANCE.getPlayerData().getRank()) {
                this.creditLabel.setTextColor(-65536);
                canPay = false;
            } else {
                this.creditLabel.setTextColor(-1);
            }

            this.creditLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_credit_text) +"  " + role.getMaxValue());

            // The money check follows the same rule against the player's size: getMinValue 200
            // with size 200 passes, and size 199 fails.
            if (role.getMinValue() > PlayerState.INSTANCE.getPlayerData().getSize()) {
                this.moneyLabel.setTextColor(-65536);
                canPay = false;
            } else {
                this.moneyLabel.setTextColor(-1);
            }

            this.moneyLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_game_money_text) + "  " + role.getMinValue());

            // Level -100 hides the button whatever the costs are, and it changes no label colour.
            if (role.getLevel() == -100) {
                canPay = false;
            }

            // Each of the three checks can clear canPay, so the button shows only when all three
            // pass.
            if (canPay) {
                this.confirmButton.setVisible(true);
            } else {
                this.confirmButton.setVisible(false);
            }
        }
    }
}
