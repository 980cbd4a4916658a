/*
 * Builds the single guild settings dialog: a title bar with a close button, two labelled text
 * inputs, a one-line labelled input, and save and cancel buttons. A caller passes the guild record
 * to setGuildInfo, calls refreshFields to copy three of its strings into the inputs, then attaches
 * the dialog. The inputs are package-visible so GuildSettingSaveListener can read them back. The
 * save listener writes them through the same three record setters that refreshFields reads from,
 * so the values round-trip. The close and cancel buttons only detach the dialog.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

public class GuildSettingDialog extends Attachable {
    /**
     * Set only through setGuildInfo. refreshFields reads it and does nothing while it is null.
     */
    private ItemData4 guildInfo;
    /**
     * Shared instance built when the class loads. The constructor is private, so every caller uses
     * this one, and text typed into its inputs persists between openings.
     */
    public static GuildSettingDialog INSTANCE = new GuildSettingDialog();
    /**
     * Filled from the record's getIconPath and read back by the save listener into setIconPath.
     */
    TextInput nameInput;
    /**
     * Filled from getSoundPath and written back through setSoundPath.
     */
    TextInput noticeInput;
    /**
     * Filled from getTooltip and written back through setTooltip.
     */
    TextInput optionInput;
    private Action saveListener = new GuildSettingSaveListener(this);
    private Action cancelListener = new GuildSettingCancelListener(this);
    private TextLabel closeButton;

    private GuildSettingDialog() {
        super();
        setPercentSize(50, 80);
        setHorizontalAlign(HAlign.Center);
        setVerticalAlign(VAlign.Center);
        setPriority(EffectLayer.Priority.top);

        setBackdrop(ConditionalDrawable.create(R.drawable.npcdialog_skin));
        setLayoutStyle(FlowLayouts.columnTopToBottom);
        Pane titlePane = new Pane();
        titlePane.setPercentSize(100, 15);
        addChild(titlePane);
        LabelView titleLabel = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_guild_set_1_text));
        titleLabel.setWrap(true);
        titleLabel.setAlignment(HAlign.Center, VAlign.Top);
        titleLabel.setPadding(0, 5, 0, 0);

        titleLabel.setTextColor(-1);
        titleLabel.setTextSize(20);
        titlePane.addChild2(titleLabel);

        this.closeButton = new TextLabel();
        this.closeButton.setHorizontalAlign(HAlign.Right);
        this.closeButton.setVerticalAlign(VAlign.Top);
        this.closeButton.setSize(48, 48);
        this.closeButton.setStyles(ConditionalDrawable.create(R.drawable.btn_close_normal),
                ConditionalDrawable.create(R.drawable.btn_close_press), null);
        // The close button gets its own listener instance rather than cancelListener; both only
        // detach the dialog.
        this.closeButton.setScrollAction(new GuildSettingCloseListener(this));
        titlePane.addChild2(this.closeButton);
        Pane namePane = new Pane();
        namePane.setPercentSize(100, 25);
        namePane.setLayoutStyle(FlowLayouts.columnStretchLast);
        addChild(namePane);
        LabelView nameTitle = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_guild_set_2_text));
        nameTitle.setPercentSize(100, 25);

        nameTitle.setTextColor(-1);
        nameTitle.setTextSize(20);
        nameTitle.setPadding(10, 0, 0, 0);
        namePane.addChild2(nameTitle);
        this.nameInput = new TextInput("", -1, 18, false);
        this.nameInput.setPercentSize(90, 70);
        this.nameInput.setHorizontalAlign(HAlign.Center);
        namePane.addChild2(this.nameInput);
        Pane noticePane = new Pane();
        noticePane.setPercentSize(100, 25);
        noticePane.setPadding(0, 10, 0, 0);
        noticePane.setLayoutStyle(FlowLayouts.columnStretchLast);
        addChild(noticePane);
        LabelView noticeTitle = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_guild_set_3_text));
        noticeTitle.setPercentSize(100, 25);

        noticeTitle.setTextColor(-1);
        noticeTitle.setTextSize(20);
        noticeTitle.setPadding(10, 0, 0, 0);
        noticePane.addChild2(noticeTitle);
        this.noticeInput = new TextInput("", -1, 18, false);
        this.noticeInput.setPercentSize(90, 70);
        this.noticeInput.setHorizontalAlign(HAlign.Center);
        noticePane.addChild2(this.noticeInput);
        Pane optionPane = new Pane();
        optionPane.setPercentSize(100, 10);
        optionPane.setPadding(0, 10, 0, 0);
        optionPane.setLayoutStyle(FlowLayouts.rowStretchLast);
        addChild(optionPane);
        LabelView optionTitle = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_guild_set_4_text));
        optionTitle.setFullHeight(true);
        optionTitle.setWrapWidth(true);

        optionTitle.setTextColor(-1);
        optionTitle.setTextSize(20);
        optionTitle.setPadding(10, 0, 0, 0);
        optionPane.addChild2(optionTitle);
        this.optionInput = new TextInput("", -1, 18, true);
        this.optionInput.setFullHeight(true);
        this.optionInput.setPadding(5, 0, 10, 0);
        optionPane.addChild2(this.optionInput);
        Pane buttonPane = new Pane();
        buttonPane.setPercentSize(100, 20);
        buttonPane.setLayoutStyle(FlowLayouts.rowCentered);
        addChild(buttonPane);
        TextLabel saveButton = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_guild_set_5_text));
        saveButton.setSize(80, 30);
        saveButton.setVerticalAlign(VAlign.Center);
        saveButton.setScrollAction(this.saveListener);
        buttonPane.addChild2(saveButton);
        TextLabel cancelButton = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_button_text_7));
        cancelButton.setSize(80, 30);
        cancelButton.setVerticalAlign(VAlign.Center);
        cancelButton.setPadding(15, 0, 0, 0);
        cancelButton.setScrollAction(this.cancelListener);
        buttonPane.addChild2(cancelButton);
    }


    /**
     * Stores the record without touching the inputs. Call refreshFields afterwards to show its
     * values.
     */
    public void setGuildInfo(ItemData4 guildInfo) {
        this.guildInfo = guildInfo;
    }

    /**
     * Copies the three strings into the inputs and turns null into an empty string, so no text
     * from an earlier guild is left behind. With no record set, the inputs keep whatever they
     * already hold.
     */
    public void refreshFields() {
        if (this.guildInfo != null) {
            String name = this.guildInfo.getIconPath();
            String notice = this.guildInfo.getSoundPath();
            String option = this.guildInfo.getTooltip();
            if (name != null) {
                this.nameInput.setText(name);
            } else {
                this.nameInput.setText("");
            }

            if (notice != null) {
                this.noticeInput.setText(notice);
            } else {
                this.noticeInput.setText("");
            }

            if (option != null) {
                this.optionInput.setText(option);
            } else {
                this.optionInput.setText("");
            }

        }
    }
}
