/*
 * Shows a full-screen convoy panel with two parts: a list of slots built from server entries, and
 * labels, countdowns, reward text and an entry log for the selected slot. PacketHandler2 reads
 * incoming packets into session, convoyState or one slot. After that, onRecordUpdate,
 * dispatchUpdates or selectSlot push the values into the widgets. The private constructor leaves
 * the static instance as the only dialog. requestConvoy starts the exchange, and onDetached sends
 * a closing packet and clears session so the next request goes out again. The slot, start, claim,
 * close and tip buttons are wired to listener classes that send further packets or show popups.
 */
package tx.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.game.app.GameEngine;
import com.game.app.R;

public class ConvoyDialog
        extends Attachable {
    /**
     * Holds the latest convoy body. onRecordUpdate replaces it with the session body, and opcode
     * 16643 replies are read into this same object.
     */
    Unit convoyState;

    public StyleRecord sceneHandle;

    /**
     * Index into slots of the chosen slot. It is set from the session mode or by
     * SlotSelectListener, and PacketHandler2 uses it to pick the slot an opcode 16646 reply
     * updates.
     */
    byte selectedIndex = 0;
    private RichTextLabel lootText;
    private Pane npcPanel;
    /**
     * Filled by showLogs and emptied by clearLog.
     */
    private PagerView logList;
    private Widget iconSlot;
    private LabelView ownerLabel;
    private LabelView targetLabel;
    private LabelView routeLabel;
    private LabelView progressLabel;
    private LabelView remainLabel;
    private LabelView waitLabel;
    private LabelView bonusLabel1;
    private LabelView bonusLabel2;
    private LabelView bonusLabel3;
    private LabelView levelText;
    private LabelView descLabel;

    ScrollPanel slotList;
    /**
     * countdownTimer is driven by convoyState's score, and waitTimer by the selected slot's
     * damage.
     */
    private CountdownView countdownTimer;
    private CountdownView waitTimer;
    private TextLabel claimButton;
    private RichTextLabel descText;
    /**
     * refreshStage rebuilds the log only while this is 0.
     */
    private int stage = 0;

    /**
     * Created eagerly when the class loads, so the constructor reads PlayerState data and builds
     * every widget at that moment.
     */
    public static ConvoyDialog instance = new ConvoyDialog();
    private Pane rootPanel;
    private Pane contentPanel;
    /**
     * Shared by every ForgeSlot that showSlots creates.
     */
    private Action slotListener = new SlotSelectListener(this);
    /**
     * One handler serves all four reply opcodes bound in the constructor and switches on the
     * opcode itself.
     */
    private Action packetListener = new PacketHandler2(this);
    /**
     * Entries from the latest session. ForgeSlot.slotIndex and selectedIndex are indices into this
     * array.
     */
    Ability[] slots;
    private EntityDefinition playerData;
    /**
     * Null until an opcode 16641 reply arrives, and null again after onDetached. onRecordUpdate
     * and selectSlot do nothing while it is null, and requestConvoy only sends while it is.
     */
    public Profile2 session = null;
    private Pane rewardPanel;
    private Pane footerPanel;
    private Pane logPanel;
    TextLabel startButton;
    TextLabel tipButton;
    FloatingTextPanel tooltip;
    RichTextLabel tipPopup;

    private ConvoyDialog() {
        setPriority(EffectLayer.Priority.mid);
        playerData = PlayerState.INSTANCE.getPlayerData();
        setFullSize(true);
        // ARGB color: black at about 65% opacity behind the dialog contents.
        setForeground(new SolidBackground(0xA6000000));
        rootPanel = new Pane();
        rootPanel.setFullSize(true);
        rootPanel.setAlignment(HAlign.Center, VAlign.Center);
        rootPanel.setLayout(GravityLayouts.columnCentered);
        addChild(rootPanel);
        // The slot panel (30% width) is added to rootPanel before the content panel (70% width),
        // so the two together span the root.
        buildLeftPanel();
        buildRightPanel();
        // Added after both panels, so it is the dialog's last child. StartListener uses it to show
        // a message over the start button.
        tooltip = FloatingTextPanel.updateHandlerFlags();
        addChild(tooltip);
        bindEventAction(ReceivedPacket
                        .opcodeOf((short) 16641),
                packetListener);
        bindEventAction(ReceivedPacket
                        .opcodeOf((short) 16643),
                packetListener);
        bindEventAction(ReceivedPacket
                        .opcodeOf((short) 16646),
                packetListener);
        bindEventAction(ReceivedPacket
                        .opcodeOf((short) 16649),
                packetListener);
    }

    /**
     * The label text is a prefix string, then the raw value, then the shared
     * wxol_convoy_view_18_text suffix. updateOwner, updateTarget, updateProgress and the three
     * bonus labels follow the same pattern.
     */
    private void updateRoute() {
        routeLabel.setText(GameEngine.getInstance().
                           getString2(R.string.wxol_bloodbattle_13_text) +
                           convoyState.getSize() +
                           GameEngine.getInstance().
                           getString2(R.string.
                                      wxol_convoy_view_18_text));
    }

    private void updateProgress() {
        progressLabel.setText(GameEngine.getInstance().
                              getString2(R.string.
                                         wxol_bloodbattle_14_text) +
                              convoyState.getRank() +
                              GameEngine.getInstance().
                              getString2(R.string.
                                         wxol_convoy_view_18_text));
    }

    /**
     * kind is shown as a percentage on the start button. For example, 40 gives the prefix followed
     * by "40%" and leaves the button enabled, while exactly 100 disables it. StartListener applies
     * the same limit of 100 when pressed.
     */
    private void updateCompletion() {
        startButton.setText(GameEngine.getInstance().
                            getString2(R.string.wxol_name_func_56_text) +
                            convoyState.getKind() +
                            "%");
        if (convoyState.getKind() == 100)
            startButton.setEnabled2(false);
        else
            startButton.setEnabled2(true);
    }

    private void updateTimer() {
        // score is scaled by 1000 before it is handed to the countdown, so a score of 90 sets a
        // duration of 90000.
        countdownTimer.setDuration(convoyState.getScore() * 1000);
    }

    /**
     * Clears the log before rebuilding it from convoyState's slots, so repeated updates do not
     * append the same rows twice.
     */
    private void refreshStage() {
        if (stage == 0) {
            clearLog();
            if (convoyState != null) {
                showLogs(convoyState.getSlots());
            }
        }
    }

    /**
     * Fills the right panel for slots[index]. It shows detail fields from the slot's info, or
     * zeroed labels and hidden reward widgets when there is none, and the slot name in descText.
     * The claim, progress, countdown and log controls appear only when the player's weight falls
     * in the slot's range. Requires slots to be set and index to be within it; both callers pass
     * selectedIndex.
     */
    void selectSlot(int index) {
        slotList.getChild(selectedIndex).requestFocus();
        if (session != null) {
            // Cleared first so a slot without a name does not keep the previous slot's
            // description.
            descText.setRichText("");
            Skill skill = slots[index].getInfo();
            if (skill != null) {
                showDetail(skill);
            } else {
                // No info: every detail field is reset to zero or empty so nothing from the
                // previously selected slot remains.
                waitTimer.setDuration(0L);
                bonusLabel1.setText(GameEngine.getInstance().
                                    getString2(R.string.
                                               wxol_bloodbattle_8_text) +
                                    0 +
                                    GameEngine.getInstance().
                                    getString2(R.string.
                                               wxol_convoy_view_18_text));
                bonusLabel2.setText(GameEngine.getInstance().
                                    getString2(R.string.
                                               wxol_bloodbattle_9_text) +
                                    0 +
                                    GameEngine.getInstance().
                                    getString2(R.string.
                                               wxol_convoy_view_18_text));
                bonusLabel3.setText(GameEngine.getInstance().
                                    getString2(R.string.
                                               wxol_bloodbattle_10_text) +
                                    0 +
                                    GameEngine.getInstance().
                                    getString2(R.string.
                                               wxol_convoy_view_18_text));
                iconSlot.setVisible(false);
                levelText.setText("");
                lootText.setRichText("");
                tipPopup.setRichText("");
                tipButton.setVisible(false);
            }
            // A slot name, when present, replaces the cleared description.
            if (slots[index].hasName()) {
                descText.setRichText(slots[index].getName());
            }
            // In range: the claim and progress widgets are revealed. Out of range: they are
            // hidden, the countdown is zeroed and the log is emptied.
            if (isInRange(index)) {
                claimButton.setVisible(true);
                progressLabel.setVisible(true);
                remainLabel.setVisible(true);
                countdownTimer.setVisible(true);
                showLogControls();

            } else {
                claimButton.setVisible(false);
                // The progress text is wiped here and only returns when updateProgress runs on a
                // later body carrying rank.
                progressLabel.
                        setText("");
                progressLabel.setVisible(false);
                remainLabel.setVisible(false);
                countdownTimer.setDuration(0L);
                countdownTimer.setVisible(false);
                clearLog();
            }
        }
    }

    /**
     * Each part of the detail is refreshed only when its field is present. Absent fields keep
     * whatever text or duration they already had.
     */
    private void showDetail(Skill info) {
        if (info.hasDamage()) {
            showWaitTime(info);
        }
        if (info.hasArmor()) {
            showBonusOne(info);
        }
        if (info.hasSpeed()) {
            showBonusTwo(info);
        }
        if (info.hasMana()) {
            showBonusThree(info);
        }
        // Any one of label, tag or level is enough to show the icon, and showRewardIcon then reads
        // all three.
        if (info.hasLabel() ||
            info.hasTag() ||
            info.hasLevel()) {
            showRewardIcon(info);
        }
        if (info.hasFrames()) {
            showLoot(info.getFrames());
        }
        if (info.hasTrails()) {
            showNextLoot(info.getTrails());
        }
    }

    /**
     * Inserts one EntryRow per entry at positions 0 to n-1, so rows keep array order. A null array
     * leaves the log unchanged.
     */
    private void showLogs(Slot[] log) {
        if (log != null) {
            for (int i = 0; i < log.length; i++) {
                EntryRow item = new EntryRow();
                item.setEntry(log[i]);
                logList.insertChild(i, item);
                // setEntry has just made detailText visible for non-null entries, so this hide
                // must follow it. Rows from index 6 onward, the seventh row and later, lose their
                // clickable detail.
                if (i > 5) {
                    item.detailText.setVisible(false);
                }
            }
        }
    }

    /**
     * Replaces the slot list with one ForgeSlot per ability, labelled "power-cost" plus a suffix
     * string. For example, power 30 and cost 39 give "30-39" followed by wxol_forge_12_text. The
     * byte loop counter is stored as slotIndex, which SlotSelectListener later copies into
     * selectedIndex.
     */
    private void showSlots(Ability[] slots) {
        slotList.removeAllChildren();
        for (byte i = 0; i < slots.length; i++) {
            ForgeSlot item = new ForgeSlot();
            item.label = slots[i].getPower() + "-" +
                         slots[i].getCost() +
                         GameEngine.getInstance().
                         getString2(R.string.
                                    wxol_forge_12_text);
            item.slotIndex = i;
            item.setEnabled(true);
            slotList.addChild3(item);
            item.setScrollAction(slotListener);
        }
    }

    /**
     * Builds rich text using @{#AARRGGBB} color tags: a white header, then for each entry the
     * currency name, that style's default color, the amount, a space, and a return to color
     * fffeaa64. Both lookup tables are indexed by getStyle(). For example, style 2 with thickness
     * 50 appends currencyNames[2], @{#defaultColorNames[2]}, 50, a space and @{#fffeaa64}. A null
     * array shows wxol_no_text, while an empty one shows only the header.
     */
    private void showLoot(LineStyle[] loots) {
        StringBuffer buf = new StringBuffer();
        buf.append("@{#FFFFFFFF}");
        buf.append(GameEngine.getInstance().
                   getString2(R.string.wxol_bloodbattle_15_text));
        buf.append("@{#fffeaa64}");
        if (loots != null) {
            for (int i = 0; i < loots.length; i++) {
                buf.append(ItemTooltip.currencyNames[loots[i].getStyle()]);
                buf.append("@{#").append(LineStyle.
                                         defaultColorNames[loots[i].getStyle()]).append('}');
                buf.append(loots[i].getThickness());
                buf.append(" ");
                buf.append("@{#fffeaa64}");
            }
        } else {
            buf.append(GameEngine.getInstance().getString2(R.string.wxol_no_text));
        }
        lootText.setRichText(buf.toString());

    }

    /**
     * PacketHandler2 calls this before applying an opcode 16649 reply. selectSlot shows these
     * controls again through showLogControls when the selected slot is in range.
     */
    final void hideLogControls() {
        logList.setVisible(false);
        startButton.setVisible(false);
    }

    private void showLogControls() {
        logList.setVisible(true);
        startButton.setVisible(true);
    }

    /**
     * damage is scaled by 1000 into the wait countdown. The tip button is made visible only here,
     * for positive damage, and is hidden by selectSlot's no-info branch.
     */
    private void showWaitTime(Skill info) {
        waitTimer.setDuration(info.getDamage() *
                              1000);
        if (info.getDamage() > 0) {
            tipButton.setVisible(true);
        }
    }

    /**
     * Uses the same markup as showLoot but with the wxol_bloodbattle_16_text header, and writes to
     * tipPopup, which TipListener shows beside the tip button.
     */
    private void showNextLoot(LineStyle[] loots) {
        StringBuffer buf = new StringBuffer();
        buf.append("@{#FFFFFFFF}");
        buf.append(GameEngine.getInstance().
                   getString2(R.string.wxol_bloodbattle_16_text));
        buf.append("@{#fffeaa64}");
        if (loots != null) {
            for (int i = 0; i < loots.length; i++) {
                buf.append(ItemTooltip.currencyNames[loots[i].getStyle()]);
                buf.append("@{#").append(LineStyle.
                                         defaultColorNames[loots[i].getStyle()]).append('}');
                buf.append(loots[i].getThickness());
                buf.append(" ");
                buf.append("@{#fffeaa64}");
            }
        } else {
            buf.append(GameEngine.getInstance().getString2(R.string.wxol_no_text));
        }
        tipPopup.setRichText(buf.toString());
    }

    /**
     * True when the weight of the player's first record lies within the slot's power and cost,
     * both ends inclusive. With power 30 and cost 39, weights 30 and 39 pass while 29 and 40 fail.
     * Expects getRecords() to hold at least one record.
     */
    private boolean isInRange(int index) {
        return playerData.getRecords()[0].getWeight() >=
               slots[index].getPower() &&
               playerData.getRecords()[0].getWeight() <=
               slots[index]
               .getCost();
    }

    private void showBonusOne(Skill info) {
        bonusLabel1.setText(GameEngine.getInstance().
                            getString2(R.string.wxol_bloodbattle_8_text) +
                            info.getArmor() +
                            GameEngine.getInstance().
                            getString2(R.string.
                                       wxol_convoy_view_18_text));
    }

    private void showBonusTwo(Skill info) {
        bonusLabel2.setText(GameEngine.getInstance().
                            getString2(R.string.wxol_bloodbattle_9_text) +
                            info.getSpeed() +
                            GameEngine.getInstance().
                            getString2(R.string.
                                       wxol_convoy_view_18_text));
    }

    private void showBonusThree(Skill info) {
        bonusLabel3.setText(GameEngine.getInstance().
                            getString2(R.string.wxol_bloodbattle_10_text) +
                            info.getMana() +
                            GameEngine.getInstance().
                            getString2(R.string.
                                       wxol_convoy_view_18_text));
    }


    /**
     * slotList goes in first with a fixed height of 330. Below it, stacked top to bottom, come the
     * title and the owner, target and route labels; dispatchUpdates fills those three empty
     * labels.
     */
    private void buildLeftPanel() {
        npcPanel = new Pane();
        npcPanel.setPercentSize(30, 100);
        npcPanel.setBackdrop(ConditionalDrawable
                             .create(R.drawable.npcdialog_skin));

        npcPanel.setPadding(10, 0, 0, 0);
        npcPanel.setMarginAll(10);
        npcPanel.setLayout(FlowLayouts.columnTopToBottom);
        rootPanel.addChild2((Widget) npcPanel);
        slotList = new ScrollPanel();
        slotList.setFullSize(true);
        slotList.setHeight(330);
        slotList.setContainerEnabled(true);
        slotList.setAlignment(HAlign.Center,
                              VAlign.Top);
        slotList
                .setLayout(FlowLayouts.columnTopToBottom);
        npcPanel.addChild2((Widget) slotList);

        LabelView title = new LabelView(GameEngine.getInstance().
                                        getString2(R.string.
                                                   wxol_bloodbattle_1_text),
                                        0xffffffff, 20);
        title.setHeight(34);
        title.setWrapWidth(true);
        npcPanel.addChild2(title);

        ownerLabel = new LabelView("", -1, 20);
        ownerLabel.setHeight(34);
        ownerLabel.setWrapWidth(true);
        npcPanel.addChild2(ownerLabel);

        targetLabel = new LabelView("", -1, 20);
        targetLabel.setHeight(34);
        targetLabel.setWrapWidth(true);
        npcPanel.addChild2(targetLabel);

        routeLabel = new LabelView("", -1, 20);
        routeLabel.setHeight(34);
        routeLabel.setWrapWidth(true);
        npcPanel.addChild2(routeLabel);
    }

    /**
     * level selects the icon image, and the caption is label, "LV", then tag. For example, a label
     * "Sword" with tag 3 gives "SwordLV3".
     */
    private void showRewardIcon(Skill info) {
        iconSlot.setVisible(true);
        iconSlot.setForeground(new AlignedImage(info
                .getLevel(), 0));
        levelText.setText(info.getLabel() +
                          "LV" +
                          info.getTag());
    }

    /**
     * Builds the content panel from top to bottom. First come the close button and descLabel. Next
     * is rewardPanel, holding the wait countdown, three bonus labels, tip button and loot text.
     * Then footerPanel, holding progress and countdown, level text, icon, claim button and
     * description. Last is logPanel, with the start button over the scrolling log.
     */
    private void buildRightPanel() {
        contentPanel = new Pane();
        contentPanel.setPercentSize(70, 100);
        contentPanel.setMargin(10, 0, 10, 0);
        contentPanel.setLayout(GravityLayouts.flowTopDown);
        rootPanel.addChild2((Widget) contentPanel);
        TextLabel closeButton = new TextLabel();
        closeButton.setSize(48, 48);
        closeButton.setHorizontalAlign(HAlign.Right);
        closeButton.setPadding(0, 5, 5, 0);
        closeButton.setStyles(ConditionalDrawable
                              .create(R.drawable.close_btn_normal),
                              ConditionalDrawable
                              .create(R.drawable.close_btn_press),
                              null);
        closeButton.setScrollAction(new CloseListener3(this));
        contentPanel.addChild2(closeButton);

        descLabel = new LabelView();
        descLabel.setFullSize(true);
        descLabel.setPadding(0, -53, 0, 0);
        descLabel.setHeight(88);
        descLabel.setHorizontalAlign2(HAlign.Center);
        contentPanel.addChild2(descLabel);
        rewardPanel = new Pane();
        rewardPanel.setFullWidth(true);
        rewardPanel.setHeight(120);
        rewardPanel.setLayout(GravityLayouts.flowBottomUp);
        contentPanel.addChild2((Widget) rewardPanel);
        Pane labelPanel = new Pane();
        labelPanel.setPercentWidth(50);
        labelPanel.setWrapHeight(true);
        labelPanel.setLayout(FlowLayouts.columnTopToBottom);
        rewardPanel.addChild2((Widget) labelPanel);
        waitLabel = new LabelView(GameEngine.getInstance().
                                  getString2(R.string.
                                             wxol_bloodbattle_2_text),
                                  0xffffff00, 20);
        waitLabel.setWrapWidth(true);
        waitLabel.setHeight(30);
        waitLabel.setBorderColor(0xff000000);
        waitLabel.setVerticalAlign2(VAlign.Center);
        labelPanel.addChild2(waitLabel);
        // Starts at 0. showWaitTime sets it, and selectSlot's no-info branch zeroes it.
        waitTimer = new CountdownView(0);
        waitTimer.setHeight(30);
        waitTimer.setWidth(120);
        waitTimer.setTextColor(0xffffff00);
        waitTimer.setTextSize(20);
        waitTimer.setVerticalAlign3(VAlign.Center);
        waitTimer.setPadding(160, -30, 0, 0);
        labelPanel.addChild2(waitTimer);
        bonusLabel1 = new LabelView("", -1, 20);
        bonusLabel1.setWrapWidth(true);
        bonusLabel1.setHeight(30);
        bonusLabel1.setVerticalAlign2(VAlign.Center);
        labelPanel.addChild2(bonusLabel1);
        bonusLabel2 = new LabelView("", -1, 20);
        bonusLabel2.setWrapWidth(true);
        bonusLabel2.setHeight(30);
        bonusLabel2.setVerticalAlign2(VAlign.Center);
        labelPanel.addChild2(bonusLabel2);
        bonusLabel3 = new LabelView("", -1, 20);
        bonusLabel3.setWrapWidth(true);
        bonusLabel3.setHeight(30);
        bonusLabel3.setVerticalAlign2(VAlign.Center);
        labelPanel.addChild2(bonusLabel3);
        Pane wordPanel = new Pane();
        wordPanel.setPercentWidth(50);
        wordPanel.setWrapHeight(true);
        wordPanel.setLayout(FlowLayouts.columnTopToBottom);
        wordPanel.setHorizontalAlign(HAlign.Right);
        rewardPanel.addChild2((Widget) wordPanel);
        // shown as a popup by the tip button, not added to a panel
        tipPopup = new RichTextLabel("", -1, 16);
        tipPopup.setWidth(200);
        tipPopup.setWrapHeight(true);
        tipPopup.setBackdrop(ConditionalDrawable
                             .create(R.drawable.npcdialog_skin));
        tipPopup.setMargin(5, 5, 5, 5);
        tipButton = new TextLabel(GameEngine.getInstance().
                                  getString2(R.string.
                                             wxol_bloodbattle_3_text),
                                  -1, 20);
        tipButton.setSize(86, 30);
        tipButton.setScrollAction(new TipListener(this));
        tipButton.setVisible(false);
        wordPanel.addChild2(tipButton);
        lootText = new RichTextLabel("", -1, 20);
        lootText.setPercentWidth(72);
        lootText.setMargin(0, 5, 0, 0);
        lootText.setLineSpacing(5);
        lootText.setHorizontalAlign(HAlign.Right);
        lootText.setVerticalAlign(VAlign.Bottom);
        wordPanel.addChild2(lootText);

        footerPanel = new Pane();
        footerPanel.setFullWidth(true);
        footerPanel.setHeight(120);
        footerPanel.setPadding(0, 20, 0, 0);
        footerPanel.setLayout(GravityLayouts.flowBottomUp);
        contentPanel.addChild2((Widget) footerPanel);
        Pane progressPanel = new Pane();
        progressPanel.setPercentWidth(35);
        progressPanel.setFullHeight(true);
        progressPanel.setLayout(FlowLayouts.columnTopToBottom);
        footerPanel.addChild2((Widget) progressPanel);
        progressLabel = new LabelView("", 0xffffff00, 20);
        progressLabel.setPadding(0, 55, 0, 0);
        progressLabel.setWrapWidth(true);
        progressLabel.setHeight(30);
        progressLabel.setBorderColor(0xff000000);
        progressLabel.setVerticalAlign2(VAlign.Center);
        progressPanel.addChild2(progressLabel);
        remainLabel = new LabelView(GameEngine.getInstance().
                                    getString2(R.string.
                                               wxol_bloodbattle_4_text),
                                    0xffffff00, 20);
        remainLabel.setWrapWidth(true);
        remainLabel.setHeight(30);
        remainLabel.setBorderColor(0xff000000);
        remainLabel.setVerticalAlign2(VAlign.Center);
        progressPanel.addChild2(remainLabel);
        countdownTimer = new CountdownView(0);
        countdownTimer.setHeight(30);
        countdownTimer.setWidth(120);
        countdownTimer.setTextColor(0xffffff00);
        countdownTimer.setTextSize(20);
        countdownTimer.setVerticalAlign3(VAlign.Center);
        countdownTimer.setPadding(60, -30, 0, 0);
        progressPanel.addChild2(countdownTimer);
        Pane buttonPanel = new Pane();
        buttonPanel.setPercentWidth(30);
        buttonPanel.setFullHeight(true);
        buttonPanel.setLayout(GravityLayouts.flowTopDown);
        footerPanel.addChild2((Widget) buttonPanel);
        levelText = new LabelView("", -1, 20);
        levelText.setFullWidth(true);
        levelText.setPadding(0, -40, 0, 0);
        levelText.setHeight(25);
        levelText.setBorderColor(0xFF000000);
        levelText.setHorizontalAlign2(HAlign.Center);
        levelText.setVerticalAlign2(VAlign.Center);
        buttonPanel.addChild2(levelText);
        iconSlot = new Widget();
        iconSlot.setSize(117, 155);
        iconSlot.setPadding(0, -30, 0, 0);
        iconSlot.setHorizontalAlign(HAlign.Center);
        buttonPanel.addChild2(iconSlot);
        claimButton = new TextLabel();
        claimButton.setSize(82, 39);
        claimButton.setStyles(new BitmapBackground(ImageCache.getUiImage(1605)),
                              new BitmapBackground(ImageCache.getUiImage(1606)),
                              null);
        claimButton.setPadding(0, -30, 0, 0);
        claimButton.setHorizontalAlign(HAlign.Center);
        claimButton.setVerticalAlign(VAlign.Bottom);
        // Hidden until selectSlot finds the selected slot in range.
        claimButton.setVisible(false);
        claimButton.setScrollAction(new ClaimListener(this));
        buttonPanel.addChild2(claimButton);
        Pane descPanel = new Pane();
        descPanel.setPercentWidth(35);
        descPanel.setFullHeight(true);
        descPanel.setLayout(GravityLayouts.flowTopDown);
        footerPanel.addChild2((Widget) descPanel);
        descText = new RichTextLabel("", -1, 20);
        descText.setFullWidth(true);
        descText.setHeight(95);
        descText.setPadding(0, 15, 0, 0);
        descText.setMargin(5, 15, 5, 5);
        descText.setBackdrop(ConditionalDrawable
                             .create(R.drawable.chat_simple_view_skin));
        descPanel.addChild2(descText);
        LabelView clickLabel = new LabelView(GameEngine.getInstance().
                                             getString2(R.string.
                                                        wxol_bloodbattle_5_text),
                                             0xffffff00, 20);
        clickLabel.setFullWidth(true);
        clickLabel.setHeight(30);
        clickLabel.setPadding(0, -110, 0, 0);
        clickLabel.setBorderColor(0xFF000000);
        clickLabel
                .setHorizontalAlign2(HAlign.Center);
        clickLabel.setVerticalAlign2(VAlign.Center);
        descPanel.addChild2(clickLabel);

        logPanel = new Pane();
        logPanel.setFullWidth(true);
        logPanel.setHeight(130);
        logPanel.setBackdrop(ConditionalDrawable
                             .create(R.drawable.npcdialog_skin));
        logPanel.setLayout(GravityLayouts.flowTopDown);
        contentPanel.addChild2((Widget) logPanel);
        Pane startPanel = new Pane();
        startPanel.setFullWidth(true);
        startPanel.setHeight(35);
        startPanel.setLayout(GravityLayouts.flowBottomUp);
        logPanel.addChild2((Widget) startPanel);
        startButton = new TextLabel();
        startButton.setSize(94, 30);
        startButton.setStyles(new BitmapBackground(ImageCache.getUiImage(1602)),
                              new BitmapBackground(ImageCache.getUiImage(1603)),
                              new BitmapBackground(ImageCache.getUiImage(1601)));
        startButton.setText("");
        startButton.setTextColor(0xffffff00);
        startButton.setTextSize(20);
        startButton.setHorizontalAlign2(HAlign.Center);
        startButton.setPadding(10, 5, 0, 0);
        // StartListener sends the start request, or at 100% completion disables the button and
        // shows a tooltip.
        startButton.setScrollAction(new StartListener(this));
        startPanel.addChild2(startButton);
        logList = new PagerView();
        logList.setFullWidth(true);
        logList.setHeight(95);
        logList.setVerticalScroll(true);
        logList.setHorizontalScroll(false);
        logList.setMarginAll(5);
        logPanel.addChild2((Widget) logList);
    }

    private void clearLog() {
        logList.removeAllChildren();
    }

    /**
     * Applies a whole session. It hides the progress widgets, then applies the body, the mode and
     * the entries in that order. The mode must come before the entries so selectSlot focuses and
     * fills the newly chosen slot, and selectSlot re-shows the hidden widgets if that slot is in
     * range. With no entries, selectSlot is not called and the widgets stay hidden.
     */
    final void onRecordUpdate() {
        if (session != null) {
            remainLabel.setVisible(false);
            countdownTimer.setVisible(false);
            progressLabel.setVisible(false);
            if (session.hasBody()) {
                // convoyState becomes the body object itself, so later opcode 16643 replies are
                // read into this same object.
                convoyState = session.getBody();
                dispatchUpdates();
            }
            if (session.hasMode()) {
                selectedIndex = session.getMode();
            }
            if (session.hasEntries()) {
                slots = session.getEntries();
                showSlots(slots);
                selectSlot(selectedIndex);
            }

        }
    }

    /**
     * Each present field updates only its own widget, so a partial body leaves the other labels
     * unchanged. Requires convoyState to be non-null.
     */
    final void dispatchUpdates() {
        if (convoyState.hasWidth()) {
            updateOwner();
        }
        if (convoyState.hasHeight()) {
            updateTarget();
        }
        if (convoyState.hasSize()) {
            updateRoute();
        }
        if (convoyState.hasRank()) {
            updateProgress();
        }
        if (convoyState.hasKind()) {
            updateCompletion();
        }
        if (convoyState.hasScore()) {
            updateTimer();
        }
        if (convoyState.hasSlots()) {
            refreshStage();
        }
    }

    private void updateOwner() {
        ownerLabel.setText(GameEngine.getInstance().
                           getString2(R.string.wxol_bloodbattle_11_text) +
                           convoyState.getWidth() +
                           GameEngine.getInstance().
                           getString2(R.string.
                                      wxol_convoy_view_18_text));
    }

    private void updateTarget() {
        targetLabel.setText(GameEngine.getInstance().
                            getString2(R.string.wxol_bloodbattle_12_text) +
                            convoyState.getHeight() +
                            GameEngine.getInstance().
                            getString2(R.string.
                                       wxol_convoy_view_18_text));
    }

    /**
     * Publishes this dialog through BattleDialog's static fields and sets the two images that
     * onDetached removes. ForgeSlot bitmaps are loaded only after super.onAttached.
     */
    @Override
    protected void onAttached() {
        // Set to 1 here and back to 0 in onDetached.
        BattleDialog.mode = 1;
        BattleDialog.currentScreen = this;
        // Anchored to the bottom of the footer.
        BitmapBackground btmBg = new BitmapBackground(ImageCache.getUiImage(1604));
        btmBg.setVAlign(VAlign.Bottom);
        footerPanel.setBackdrop(btmBg);
        descLabel.setForeground(new BitmapBackground(ImageCache.getUiImage(1600)));
        super.onAttached();
        ForgeSlot.loadBitmaps();
        sceneHandle = GameScene.INSTANCE.getLevel();
    }

    /**
     * Reverses onAttached. It sends a closing packet with opcode 16647, clears BattleDialog's
     * fields and both images, and nulls session so requestConvoy sends again next time. Finally
     * the battle HUD is refreshed and shown.
     */
    @Override
    protected void onDetached() {
        Packet message = Packet
                .createWithOpcode((short) 16647);
        GameEngine.getInstance().getSession().send(message);
        BattleDialog.mode = 0;
        BattleDialog.currentScreen = null;
        footerPanel.setBackdrop((LayoutItem) null);
        descLabel.setForeground((LayoutItem) null);
        session = null;
        super.onDetached();
        // Called after the dialog's own detach; ForgeSlot.drawDecorations skips the missing bitmaps.
        ForgeSlot.releaseBitmaps();
        BattleHud.instance.updateBattle();
        BattleHud.instance.setVisible(true);
    }

    /**
     * Sends the opcode 16640 request only while no session is held, so repeated calls after data
     * has arrived send nothing. The 16641 passed alongside is the opcode PacketHandler2 turns into
     * a fresh session.
     */
    public void requestConvoy() {
        if (session == null) {
            EffectBar
                    .addEffect(
                            (short) 16640,
                            (short) 16641);
            Packet message = Packet
                    .createWithOpcode((short) 16640);
            GameEngine.getInstance().getSession().send(message);
        }
    }

    /**
     * One log line: iconText holds the rich-text description, and detailText is a right-aligned
     * clickable label that stays hidden until setEntry fills the row.
     */
    private class EntryRow
            extends Pane {
        RichTextLabel iconText;
        LabelView detailText;

        /**
         * Each row takes a third of the log's height. detailText scrolls as a marquee and starts
         * hidden.
         */
        EntryRow() {
            setPercentSize(100, 33);
            iconText = new RichTextLabel("", -1, 20);
            iconText.setPercentSize(85, 100);
            addChild2(iconText);
            detailText = new LabelView(GameEngine.getInstance().
                                       getString2(R.string.wxol_bloodbattle_17_text),
                                       0xffffff00, 20);
            detailText.setHorizontalAlign(HAlign.Right);
            detailText.setWrapSize(true);
            detailText.setPadding(0, 0, 5, 0);
            detailText.setMarquee(true);
            detailText.setVisible(false);
            addChild2(detailText);
        }

        /**
         * Builds the line by comparing the front's rank with the player's sequence. When they
         * match, the back's title is shown, and the visible flag picks the wxol_bloodbattle_19/20
         * pair in green or the 21/22 pair in red. Otherwise the front's title is shown and the
         * flag is read the other way round, with visible choosing red. A null entry leaves the row
         * blank and detailText hidden.
         */
        void setEntry(Slot entry) {
            StringBuilder builder = new StringBuilder();
            if (entry != null) {
                builder.append("@{#ffffff00} " + GameEngine.getInstance().
                               getString2(R.string.
                                          wxol_bloodbattle_6_text) +
                               " ");
                // Needs both front and back. A null back with a matching rank falls through to the
                // front-title branch, and a null front adds nothing beyond the header.
                if (entry.getFront() != null &&
                    entry.getBack() != null &&
                    entry.getFront().
                    getRank() ==
                    playerData
                    .getSequence()) {
                    builder.append("@{#ffffffff}" +
                                   GameEngine.getInstance().
                                   getString2(R.string.
                                              wxol_bloodbattle_18_text) +
                                   "@{#fffbca90}" +
                                   entry.getBack().
                                   getTitle());
                    if (entry.isVisible()) {
                        builder.append("@{#ff00ff00} " +
                                       GameEngine.getInstance().
                                       getString2(R.string.
                                                  wxol_bloodbattle_19_text) +
                                       " @{#ffffffff}" +
                                       GameEngine
                                       .getInstance()
                                       .getString2(R
                                                   .string
                                                   .wxol_bloodbattle_20_text));
                    } else {
                        builder.append("@{#ffff0000} " +
                                       GameEngine.getInstance().
                                       getString2(R.string.
                                                  wxol_bloodbattle_21_text) +
                                       " @{#ffffffff}" +
                                       GameEngine
                                       .getInstance()
                                       .getString2(R
                                                   .string
                                                   .wxol_bloodbattle_22_text));

                    }
                } else {
                    if (entry.getFront() != null) {
                        builder.append("@{#fffbca90}" +
                                       entry.getFront().
                                       getTitle() +
                                       "@{#ffffffff}" +
                                       GameEngine
                                       .getInstance()
                                       .getString2(R
                                                   .string
                                                   .wxol_bloodbattle_23_text));
                        if (entry.isVisible()) {
                            builder.append("@{#ffff0000} " +
                                           GameEngine.getInstance().
                                           getString2(R.string.
                                                      wxol_bloodbattle_21_text) +
                                           " @{#ffffffff}" +
                                           GameEngine
                                           .getInstance()
                                           .getString2(R
                                                       .string
                                                       .wxol_bloodbattle_22_text));
                        } else {
                            builder.append("@{#ff00ff00} " +
                                           GameEngine.getInstance().
                                           getString2(R.string.
                                                      wxol_bloodbattle_19_text) +
                                           " @{#ffffffff}" +
                                           GameEngine
                                           .getInstance()
                                           .getString2(R
                                                       .string
                                                       .wxol_bloodbattle_20_text));

                        }
                    }
                }
                // detailText becomes visible for every non-null entry; showLogs hides it again for
                // rows after the sixth.
                detailText.setVisible(true);
                iconText.setRichText(builder.toString());
                // A new listener per row, bound to this row's entry object.
                detailText.setScrollAction(new EntryClickListener(entry));

            }
        }
    }

    /**
     * Sends the row's entry with opcode 16644 only when its count is positive. A null entry or
     * count 0 just marks the event done.
     */
    private class EntryClickListener
            implements Action {
        private Slot entry;

        public EntryClickListener(Slot entry) {
            super();
            this.entry = entry;
        }

        @Override
        public void run(Event e) {
            if (entry != null && entry.getCount() > 0) {
                EffectBar
                        .addEffect(
                                (short) 16644,
                                (short) 24578);
                Packet message = Packet
                        .createWithOpcode((short) 16644);
                // Leaves only flag 8 set on the entry before it is written as the body. The row
                // keeps this modified object.
                entry.clearFlags();
                entry.addFlags(8);
                message.writeBody(entry);
                GameEngine.getInstance().getSession().send(message);
                RewardDialog3.isShown = false;
            }
            e.markDone();
        }
    }

    /**
     * A 330 by 55 slot button that draws its own background and outlined label. The two bitmaps
     * are static, so all slots share one loaded pair.
     */
    static class ForgeSlot
            extends Widget {

        static Bitmap selectedBitmap;
        static Bitmap normalBitmap;
        String label;
        byte slotIndex;

        ForgeSlot() {
            setSize(330, 55);
        }

        /**
         * Loads only while selectedBitmap is null, so repeated attaches do not reload. Both fields
         * are always set together.
         */
        static void loadBitmaps() {
            if (selectedBitmap == null) {
                selectedBitmap = ImageCache.getUiImage(495);
                normalBitmap = ImageCache.getUiImage(496);
            }
        }

        /**
         * Frees both images and nulls the fields so the next loadBitmaps call fetches them again.
         */
        static void releaseBitmaps() {
            ImageCache.freeUiImage(495);
            ImageCache.freeUiImage(496);
            selectedBitmap = null;
            normalBitmap = null;
        }

        @Override
        protected void drawDecorations(Canvas painter) {
            Rect rect = getClipBounds();
            if (isFocused()) {
                if (selectedBitmap != null) {
                    painter.drawBitmap(selectedBitmap, null,
                                       rect, null);
                }
            } else {
                if (normalBitmap != null) {
                    painter.drawBitmap(normalBitmap, null,
                                       rect, null);
                }
            }
            int centerX = rect.centerX();
            int centerY = rect.centerY();
            TextPainter.drawOutlinedText(painter,
                                         label,
                                         centerX,
                                         centerY,
                                         HAlign.Center,
                                         VAlign.Center,
                                         0xff000000, 0xffffd101, 24);
        }
    }
}
