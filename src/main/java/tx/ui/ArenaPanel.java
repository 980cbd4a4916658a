/*
 * Builds and maintains a full-screen modal arena screen held in one static instance. The screen
 * has a header with title, side image and close button, a strip of five opponent rows, and an info
 * area split into a stats column and a paged record list. The constructor lays out every widget
 * once, and the update methods and refreshAll later rewrite their text from PlayerState and
 * DataSyncManager data. Attaching loads three UI images, flags BattleDialog and hides the battle
 * HUD; detaching reverses each step, so the two hooks must stay paired. Message values 4103 and
 * 4104 are routed to ArenaMessageListener.
 */
package tx.ui;

import android.graphics.Bitmap;

import com.game.app.GameEngine;
import com.game.app.R;

import java.util.ArrayList;

public class ArenaPanel extends Attachable {
    /**
     * Single shared screen; the constructor is private, so every caller goes through this field.
     */
    public static ArenaPanel instance = new ArenaPanel();
    /**
     * Handles both message ids bound at the end of the constructor by rewriting
     * challengeCountLabel and winsLabel.
     */
    private Action messageListener = new ArenaMessageListener(this);
    private Pane panel;
    private Widget titleImage;
    private Widget sideImage;
    private TextLabel closeButton;
    private Pane listPanel;
    /**
     * Five fixed opponent slots, filled by updateOpponents in reverse order of the detail array.
     */
    private Pane[] rows;
    private Pane infoPanel;
    private Pane statsPanel;
    private LabelView leaderLabel;
    /**
     * Package-private, unlike its neighbours, so that ArenaMessageListener can rewrite this label
     * and winsLabel directly.
     */
    LabelView challengeCountLabel;
    TextLabel2 winsLabel;
    private TextLabel2 scoreLabel;
    private RichTextLabel rewardLabel;
    private TextLabel2 timesLabel;
    private Pane recordPanel;
    private Pane recordInfoPanel;
    /**
     * Holds RecordItem rows, with each new item inserted at index 0.
     */
    private PagerView recordList;
    private CountdownView countdownBar;
    private LabelView recordTitleLabel;
    private LabelView cooldownLabel;
    private TextLabel refreshButton;

    /**
     * Widgets are created in the order the column layout stacks them: a header of height 60, the
     * opponent strip of height 140, then the info area at 48 percent of the height.
     */
    private ArenaPanel() {
        setModal(true);
        setFullSize(true);
        setBackground(new SolidBackground(-1509949440));
        setLayout(FlowLayouts.columnTopToBottom);
        // Taps on the panel's own background go to DismissListener, which only marks the event
        // done.
        setScrollAction(new DismissListener(this));
        panel = new Pane();
        panel.setFullWidth(true);
        panel.setHeight(60);
        addChild(panel);
        titleImage = new Widget();
        titleImage.setHorizontalAlign(HAlign.Center);
        titleImage.setVerticalAlign(VAlign.Top);
        titleImage.setPadding(0, 10, 0, 0);
        titleImage.setSize(159, 45);
        panel.addChild2(titleImage);
        sideImage = new Widget();
        sideImage.setSize(171, 50);
        sideImage.setHorizontalAlign(HAlign.Right);
        sideImage.setPadding(0, 5, 50, 0);
        sideImage.setScrollAction(new ArenaOpenListener(this));
        panel.addChild2(sideImage);
        closeButton = new TextLabel();
        closeButton.setSize(48, 48);
        closeButton.setHorizontalAlign(HAlign.Right);
        closeButton.setPadding(0, 5, 5, 0);
        closeButton.setStyles(ConditionalDrawable.create(R.drawable.close_btn_normal), ConditionalDrawable.create(R.drawable.close_btn_press), null);
        closeButton.setScrollAction(new CloseOwnerListener(this));
        panel.addChild2(closeButton);
        listPanel = new Pane();
        listPanel.setLayout(FlowLayouts.rowCentered);
        listPanel.setFullWidth(true);
        listPanel.setPadding(15, 5, 15, 0);
        listPanel.setHeight(140);
        // The leading icon uses UI image 360 and is loaded once here at construction, not on each
        // attach.
        Widget icon = new Widget(new BitmapBackground(ImageCache.getUiImage(360)), null);
        icon.setSize(78, 74);
        listPanel.addChild2(icon);
        listPanel.setScrollAction(new ShowFeatureListener(this));
        addChild(listPanel);
        // Exactly five rows are created, and updateOpponents maps detail index i to row 4 - i, so
        // this length and that constant must change together.
        rows = new Pane[5];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new Pane();
            rows[i].setFullHeight(true);
            rows[i].setWidth(104);
            rows[i].setPadding(20, 0, 0, 0);
            rows[i].setBackdrop(ConditionalDrawable.create(R.drawable.npcdialog_skin));
            rows[i].setLayout(FlowLayouts.columnTopToBottom);
            listPanel.addChild2(rows[i]);
        }
        infoPanel = new Pane();
        infoPanel.setLayout(FlowLayouts.rowLeftToRight);
        // The stats and record panes share this row at 35 and 62 percent width.
        infoPanel.setPercentSize(100, 48);
        infoPanel.setPadding(0, 25, 0, 0);
        addChild(infoPanel);
        statsPanel = new Pane();
        statsPanel.setFullHeight(true);
        statsPanel.setPercentWidth(35);
        statsPanel.setBackdrop(ConditionalDrawable.create(R.drawable.npcdialog_skin));
        statsPanel.setLayout(FlowLayouts.columnTopToBottom);
        statsPanel.setPadding(15, 0, 0, 0);
        infoPanel.addChild2(statsPanel);
        Pane infoRow = new Pane();
        infoRow.setPercentSize(100, 20);
        infoRow.setPadding(0, 5, 0, 0);
        infoRow.setLayout(FlowLayouts.rowLeftToRight);
        statsPanel.addChild2(infoRow);
        leaderLabel = new LabelView("", -16711936, 24);
        leaderLabel.setFullHeight(true);
        leaderLabel.setWrapWidth(true);
        leaderLabel.setPadding(4, 0, 0, 0);
        leaderLabel.setBold(true);
        leaderLabel.setBorderColor(-16777216);
        infoRow.addChild2(leaderLabel);
        // Starts with the jjc_1 text; refreshAll and message 4103 later replace it with the jjc_9
        // text followed by the player's depth.
        challengeCountLabel = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_jjc_1_text), -256, 24);
        challengeCountLabel.setFullHeight(true);
        challengeCountLabel.setWrapWidth(true);
        challengeCountLabel.setPadding(10, 0, 0, 0);
        challengeCountLabel.setBold(true);
        challengeCountLabel.setBorderColor(-16777216);
        infoRow.addChild2(challengeCountLabel);
        // Like scoreLabel and timesLabel below, this starts as a bare caption. It is later given
        // the two-segment markup " @{#FFFFFFFF|caption}@{#fffeaa64|value}", which colors the
        // caption and the value separately.
        winsLabel = new TextLabel2(GameEngine.getInstance().getString2(R.string.wxol_jjc_2_text), -1, 20);
        winsLabel.setPercentSize(100, 13);
        winsLabel.setPadding(4, 5, 0, 0);
        statsPanel.addChild2(winsLabel);
        scoreLabel = new TextLabel2(GameEngine.getInstance().getString2(R.string.wxol_jjc_3_text), -1, 20);
        scoreLabel.setPercentSize(100, 13);
        scoreLabel.setPadding(4, 0, 0, 0);
        statsPanel.addChild2(scoreLabel);
        rewardLabel = new RichTextLabel(GameEngine.getInstance().getString2(R.string.wxol_jjc_4_text), -1, 20);
        rewardLabel.setFullWidth(true);
        rewardLabel.setWrapHeight(true);
        rewardLabel.setPadding(4, 0, 0, 0);
        rewardLabel.setLineSpacing(1);
        statsPanel.addChild2(rewardLabel);
        timesLabel = new TextLabel2(GameEngine.getInstance().getString2(R.string.wxol_jjc_5_text), -1, 20);
        timesLabel.setPercentSize(100, 13);
        timesLabel.setPadding(4, 5, 0, 0);
        statsPanel.addChild2(timesLabel);
        recordPanel = new Pane();
        recordPanel.setFullHeight(true);
        recordPanel.setPercentWidth(62);
        recordPanel.setBackdrop(ConditionalDrawable.create(R.drawable.npcdialog_skin));
        recordPanel.setPadding(10, 0, 0, 0);
        recordPanel.setLayout(FlowLayouts.columnTopToBottom);
        infoPanel.addChild2(recordPanel);
        recordInfoPanel = new Pane();
        recordInfoPanel.setPercentSize(100, 18);
        recordInfoPanel.setLayout(FlowLayouts.rowLeftToRight);
        recordPanel.addChild2(recordInfoPanel);
        recordList = new PagerView();
        recordList.setPercentSize(100, 80);
        recordList.setClipEnabled(false);
        recordList.setVerticalScroll(false);
        recordPanel.addChild2(recordList);
        recordTitleLabel = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_jjc_6_text));
        recordTitleLabel.setTextColor(-16712449);
        recordTitleLabel.setTextSize(20);
        recordTitleLabel.setFullHeight(true);
        recordTitleLabel.setWrapWidth(true);
        recordTitleLabel.setHorizontalAlign(HAlign.Left);
        recordTitleLabel.setVerticalAlign2(VAlign.Center);
        recordInfoPanel.addChild2(recordTitleLabel);
        // Starts at zero; updateCountdown later sets the duration from the synced player's
        // getExtra value.
        countdownBar = new CountdownView(0);
        countdownBar.setTextColor(-1);
        countdownBar.setTextSize(20);
        countdownBar.setFullHeight(true);
        countdownBar.setWidth(120);
        countdownBar.setVerticalAlign(VAlign.Center);
        recordInfoPanel.addChild2(countdownBar);
        // Built with a fixed "15" between the two strings until updateCooldown or refreshAll
        // replaces it with getKind from the synced player.
        cooldownLabel = new LabelView(new StringBuilder(String.valueOf(GameEngine.getInstance().getString2(R.string.wxol_jjc_7_text))).append("15").append(GameEngine.getInstance().getString2(R.string.wxol_convoy_view_18_text)).toString());
        cooldownLabel.setTextColor(-16712449);
        cooldownLabel.setTextSize(20);
        cooldownLabel.setPadding(15, 0, 0, 0);
        cooldownLabel.setWrapWidth(true);
        cooldownLabel.setFullHeight(true);
        cooldownLabel.setVerticalAlign2(VAlign.Center);
        recordInfoPanel.addChild2(cooldownLabel);
        refreshButton = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_jjc_8_text));
        refreshButton.setSize(80, 30);
        refreshButton.setPadding(15, 5, 0, 0);
        refreshButton.setScrollAction(new SendPacketListener(this));
        recordInfoPanel.addChild2(refreshButton);
        // Both ids share one listener, which tells them apart by the event's value.
        bindAction(IconRef.encodeId((short) 4103), this.messageListener);
        bindAction(IconRef.encodeId((short) 4104), this.messageListener);
    }

    /**
     * Adds one live record on top of the list, in contrast to updateRecords, which rebuilds the
     * whole list from the synced child list.
     */
    public void addRecord(SaveSlot record) {
        // keep the list at five entries before inserting the newest on top
        if (recordList.getVisibleChildren().length == 5) {
            recordList.getPage(4);
        }
        RecordItem item = new RecordItem();
        item.setRecord(record);
        recordList.insertItem(0, item);
    }

    /**
     * Image 86 becomes the panel's backdrop with tile mode 0, image 83 the side image and image 84
     * the title. onDetached frees these same three ids, so any change here must be matched there.
     */
    @Override
    public void onAttached() {
        super.onAttached();
        BitmapBackground background = new BitmapBackground(ImageCache.getUiImage(86));
        background.setTileMode((byte) 0);
        setBackdrop(background);
        Bitmap bitmap = ImageCache.getUiImage(83);
        sideImage.setBackdrop(new BitmapBackground(bitmap));
        titleImage.setBackdrop(new BitmapBackground(ImageCache.getUiImage(84)));
        // BattleDialog.mode and currentScreen are set here and reset to 0 and null in onDetached,
        // and the battle HUD is exited and hidden while the panel is attached.
        BattleDialog.mode = 1;
        BattleDialog.currentScreen = this;
        BattleHud.instance.exitBattle();
        BattleHud.instance.setHudVisible(false);
    }

    @Override
    public void onDetached() {
        // Battle state and the HUD are restored first. Then the backdrops are set to null before
        // the images are freed, so no widget on the panel keeps a backdrop built on a freed image.
        BattleDialog.mode = 0;
        BattleDialog.currentScreen = null;
        BattleHud.instance.updateBattle();
        BattleHud.instance.setHudVisible(true);
        super.onDetached();
        setBackdrop((LayoutItem) null);
        sideImage.setBackdrop((LayoutItem) null);
        titleImage.setBackdrop((LayoutItem) null);
        ImageCache.freeUiImage(86);
        ImageCache.freeUiImage(83);
        ImageCache.freeUiImage(84);
    }

    /**
     * The score shown is getVersion narrowed to int; refreshAll builds the same string, so a
     * format change belongs in both places.
     */
    public void updateScore() {
        ExtendedRecord info = DataSyncManager.INSTANCE.getPlayer();
        scoreLabel.setText(" @{#FFFFFFFF|" + GameEngine.getInstance().getString2(R.string.wxol_jjc_3_text) + "}@{#fffeaa64|" + ((int) info.getVersion()) + "}");
    }

    /**
     * The countdown duration is the synced player's getExtra, widened to long.
     */
    public void updateCountdown() {
        ExtendedRecord info = DataSyncManager.INSTANCE.getPlayer();
        countdownBar.setDuration((long) info.getExtra());
    }

    /**
     * Precondition: the detail array holds at most five entries, since index i fills rows[4 - i]
     * and a sixth entry would give row -1. With three details, items 2, 1 and 0 fill rows 2, 3 and
     * 4, while rows 0 and 1 keep whatever they held before.
     */
    public void updateOpponents() {
        ItemData2[] items = DataSyncManager.INSTANCE.getPlayer().getDetails();
        for (int i = items.length - 1; i >= 0; i--) {
            // Each filled row is cleared before it is rebuilt, so repeated calls don't stack
            // widgets; its tap action is rebound to an ExitHandler for this detail.
            this.rows[4 - i].removeAllChildren();
            this.rows[4 - i].setScrollAction(new ExitHandler(items[i]));
            Pane slot = new Pane();
            slot.setFullWidth(true);
            slot.setHeight(80);
            this.rows[4 - i].addChild2(slot);
            Widget icon = new Widget();
            icon.setSize(64, 64);
            // Every icon frame uses UI image 93 aligned to the top, with the detail's head icon
            // drawn as foreground.
            BitmapBackground iconBackground = new BitmapBackground(ImageCache.getUiImage(93));
            iconBackground.setVAlign(VAlign.Top);
            icon.setBackdrop(iconBackground);
            icon.setHorizontalAlign(HAlign.Center);
            icon.setPadding(0, 10, 0, 0);
            icon.setForeground(HeadIconFactory.createHeadIcon(items[i]));
            slot.addChild2(icon);
            // The first line joins the jjc_1 text with getCost. The title below scrolls as a
            // marquee and gets its own ItemInfoListener, and the last line joins the battle_4 text
            // with getWeight.
            LabelView nameLabel = new LabelView(new StringBuilder(String.valueOf(GameEngine.getInstance().getString2(R.string.wxol_jjc_1_text))).append(items[i].getCost()).toString(), -16712449, 18);
            nameLabel.setHorizontalAlign2(HAlign.Center);
            nameLabel.setBold(true);
            nameLabel.setBorderColor(-16777216);
            nameLabel.setFullWidth(true);
            nameLabel.setWrapHeight(true);
            slot.addChild2(nameLabel);
            LabelView titleLabel = new LabelView(items[i].getTitle());
            titleLabel.setFullWidth(true);
            titleLabel.setMarquee(true);
            titleLabel.setHorizontalAlign2(HAlign.Center);
            titleLabel.setWrapHeight(true);
            titleLabel.setTextColor(-16711936);
            titleLabel.setTextSize(20);
            titleLabel.setPadding(0, 2, 0, 0);
            titleLabel.setScrollAction(new ItemInfoListener(items[i]));
            this.rows[4 - i].addChild2(titleLabel);
            LabelView powerLabel = new LabelView(new StringBuilder(String.valueOf(GameEngine.getInstance().getString2(R.string.wxol_battle_4_text))).append(items[i].getWeight()).toString(), -1, 18);
            powerLabel.setHorizontalAlign2(HAlign.Center);
            powerLabel.setFullWidth(true);
            powerLabel.setWrapHeight(true);
            this.rows[4 - i].addChild2(powerLabel);
        }
    }

    /**
     * Builds the reward text in open-tag form, where each "@{#color}" colors all text after it.
     * The order is the caption, then the login-reward text, depth and jjc_10 text, then one run
     * per reward entry. A null entries array yields the wxol_no text instead.
     */
    public void updateRewardText() {
        EntityDefinition data = PlayerState.INSTANCE.getPlayerData();
        ExtendedRecord info = DataSyncManager.INSTANCE.getPlayer();
        StringBuilder builder = new StringBuilder();
        builder.append("@{#FFFFFFFF}");
        builder.append(" " + GameEngine.getInstance().getString2(R.string.wxol_jjc_4_text));
        builder.append("@{#fffeaa64}");
        builder.append(GameEngine.getInstance().getString2(R.string.wxol_reward_login_reward_1));
        builder.append(data.getDepth());
        builder.append(GameEngine.getInstance().getString2(R.string.wxol_jjc_10_text));
        if (info.getEntries() != null) {
            for (int i = 0; i < info.getEntries().length; i++) {
                // getStyle indexes both currencyNames and defaultColorNames, so it must lie within
                // both arrays, and each element must be non-null here, whereas refreshAll skips
                // null elements. For style 2 and thickness 50, this appends currencyNames[2],
                // switches to defaultColorNames[2], writes 50 and a space, then switches back to
                // the value color.
                builder.append(ItemTooltip.currencyNames[info.getEntries()[i].getStyle()]);
                builder.append("@{#").append(LineStyle.defaultColorNames[info.getEntries()[i].getStyle()]).append('}');
                builder.append(info.getEntries()[i].getThickness());
                builder.append(" ");
                builder.append("@{#fffeaa64}");
            }
        } else {
            builder.append(GameEngine.getInstance().getString2(R.string.wxol_no_text));
        }
        rewardLabel.setText(builder.toString());
    }

    public void updateTimes() {
        ExtendedRecord info = DataSyncManager.INSTANCE.getPlayer();
        // The value segment is getLabel from the synced player.
        timesLabel.setText(" @{#FFFFFFFF|" + GameEngine.getInstance().getString2(R.string.wxol_jjc_5_text) + "}@{#fffeaa64|" + info.getLabel() + "}");
    }

    public void updateCooldown() {
        ExtendedRecord info = DataSyncManager.INSTANCE.getPlayer();
        // Replaces the fixed number the constructor put in the cooldown text with getKind.
        cooldownLabel.setText(new StringBuilder(String.valueOf(GameEngine.getInstance().getString2(R.string.wxol_jjc_7_text))).append(info.getKind()).append(GameEngine.getInstance().getString2(R.string.wxol_convoy_view_18_text)).toString());
    }

    /**
     * Rebuilds the list from the synced child list, which must hold SaveSlot items. Because each
     * item is inserted at index 0, the last element ends up on top: [a, b, c] shows as c, b, a.
     */
    public void updateRecords() {
        recordList.removeAllChildren();
        for (SaveSlot record : (ArrayList<SaveSlot>) DataSyncManager.INSTANCE.getPlayer().getChildList()) {
            RecordItem item = new RecordItem();
            item.setRecord(record);
            recordList.insertItem(0, item);
        }
    }

    /**
     * Rewrites every label in one pass. The first three labels need only PlayerState data, with at
     * least one entry in getRecords for the leader name. Everything from the score down, plus the
     * opponent rows and the record list, runs only when the synced player is non-null; otherwise
     * those widgets keep their previous contents.
     */
    public void refreshAll() {
        int i = 0;
        EntityDefinition data = PlayerState.INSTANCE.getPlayerData();
        ExtendedRecord info = DataSyncManager.INSTANCE.getPlayer();
        int depth = data.getDepth();
        leaderLabel.setText(" " + data.getRecords()[0].getTitle());
        challengeCountLabel.setText(new StringBuilder(String.valueOf(GameEngine.getInstance().getString2(R.string.wxol_jjc_9_text))).append(depth).toString());
        winsLabel.setText(" @{#FFFFFFFF|" + GameEngine.getInstance().getString2(R.string.wxol_jjc_2_text) + "}@{#fffeaa64|" + data.getRank() + "}");
        if (info != null) {
            scoreLabel.setText(" @{#FFFFFFFF|" + GameEngine.getInstance().getString2(R.string.wxol_jjc_3_text) + "}@{#fffeaa64|" + ((int) info.getVersion()) + "}");
            StringBuilder builder = new StringBuilder();
            builder.append("@{#FFFFFFFF}");
            builder.append(" " + GameEngine.getInstance().getString2(R.string.wxol_jjc_4_text));
            builder.append("@{#fffeaa64}");
            builder.append(GameEngine.getInstance().getString2(R.string.wxol_reward_login_reward_1));
            builder.append(depth);
            builder.append(GameEngine.getInstance().getString2(R.string.wxol_jjc_10_text));
            if (info.getEntries() != null) {
                while (i < info.getEntries().length) {
                    // Null elements are skipped, so a gap in the array leaves no trace in the
                    // text.
                    if (info.getEntries()[i] != null) {
                        builder.append(ItemTooltip.currencyNames[info.getEntries()[i].getStyle()]);
                        builder.append("@{#").append(LineStyle.defaultColorNames[info.getEntries()[i].getStyle()]).append('}');
                        builder.append(info.getEntries()[i].getThickness());
                        builder.append(" ");
                        builder.append("@{#fffeaa64}");
                    }
                    i++;
                }
            } else {
                builder.append(GameEngine.getInstance().getString2(R.string.wxol_no_text));
            }
            rewardLabel.setText(builder.toString());
            timesLabel.setText(" @{#FFFFFFFF|" + GameEngine.getInstance().getString2(R.string.wxol_jjc_5_text) + "}@{#fffeaa64|" + info.getLabel() + "}");
            cooldownLabel.setText(new StringBuilder(String.valueOf(GameEngine.getInstance().getString2(R.string.wxol_jjc_7_text))).append(info.getKind()).append(GameEngine.getInstance().getString2(R.string.wxol_convoy_view_18_text)).toString());
            // Opponents and records are rebuilt last, from the same synced player.
            updateOpponents();
            updateRecords();
        }
    }

    /**
     * Empties only the displayed list; a later updateRecords or refreshAll refills it from the
     * synced child list.
     */
    public void clearRecords() {
        recordList.removeAllChildren();
    }

    /**
     * One record row, at 20 percent of the list's height: an 80-percent-wide rich-text message and
     * a right-aligned marquee action label.
     */
    private class RecordItem extends Pane {
        RichTextLabel messageLabel;
        LabelView actionLabel;

        RecordItem() {
            setPercentSize(100, 20);
            this.messageLabel = new RichTextLabel("", -1, 20);
            this.messageLabel.setPercentSize(80, 100);
            addChild2(this.messageLabel);
            this.actionLabel = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_jjc_11_text), -256, 20);
            this.actionLabel.setHorizontalAlign(HAlign.Right);
            this.actionLabel.setWrapSize(true);
            this.actionLabel.setPadding(0, 0, 10, 0);
            this.actionLabel.setMarquee(true);
            addChild2(this.actionLabel);
        }

        /**
         * Chooses between two message layouts by comparing the primary's getPrice with the
         * player's getSequence. When they match, the text names the secondary's title and shows
         * getCount only if the record is enabled. Otherwise it names the primary's title and shows
         * getCount only if the record is disabled. Each call rebinds the action label to a
         * ClaimRewardListener for this record.
         */
        void setRecord(SaveSlot record) {
            EntityDefinition data = PlayerState.INSTANCE.getPlayerData();
            StringBuilder builder = new StringBuilder();
            builder.append("@{#ff00ff00} " + GameEngine.getInstance().getString2(R.string.wxol_jjc_12_text));
            if (record.getPrimary().getPrice() == data.getSequence()) {
                builder.append("@{#ffffffff}" + GameEngine.getInstance().getString2(R.string.wxol_jjc_13_text));
                builder.append("@{#fffbca90}" + record.getSecondary().getTitle());
                builder.append("@{#ffffffff},");
                if (record.isEnabled()) {
                    builder.append("@{#ff00ff00}" + GameEngine.getInstance().getString2(R.string.wxol_jjc_14_text));
                    builder.append("@{#ffffffff}," + GameEngine.getInstance().getString2(R.string.wxol_jjc_15_text));
                    builder.append("@{#ffffff00}");
                    builder.append(record.getCount());
                } else {
                    builder.append("@{#ffff0000}" + GameEngine.getInstance().getString2(R.string.wxol_jjc_16_text));
                    builder.append("@{#ffffffff}," + GameEngine.getInstance().getString2(R.string.wxol_jjc_17_text));
                }
            } else {
                builder.append("@{#fffbca90}" + record.getPrimary().getTitle());
                builder.append("@{#ffffffff}" + GameEngine.getInstance().getString2(R.string.wxol_jjc_18_text));
                if (record.isEnabled()) {
                    builder.append("@{#ff00ff00}" + GameEngine.getInstance().getString2(R.string.wxol_jjc_14_text));
                    builder.append("@{#ffffffff}," + GameEngine.getInstance().getString2(R.string.wxol_jjc_17_text));
                } else {
                    builder.append("@{#ffff0000}" + GameEngine.getInstance().getString2(R.string.wxol_jjc_16_text));
                    builder.append("@{#ffffffff}," + GameEngine.getInstance().getString2(R.string.wxol_jjc_19_text));
                    builder.append("@{#ffff0000}");
                    builder.append(record.getCount());
                }
            }
            this.messageLabel.setText(builder.toString());
            this.actionLabel.setScrollAction(new ClaimRewardListener(record));
        }
    }
}
