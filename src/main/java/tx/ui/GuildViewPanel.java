/*
 * Shows one guild. The left column holds name/value rows, an experience line, a description and
 * grade-dependent buttons; the right column holds four tabs whose bodies are GuildMemberPanel,
 * MemberNotesPanel, GuildActivityPanel and GuildReviewPanel. Attaching sends a request carrying
 * the player's rank, and the four bound incoming packets all go to one GuildPacketHandler.
 * setGuild stores the record and feeds three tab bodies. onFinish, when a guild is set, rebuilds
 * the buttons for the player's grade and fills the labels from that record. Listeners hold this
 * panel and read its package-visible guild, tabs and leaveListener fields.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

public class GuildViewPanel extends ContainerNode {
    /**
     * Static fields initialize in textual order, so these arrays are built before INSTANCE, whose
     * constructor reads memberTabLabels and tabLabels. Moving INSTANCE above them would leave them
     * null during construction. Every string is fetched through GameEngine when the class loads.
     */
    private static final String[] memberTabLabels = new String[]{GameEngine.getInstance().getString2(R.string.wxol_guild_member),
            GameEngine.getInstance().getString2(R.string.wxol_guild_view_1_text),
            GameEngine.getInstance().getString2(R.string.wxol_guild_view_2_text),
            GameEngine.getInstance().getString2(R.string.wxol_guild_view_3_text)};
    /**
     * Titles for the left info rows. Its length of 6 sets the size of infoLabels, and onFinish
     * writes indices 0 to 5.
     */
    private static final String[] tabLabels = new String[]{GameEngine.getInstance().getString2(R.string.wxol_create_guild_2_text),
            GameEngine.getInstance().getString2(R.string.wxol_guild_view_4_text),
            GameEngine.getInstance().getString2(R.string.wxol_guild_view_5_text),
            GameEngine.getInstance().getString2(R.string.wxol_guild_view_6_text),
            GameEngine.getInstance().getString2(R.string.wxol_guild_view_7_text),
            GameEngine.getInstance().getString2(R.string.wxol_guild_view_8_text)};
    /**
     * Button captions, indexed by onFinish: 0, 1 and 5 for grade 1's top row, 3 for the top button
     * of grades 2 and 3, 4 for every footer, and 2 for the footers of grades 1 and 2.
     */
    private static final String[] actionLabels = new String[]{GameEngine.getInstance().getString2(R.string.wxol_guild_view_9_text),
            GameEngine.getInstance().getString2(R.string.wxol_guild_view_10_text),
            GameEngine.getInstance().getString2(R.string.wxol_guild_set_1_text),
            GameEngine.getInstance().getString2(R.string.wxol_guild_view_11_text),
            GameEngine.getInstance().getString2(R.string.wxol_guild_view_12_text),
            GameEngine.getInstance().getString2(R.string.wxol_guild_view_13_text)};
    public static GuildViewPanel INSTANCE = new GuildViewPanel();
    private Action closeListener = new GuildViewCloseListener(this);
    private Action settingListener = new GuildViewSettingListener(this);
    private Action chatListener = new GuildViewChatListener(this);
    /**
     * Package-visible because GuildViewChatListener passes it to its confirmation dialog as the
     * confirm action.
     */
    Action leaveListener = new GuildViewLeaveListener(this);
    private Action defaultListener = new GuildPacketHandler(this);
    private Action memberListener = new GuildDismissHandler(this);
    private Action applyListener = new GuildShareHandler(this);
    Action viewListener = new GuildInfoSubmitHandler(this);
    private Action inviteListener = new GuildMemberSubmitHandler(this);
    private Action reviewListener = new GuildViewApplyListener(this);
    /**
     * Read and written only through isPending and setPending in this class.
     */
    boolean pending = false;
    /**
     * Null until setGuild is called. myRole, onFinish and the listeners all read it.
     */
    ItemData4 guild;
    /**
     * Tab bodies are read back by index and cast (0 GuildMemberPanel, 2 GuildActivityPanel, 3
     * GuildReviewPanel). Changing the addTab order in the constructor would make those casts throw
     * ClassCastException.
     */
    TabView tabs;
    private Pane mainPanel;
    // 主要左边显示面板
    private Pane detailPanel;
    private LabelView[] infoLabels;
    private LabelView expLabel;
    private Pane actionPanel;
    // 主要右边显示面板
    private Pane buttonPanel;
    private RichTextLabel descriptionField;
    private Pane footerPanel;

    public GuildViewPanel() {
        super();
        setPercentSize(90, 90);
        setHorizontalAlign(HAlign.Center);
        setVerticalAlign(VAlign.Center);
        setTitle(GameEngine.getInstance().getString2(R.string.wxol_guild_view_14_text));

        this.mainPanel = new Pane();
        this.mainPanel.setFullSize(true);
        this.mainPanel.setLayoutStyle(FlowLayouts.rowStretchLast);
        addChild(this.mainPanel);

        this.detailPanel = new Pane();
        this.detailPanel.setPercentSize(30, 100);
        this.detailPanel.setLayoutStyle(FlowLayouts.columnStretchLast);
        this.mainPanel.addChild2(this.detailPanel);

        Pane basicInfoPanel = new Pane();
        basicInfoPanel.setPercentSize(100, 50);
        basicInfoPanel.setLayoutStyle(FlowLayouts.columnTopToBottom);
        this.detailPanel.addChild2(basicInfoPanel);

        Pane descInfoPanel = new Pane();
        descInfoPanel.setPercentSize(100, 45);
        descInfoPanel.setLayoutStyle(FlowLayouts.columnTopToBottom);
        descInfoPanel.setPadding(0, 15, 0, 0);
        this.detailPanel.addChild2(descInfoPanel);

        this.infoLabels = new LabelView[tabLabels.length];
        for (int i = 0; i < tabLabels.length; i++) {
            Pane infoRow = new Pane();
            infoRow.setPercentSize(100, 12);
            infoRow.setLayoutStyle(FlowLayouts.rowLeftToRight);
            basicInfoPanel.addChild2(infoRow);

            LabelView titleLabel = new LabelView(tabLabels[i]);
            titleLabel.setVerticalAlign(VAlign.Center);
            titleLabel.setWrap(true);
            titleLabel.setTextSize(18);
            titleLabel.setTextColor(-551560);
            titleLabel.setPadding(5, 0, 0, 0);
            infoRow.addChild2(titleLabel);

            this.infoLabels[i] = new LabelView();
            this.infoLabels[i].setWrap(true);
            this.infoLabels[i].setVerticalAlign(VAlign.Center);
            this.infoLabels[i].setTextSize(18);
            this.infoLabels[i].setTextColor(-1);
            this.infoLabels[i].setPadding(10, 0, 0, 0);
            infoRow.addChild2(this.infoLabels[i]);
        }
        this.expLabel = new LabelView();
        this.expLabel.setPercentSize(100, 12);
        this.expLabel.setTextSize(18);
        this.expLabel.setTextColor(-16711936);
        this.expLabel.setPadding(5, 0, 0, 0);
        basicInfoPanel.addChild2(this.expLabel);
        this.actionPanel = new Pane();
        this.actionPanel.setPercentSize(100, 16);
        this.actionPanel.setLayoutStyle(FlowLayouts.rowCentered);
        basicInfoPanel.addChild2(this.actionPanel);
        this.buttonPanel = new Pane();
        this.buttonPanel.setFullHeight(true);
        this.buttonPanel.setPadding(15, 0, 0, 0);
        this.buttonPanel.setLayoutStyle(FlowLayouts.columnStretchLast);
        this.mainPanel.addChild2(this.buttonPanel);
        LabelView descTitle = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_guild_view_15_text));
        descTitle.setWrap(true);
        descTitle.setTextSize(18);
        descTitle.setTextColor(-551560);
        descTitle.setPadding(5, 0, 0, 0);
        descInfoPanel.addChild2(descTitle);
        this.descriptionField = new RichTextLabel("");
        this.descriptionField.setPercentSize(100, 70);
        this.descriptionField.setFontSize(-1);
        this.descriptionField.setMaxLength(18);
        descInfoPanel.addChild2(this.descriptionField);
        this.footerPanel = new Pane();
        this.footerPanel.setPercentSize(100, 15);
        this.footerPanel.setLayoutStyle(FlowLayouts.rowCentered);
        descInfoPanel.addChild2(this.footerPanel);
        this.tabs = new TabView();
        this.tabs.setPosition((byte) 0);
        this.tabs.setPadding(0, 0, 0, 0);
        this.tabs.setBackdrop(new TabView.PathPainter(-10067624, -15658735, 1));
        this.tabs.setTabSize(26);
        this.tabs.setHeight(26);
        this.tabs.setFullWidth(true);
        // The select listener only marks the event handled.
        this.tabs.setSelectListener(this.closeListener);
        this.buttonPanel.addChild2(this.tabs);
        // One header per entry of memberTabLabels, four in all, each 20 percent wide.
        LabelView[] tabHeaders = new LabelView[memberTabLabels.length];
        for (int i = 0; i < memberTabLabels.length; i++) {
            tabHeaders[i] = new LabelView(memberTabLabels[i]);
            tabHeaders[i].setPercentSize(20, 100);
            tabHeaders[i].setTextColor(-1);
            tabHeaders[i].setTextSize(22);
            tabHeaders[i].setTextAlign(HAlign.Center);
        }
        this.tabs.addTab(tabHeaders[0], new GuildMemberPanel());
        this.tabs.addTab(tabHeaders[1], new MemberNotesPanel());
        this.tabs.addTab(tabHeaders[2], new GuildActivityPanel());
        // Head 3 belongs to this tab, and onFinish shows or hides it by grade.
        this.tabs.addTab(tabHeaders[3], new GuildReviewPanel());
        // All four incoming packets share one GuildPacketHandler instance.
        bindHandler(ReceivedPacket.create((short) 12580), this.defaultListener);
        bindHandler(ReceivedPacket.create((short) 12581), this.defaultListener);
        bindHandler(ReceivedPacket.create((short) 8256), this.defaultListener);
        bindHandler(ReceivedPacket.create((short) 12583), this.defaultListener);
    }

    /**
     * Scans guild.getAttributes() for the member whose serial equals the player's sequence and
     * returns that member's grade. If the list is null or the player is absent, it returns 3,
     * which onFinish treats like a grade-3 member. It dereferences guild, so call it only while a
     * guild is set.
     */
    private byte myRole() {
        Attribute[] members = this.guild.getAttributes();
        if (members != null) {
            for (int i = 0; i < members.length; ++i) {
                if (members[i].getSerial() == PlayerState.INSTANCE.getPlayerData().getSequence()) {
                    return members[i].getGrade();
                }
            }
        }
        return 3;
    }


    /**
     * Stores the record and, when it is non-null, pushes getAttributes to the member tab and
     * getBonuses to the review tab, then calls refreshProgress on the activity tab. Passing null
     * clears the field but leaves the tabs showing the previous data. Buttons and labels are
     * rebuilt only in onFinish.
     */
    public void setGuild(ItemData4 guild) {
        this.guild = guild;
        if (guild != null) {
            ((GuildMemberPanel) this.tabs.getBody(0)).setMembers(guild.getAttributes());
            ((GuildReviewPanel) this.tabs.getBody(3)).setApplicants(guild.getBonuses());
            ((GuildActivityPanel) this.tabs.getBody(2)).refreshProgress();
        }
    }


    public void setPending(boolean pending) {
        this.pending = pending;
    }


    /**
     * Sends a request carrying the player's rank every time the panel is attached.
     */
    @Override
    public void onAttached() {
        Packet packet = Packet.createWithOpcode((short) 12579);
        ItemData4 request = new ItemData4();
        request.setRank((short) PlayerState.INSTANCE.getPlayerData().getRank());
        request.addFlags(1);
        packet.writeBody(request);
        GameEngine.getInstance().getSession().send(packet);
    }

    /**
     * Switches back to the first tab after detaching, so the next opening starts there.
     */
    @Override
    public void onDetached() {
        super.onDetached();
        this.tabs.select(0);
    }


    public boolean isPending() {
        return this.pending;
    }

    /**
     * Does nothing while guild is null. Otherwise it clears and refills both button panes by
     * grade: grade 1 gets three top buttons and two footer buttons, grade 2 one top and two
     * footer, and grade 3 one top and one footer. Only grade 3 hides tab head 3. A grade outside 1
     * to 3 keeps the previous buttons and tab visibility, but the labels are still refreshed.
     */
    @Override
    public void onFinish() {
        if (this.guild != null) {
            switch (this.myRole()) {
                case 1:
                    this.actionPanel.removeAllChildren();
                    this.footerPanel.removeAllChildren();
                    // Sized 5: indices 0 to 2 go to actionPanel and indices 3 and 4 go to
                    // footerPanel.
                    TextLabel[] leaderButtons = new TextLabel[5];

                    for (int i = 0; i < 3; ++i) {
                        leaderButtons[i] = new TextLabel();
                        leaderButtons[i].setSize(60, 30);
                        leaderButtons[i].setVerticalAlign(VAlign.Bottom);
                        leaderButtons[i].setPadding(10, 0, 0, 0);
                        this.actionPanel.addChild2(leaderButtons[i]);
                    }

                    leaderButtons[0].setText(actionLabels[0]);
                    leaderButtons[1].setText(actionLabels[1]);
                    leaderButtons[2].setText(actionLabels[5]);
                    // The top row runs GuildMemberSubmitHandler, GuildShareHandler and
                    // GuildViewApplyListener; the footer below runs GuildDismissHandler and
                    // GuildViewSettingListener.
                    leaderButtons[0].setScrollAction(this.inviteListener);
                    leaderButtons[1].setScrollAction(this.applyListener);
                    leaderButtons[2].setScrollAction(this.reviewListener);

                    for (int i = 3; i < 5; ++i) {
                        leaderButtons[i] = new TextLabel();
                        leaderButtons[i].setSize(80, 30);
                        leaderButtons[i].setVerticalAlign(VAlign.Bottom);
                        leaderButtons[i].setPadding(10, 0, 0, 0);
                        this.footerPanel.addChild2(leaderButtons[i]);
                    }

                    leaderButtons[3].setText(actionLabels[4]);
                    leaderButtons[4].setText(actionLabels[2]);
                    leaderButtons[3].setScrollAction(this.memberListener);
                    leaderButtons[4].setScrollAction(this.settingListener);

                    ((LabelView) this.tabs.getHead(3)).setVisible(true);
                    break;
                case 2:
                    this.actionPanel.removeAllChildren();
                    this.footerPanel.removeAllChildren();
                    TextLabel[] officerButtons = new TextLabel[3];

                    officerButtons[0] = new TextLabel(actionLabels[3]);
                    officerButtons[0].setSize(60, 30);
                    officerButtons[0].setPadding(0, 0, 0, 0);
                    officerButtons[0].setVerticalAlign(VAlign.Bottom);
                    // Grades 2 and 3 get the chat listener, whose confirmation leads to the leave
                    // request.
                    officerButtons[0].setScrollAction(this.chatListener);
                    this.actionPanel.addChild2(officerButtons[0]);

                    for (int i = 1; i < 3; ++i) {
                        officerButtons[i] = new TextLabel();
                        officerButtons[i].setSize(80, 30);
                        officerButtons[i].setVerticalAlign(VAlign.Bottom);
                        officerButtons[i].setPadding(10, 0, 0, 0);
                        this.footerPanel.addChild2(officerButtons[i]);
                    }

                    officerButtons[1].setText(actionLabels[4]);
                    officerButtons[2].setText(actionLabels[2]);
                    officerButtons[1].setScrollAction(this.memberListener);
                    officerButtons[2].setScrollAction(this.settingListener);

                    ((LabelView) this.tabs.getHead(3)).setVisible(true);
                    break;
                case 3:
                    this.actionPanel.removeAllChildren();
                    this.footerPanel.removeAllChildren();
                    TextLabel[] memberButtons = new TextLabel[2];

                    memberButtons[0] = new TextLabel(actionLabels[3]);
                    memberButtons[0].setSize(80, 30);
                    memberButtons[0].setPadding(0, 0, 0, 0);
                    memberButtons[0].setVerticalAlign(VAlign.Bottom);
                    memberButtons[0].setScrollAction(this.chatListener);
                    this.actionPanel.addChild2(memberButtons[0]);

                    memberButtons[1] = new TextLabel(actionLabels[4]);
                    memberButtons[1].setSize(80, 30);
                    memberButtons[1].setVerticalAlign(VAlign.Bottom);
                    memberButtons[1].setPadding(5, 0, 0, 0);
                    memberButtons[1].setScrollAction(this.memberListener);
                    this.footerPanel.addChild2(memberButtons[1]);

                    ((LabelView) this.tabs.getHead(3)).setVisible(false);
            }

            // Read before the labels are written. When it is null, the description keeps its
            // earlier text instead of being cleared.
            String description = this.guild.getIconPath();

            this.infoLabels[0].setText(this.guild.getName());
            this.infoLabels[1].setText(this.guild.getTier() + GameEngine.getInstance().getString2(R.string.wxol_forge_12_text));
            this.infoLabels[2].setText(this.guild.getCost() + "");
            // Shows two values joined by a slash; for example, category 12 and quality 30 appear
            // as "12/30". infoLabels[5] uses the same form for min and max value.
            this.infoLabels[3].setText(this.guild.getCategory() + "/" + this.guild.getQuality());
            if (this.guild.getTooltip() != null) {
                this.infoLabels[4].setText(this.guild.getTooltip());
            } else {
                // A null tooltip shows a fallback string instead of an empty row.
                this.infoLabels[4].setText(GameEngine.getInstance().getString2(R.string.wxol_no_text));
            }

            this.infoLabels[5].setText(this.guild.getMinValue() + "/" + this.guild.getMaxValue());
            if (description != null) {
                this.descriptionField.setRichText(description);
            }

            // Builds prefix + count + suffix; for example, a count of 500 gives the prefix, then
            // "500", then the suffix.
            this.expLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_guild_view_21_text)
                    + this.guild.getCount() + GameEngine.getInstance().getString2(R.string.wxol_exp_text));
        }
    }

    public ItemData4 getGuild() {
        return this.guild;
    }
}
