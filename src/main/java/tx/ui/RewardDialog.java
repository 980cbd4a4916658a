/*
 * A modal, full-screen singleton dialog that lays out three columns and fills them from the
 * ModuleDescriptor held in data. Attaching loads its images, points BattleDialog's static state at
 * it, sends a request packet and clears earlier results; detaching frees the same images.
 * refresh() pushes each section present in data into its widgets. Inner panels draw the podium
 * slots, score rows and rank rows, and their click listeners send packets built from the clicked
 * entries. Four event codes are routed to messageListener in the constructor.
 */
package tx.ui;

import android.graphics.Canvas;

import com.game.app.GameEngine;
import com.game.app.R;

import java.util.ArrayList;

public class RewardDialog extends Attachable
{

    /**
     * Three badge widgets in the middle column's top row; their images are set in bindResources
     * and removed in unbindResources.
     */
    private Widget badgeLeft;
    private Widget badgeCenter;
    private Widget badgeRight;

    /**
     * Podium slots in layout order: index 0 shows No.2, index 1 (wider, centred) No.1, index 2
     * No.3; updateTopPlayers maps entries to them out of order.
     */
    RankSlot[] slots = new RankSlot[3];

    /**
     * Holds the three ScorePanel rows made by buildRankSlots; updateNames fetches them by position
     * 0 to 2.
     */
    PagerView bonusList;

    /**
     * Rich text assembled by refreshStatus from the header's items, one currency name and amount
     * per item.
     */
    private RichTextLabel messageText;

    /**
     * updateSelection writes the first held card to rightNameLabel and the second to
     * leftNameLabel.
     */
    LabelView rightNameLabel;
    LabelView leftNameLabel;
    /**
     * Its text is picked by updateActionState from the data level.
     */
    LabelView actionLabel;

    TextLabel confirmButton;
    /**
     * Footer image button bound to helpListener; its images are loaded in bindResources.
     */
    TextLabel rewardButton;
    /**
     * Rebuilt by updateRankList with one PlayerRowPanel per extras entry.
     */
    PagerView rankList;
    /**
     * Starts with actionListener; updateActionState removes it for level 0 and puts it back for
     * levels 1 and 2.
     */
    TextLabel actionButton;

    LabelView statusLabel;
    /**
     * timeLabel gets its caption only when the header total is positive; countdownView runs
     * timerListener when it finishes.
     */
    LabelView timeLabel;
    CountdownView countdownView;

    /**
     * Show the header's start and end indices after fixed captions.
     */
    private LabelView rewardLabelOne;
    private LabelView rewardLabelTwo;

    private Pane topPanel;
    private Pane middlePanel;
    private Pane bottomPanel;

    /**
     * Player data read once in the constructor; formatEntry compares its sequence with an entry's
     * front price.
     */
    private EntityDefinition profile;
    private ArrayList tempList = new ArrayList();

    /**
     * Raw list of at most two Slot values, kept across refreshes so a one-entry update can push
     * out the older card.
     */
    ArrayList selectedCards = new ArrayList();
    /**
     * Source for refresh(); while it is null, refresh() does nothing.
     */
    ModuleDescriptor data;
    /**
     * Built eagerly, so the whole layout, the string lookups and the PlayerState read in the
     * constructor run when this class is first initialized.
     */
    public static final RewardDialog INSTANCE = new RewardDialog();

    /**
     * Shared by all four event codes bound in the constructor.
     */
    private Action messageListener = new RewardMessageListener(this);

    private Action guildButtonListener = new CloseClickListener(this);

    /**
     * Also attached to actionButton when buildBody runs.
     */
    private Action actionListener = new ConfirmClickListener(this);

    private Action refreshListener = new RefreshClickListener(this);

    private Action helpListener = new RewardPanelCloseHandler(this);

    /**
     * Set as countdownView's finish callback in buildFooter.
     */
    private Action timerListener = new CountdownTickHandler(this);

    /**
     * Copies each header field that is present into its widget; an absent field leaves that
     * widget's earlier text in place.
     */
    private void refreshStatus()
    {
        IndexRecord header = this.data.getHeader();
        if (header != null)
        {
            if (header.hasStartIndex())
                this.rewardLabelOne.setText(GameEngine.getInstance().getString2(R.string.wxol_csf_freeC_11_text) + header.getStartIndex());
            if (header.hasEndIndex())
                this.rewardLabelTwo.setText(GameEngine.getInstance().getString2(R.string.wxol_csf_freeC_12_text) + header.getEndIndex());
            if (header.hasItems())
            {
                StringBuffer stb = new StringBuffer();
                LineStyle[] primitives = header.getItems();
                if (primitives != null)
                    for (LineStyle primitive : primitives)
                    {
                        // Each item adds a markup prefix and the currency name indexed by its
                        // style, then a second prefix, a plus sign, its amount and a space; style
                        // 0 with thickness 50 gives the name at index 0 followed by +50. The style
                        // must be a valid index into currencyNames.
                        stb.append("@{#FFFFFFFF}").append(ItemTooltip.currencyNames[primitive.getStyle()]);
                        stb.append("+@{#FF00FF00}").append(primitive.getThickness()).append(' ');
                    }
                // An items field that is present but null still clears the text, since the empty
                // buffer is applied.
                this.messageText.setRichText(stb.toString());
            }
            if (header.hasTotal())
            {
                this.countdownView.setVisible(true);
                // A total of zero or less zeroes the countdown and leaves timeLabel as it was; a
                // positive total such as 90 sets the duration to 90 and writes the caption.
                if (header.getTotal() <= 0)
                    this.countdownView.setDuration(0L);
                else
                {
                    this.countdownView.setDuration((long) header.getTotal());
                    this.timeLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_csf_freeC_13_text));
                }
            }
        }
    }

    /**
     * Needs at least as many names as there are non-null rows among the first three, since name[i]
     * is read for each one; row i gets caption i and value name[i].
     */
    private void updateNames()
    {
        String[] name = this.data.getNames();
        if (name != null)
        {
            for (int i = 0; i < 3; i++)
            {
                RewardDialog.ScorePanel panel = (RewardDialog.ScorePanel)this.bonusList.getChild(i);
                if (panel != null)
                {
                    panel.setName(i);
                    panel.setValue(name[i]);
                }
            }
        }
    }

    private void updateBonusText()
    {
        this.statusLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_csf_freeC_14_text) + this.data.getTitle());
    }

    /**
     * Puts the first entry in the centred No.1 slot, the second in the left No.2 slot and the
     * third in the right No.3 slot; a missing or null entry leaves that slot's earlier name and
     * avatar.
     */
    private void updateTopPlayers()
    {
        ItemData2[] players = this.data.getEntries();
        if (players != null)
        {
            if ((players.length >= 1) && (players[0] != null))
            {
                this.slots[1].setText(players[0].getTitle());
                this.slots[1].setAvatar(players[0]);
            }
            if ((players.length >= 2) && (players[1] != null))
            {
                this.slots[0].setText(players[1].getTitle());
                this.slots[0].setAvatar(players[1]);
            }
            if ((players.length >= 3) && (players[2] != null))
            {
                this.slots[2].setText(players[2].getTitle());
                this.slots[2].setAvatar(players[2]);
            }
        }
    }

    /**
     * Level 0 disables actionButton and drops its action; levels 1 and 2 enable it with
     * actionListener and differ only in the caption; any other level changes nothing.
     */
    private void updateActionState()
    {
        byte state = this.data.getLevel();
        if (state == 0)
        {
            this.actionButton.setEnabled2(false);
            this.actionLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_csf_freeC_15_text));
            this.actionButton.setScrollAction(null);
        }
        else
        {
            if (state == 1)
            {
                this.actionButton.setEnabled2(true);
                this.actionLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_csf_freeC_16_text));
                this.actionButton.setScrollAction(this.actionListener);
                return;
            }
            if (state == 2)
            {
                this.actionButton.setEnabled2(true);
                this.actionLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_csf_freeC_17_text));
                this.actionButton.setScrollAction(this.actionListener);
            }
        }
    }

    // The first character marks how the entry is shown: "w" in green, "f" in red.
    private String formatEntry(Slot entry)
    {
        StringBuilder sb = new StringBuilder();
        if (entry != null)
        {
            // When the player's sequence equals the front's price, a visible entry gets "w" and
            // the back's title, otherwise the markers flip and the front's title is shown; with
            // sequence 7, front price 7 and visible, the result is "w" plus a caption and the
            // back's title. A missing front or back yields an empty string, the same as a null
            // entry.
            if ((entry.getFront() != null) && (entry.getBack() != null) && (entry.getFront().getPrice() == this.profile.getSequence()))
            {
                if (entry.isVisible())
                    sb.append("w" + GameEngine.getInstance().getString2(R.string.wxol_csf_freeC_18_text) + entry.getBack().getTitle());
                else
                    sb.append("f" + GameEngine.getInstance().getString2(R.string.wxol_csf_freeC_19_text) + entry.getBack().getTitle());
            }
            else if ((entry.getFront() != null) && (entry.getBack() != null))
            {
                if (entry.isVisible())
                    sb.append("f" + GameEngine.getInstance().getString2(R.string.wxol_csf_freeC_19_text) + entry.getFront().getTitle());
                else
                    sb.append("w" + GameEngine.getInstance().getString2(R.string.wxol_csf_freeC_18_text) + entry.getFront().getTitle());
            }
            return sb.toString();
        }
        return "";
    }

    /**
     * Copies the note, when present, into the title of BattleDialog's shared instance; a null
     * message or one without a note changes nothing.
     */
    void handleMessage(NodeRecord3 message)
    {
        if ((message != null) && (message.hasNote()))
        {
            BattleDialog.instance.setTitle(message.getNote());
        }
    }

    /**
     * Always empties rankList first, so a null extras array leaves it empty; each row is added
     * before bind and gets its position i for its click listener.
     */
    private void updateRankList()
    {
        ItemData2[] players = this.data.getExtras();
        this.rankList.removeAllChildren();
        if (players != null)
        {
            for (int i = 0; i < players.length; i++)
            {
                RewardDialog.PlayerRowPanel row = new RewardDialog.PlayerRowPanel();
                this.rankList.addChild2(row);
                row.bind(players[i], i);
            }
        }
    }

    /**
     * Run on each attach so the previous showing's message text, held cards and name-label actions
     * do not carry over.
     */
    private void clearResults()
    {
        this.messageText.setRichText("");
        this.selectedCards.clear();
        this.leftNameLabel.setText("");
        this.rightNameLabel.setText("");
        this.leftNameLabel.setScrollAction(null);
        this.rightNameLabel.setScrollAction(null);
    }

    /**
     * Merges the annotations into selectedCards, keeping at most two: two or more entries replace
     * the list with the first two, one entry is appended after dropping the oldest when two are
     * held (held [A, B] plus [C] gives [B, C]), and none empties it. A null array changes nothing,
     * labels included.
     */
    private void updateSelection()
    {
        Slot[] entries = this.data.getAnnotations();
        if (entries != null)
        {
            if (entries.length > 1)
            {
                this.selectedCards.clear();
                this.selectedCards.add(entries[0]);
                this.selectedCards.add(entries[1]);
            }
            else if (entries.length == 1)
            {
                if (this.selectedCards.size() == 2)
                {
                    this.selectedCards.remove(0);
                }
                this.selectedCards.add(entries[0]);
            }
            else
            {
                this.selectedCards.clear();
            }
            // Both labels are cleared before refilling, so a card that now formats to nothing
            // leaves its label blank and without an action.
            this.leftNameLabel.setText("");
            this.rightNameLabel.setText("");
            this.leftNameLabel.setScrollAction(null);
            this.rightNameLabel.setScrollAction(null);
            for (int i = 0; i < this.selectedCards.size(); i++)
            {
                if (i == 0)
                {
                    String temp = formatEntry((Slot)this.selectedCards.get(i));
                    if (temp.length() == 0) continue;
                    int color = -65536;
                    // The marker character picks the colour and is then stripped, so both the
                    // label and ActionClickListener get the text without it.
                    if (temp.substring(0, 1).equals("w")) color = -16711936;
                    this.rightNameLabel.setText(temp.substring(1));
                    this.rightNameLabel.setTextColor(color);
                    this.rightNameLabel.setScrollAction(new ActionClickListener((Slot)this.selectedCards.get(i), temp.substring(1)));
                }
                else
                {
                    String temp = formatEntry((Slot)this.selectedCards.get(i));
                    if (temp.length() == 0) continue;
                    int color = -65536;
                    if (temp.substring(0, 1).equals("w")) color = -16711936;
                    this.leftNameLabel.setText(temp.substring(1));
                    this.leftNameLabel.setTextColor(color);
                    this.leftNameLabel.setScrollAction(new ActionClickListener((Slot)this.selectedCards.get(i), temp.substring(1)));
                }
            }
        }
    }

    /**
     * Lays out three full-height columns of 28, 44 and 28 percent, which must exist before the
     * build methods add into them, then reads the player data and routes four event codes to
     * messageListener.
     */
    private RewardDialog()
    {
        setPriority(EffectLayer.Priority.mid);
        setModal(true);
        setFullSize(true);
        setForeground(new SolidBackground(-1509949440));
        setBackground(FlowLayouts.rowStretchLast);

        this.topPanel = new Pane();
        this.topPanel.setPercentWidth(28);
        this.topPanel.setFullHeight(true);
        this.topPanel.setBackground(GravityLayouts.columnLastStretch);
        this.topPanel.setMargin(0, 5, 0, 5);
        addChild(this.topPanel);

        this.middlePanel = new Pane();
        this.middlePanel.setPercentWidth(44);
        this.middlePanel.setFullHeight(true);
        this.middlePanel.setBackground(FlowLayouts.columnTopToBottom);
        addChild(this.middlePanel);

        this.bottomPanel = new Pane();
        this.bottomPanel.setPercentWidth(28);
        this.bottomPanel.setFullHeight(true);
        addChild(this.bottomPanel);

        buildHeader();
        buildBody();
        buildFooter();
        // Read after the build steps; formatEntry calls getSequence on it, so it must be non-null
        // once an entry with both sides is formatted.
        this.profile = PlayerState.INSTANCE.getPlayerData();

        bindEventAction((short)17409, this.messageListener);
        bindEventAction((short)17412, this.messageListener);
        bindEventAction((short)17414, this.messageListener);
        bindEventAction((short)17411, this.messageListener);
    }

    /**
     * Applies only the sections data reports as present, each through its own update method;
     * absent sections keep what the widgets last showed.
     */
    final void refresh()
    {
        if (this.data != null)
        {
            if (this.data.hasHeader())
                refreshStatus();
            if (this.data.hasNames())
                updateNames();
            if (this.data.hasTitle())
                updateBonusText();
            if (this.data.hasEntries())
                updateTopPlayers();
            if (this.data.hasLevel())
                updateActionState();
            if (this.data.hasExtras())
                updateRankList();
            if (this.data.hasAnnotations())
                updateSelection();
        }
    }

    /**
     * Loads the badge, button, avatar and frame images; slot 1 has its own avatar image and frames
     * 1627 to 1634, while slots 0 and 2 share frames 1619 to 1626 (i = 0 gives 1619, i = 7 gives
     * 1626). Needs the slots made in buildBody, and each id loaded here is freed in
     * unbindResources.
     */
    private void bindResources()
    {
        this.badgeLeft.setBackdrop(new BitmapBackground(ImageCache.getUiImage(1610)));
        this.badgeCenter.setBackdrop(new BitmapBackground(ImageCache.getUiImage(1608)));
        this.badgeRight.setBackdrop(new BitmapBackground(ImageCache.getUiImage(1609)));
        this.rewardButton.setStyles(new BitmapBackground(ImageCache.getUiImage(1613)), new BitmapBackground(ImageCache.getUiImage(1613)), null);
        for (int i = 0; i < 3; i++)
        {
            this.slots[i].avatar = new BitmapBackground(ImageCache.getUiImage(i == 1 ? 1612 : 1611));
            this.slots[i].avatar.setAlign(HAlign.Center, VAlign.Center);
            this.slots[i].setBackdrop(this.slots[i].avatar);
        }
        for (int i = 0; i < 8; i++)
        {
            this.slots[0].frame.frames[i] = new BitmapBackground(ImageCache.getUiImage(i + 1619));
            this.slots[2].frame.frames[i] = new BitmapBackground(ImageCache.getUiImage(i + 1619));
        }
        for (int i = 0; i < 8; i++)
            this.slots[1].frame.frames[i] = new BitmapBackground(ImageCache.getUiImage(i + 1627));
    }

    /**
     * Frees each image id once, even though slots 0 and 2 both hold frames 1619 to 1626, and nulls
     * the frame slots so FrameAnimator stops drawing them.
     */
    private void unbindResources()
    {
        ImageCache.freeUiImage(1610);
        ImageCache.freeUiImage(1608);
        ImageCache.freeUiImage(1609);
        this.badgeLeft.setBackdrop((LayoutItem) null);
        this.badgeCenter.setBackdrop((LayoutItem) null);
        this.badgeRight.setBackdrop((LayoutItem) null);
        ImageCache.freeUiImage(1613);
        this.rewardButton.setBackdrop((LayoutItem) null);
        ImageCache.freeUiImage(1611);
        ImageCache.freeUiImage(1612);
        for (RewardDialog.RankSlot slot:  this.slots)
        {
            slot.avatar = null;
        }
        for (int i = 0; i < 8; i++)
        {
            ImageCache.freeUiImage(i + 1619);
            this.slots[0].frame.frames[i] = null;
            this.slots[2].frame.frames[i] = null;
        }
        for (int i = 0; i < 8; i++)
        {
            ImageCache.freeUiImage(i + 1627);
            this.slots[1].frame.frames[i] = null;
        }
    }

    /**
     * Left column: a 40 percent pane with a title, the two index labels, a fixed caption and a
     * 50-high pager holding messageText, then a 70 percent pane with a title and bonusList;
     * buildRankSlots must run after bonusList exists.
     */
    private void buildHeader()
    {
        Pane panel = new Pane();
        panel.setFullWidth(true);
        panel.setPercentHeight(40);
        panel.setBackdrop(ConditionalDrawable.create(R.drawable.npcdialog_skin));
        panel.setBackground(GravityLayouts.flowTopDown);
        this.topPanel.addChild2(panel);
        LabelView labelView = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_csf_freeC_1_text), -1256682, 20);
        labelView.setBorderColor(-15663104);
        labelView.setFullWidth(true);
        labelView.setHeight(40);
        labelView.setHorizontalAlign2(HAlign.Center);
        labelView.setVerticalAlign2(VAlign.Center);
        panel.addChild2(labelView);
        this.rewardLabelOne = new LabelView("", -1, 18);
        this.rewardLabelOne.setFullWidth(true);
        this.rewardLabelOne.setHeight(30);
        this.rewardLabelOne.setHorizontalAlign2(HAlign.Center);
        this.rewardLabelOne.setVerticalAlign2(VAlign.Center);
        panel.addChild2(this.rewardLabelOne);
        this.rewardLabelTwo = new LabelView("", -1, 18);
        this.rewardLabelTwo.setFullWidth(true);
        this.rewardLabelTwo.setHeight(30);
        this.rewardLabelTwo.setHorizontalAlign2(HAlign.Center);
        this.rewardLabelTwo.setVerticalAlign2(VAlign.Center);
        panel.addChild2(this.rewardLabelTwo);
        LabelView label = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_reward_v), -9572, 18);
        label.setFullWidth(true);
        label.setHeight(30);
        label.setHorizontalAlign2(HAlign.Center);
        label.setVerticalAlign2(VAlign.Center);
        panel.addChild2(label);
        PagerView pager = new PagerView();
        pager.setFullWidth(true);
        pager.setHeight(50);
        pager.setMargin(5, 0, 5, 0);
        panel.addChild2(pager);
        this.messageText = new RichTextLabel("", -9572, 18);
        this.messageText.setFullWidth(true);
        this.messageText.setWrapHeight(true);
        pager.addChild2(this.messageText);
        panel = new Pane();
        panel.setFullWidth(true);
        panel.setPercentHeight(70);
        panel.setBackdrop(ConditionalDrawable.create(R.drawable.npcdialog_skin));
        panel.setBackground(GravityLayouts.columnLastStretch);
        panel.setMargin(5, 0, 5, 5);
        panel.setPadding(0, 5, 0, 0);
        this.topPanel.addChild2(panel);

        labelView = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_csf_freeC_2_text), -78848, 20);
        labelView.setBorderColor(-15663104);
        labelView.setFullWidth(true);
        labelView.setHeight(40);
        labelView.setHorizontalAlign2(HAlign.Center);
        labelView.setVerticalAlign2(VAlign.Center);
        panel.addChild2(labelView);
        this.bonusList = new PagerView();
        this.bonusList.setFullWidth(true);
        this.bonusList.setPercentHeight(96);
        this.bonusList.setPadding(0, 0, 0, 5);
        panel.addChild2(this.bonusList);
        buildRankSlots();
    }

    /**
     * Removing first means a repeat call still leaves exactly three rows, matching the three
     * captions in ScorePanel.
     */
    private void buildRankSlots()
    {
        this.bonusList.removeAllChildren();
        for (int i = 0; i < 3; i++)
            this.bonusList.addChild2(new RewardDialog.ScorePanel());
    }

    /**
     * Middle column: the badge row, statusLabel, a 280-high row of the three RankSlots, and two
     * caption-and-button rows whose buttons share one caption string.
     */
    private void buildBody()
    {
        Pane panel = new Pane();
        panel.setPercentSize(100, 80);
        panel.setBackground(FlowLayouts.columnTopToBottom);
        this.middlePanel.addChild2(panel);

        Pane subPanel = new Pane();
        subPanel.setFullWidth(true);
        subPanel.setHeight(60);
        subPanel.setBackground(FlowLayouts.rowCentered);
        panel.addChild2(subPanel);
        this.badgeLeft = new Widget();
        this.badgeLeft.setSize(58, 16);
        this.badgeLeft.setPadding(0, 30, 0, 0);
        subPanel.addChild2(this.badgeLeft);
        this.badgeCenter = new Widget();
        this.badgeCenter.setSize(157, 46);
        this.badgeCenter.setVerticalAlign(VAlign.Center);
        this.badgeCenter.setPadding(5, 0, 5, 0);
        subPanel.addChild2(this.badgeCenter);
        this.badgeRight = new Widget();
        this.badgeRight.setPadding(0, 30, 0, 0);
        this.badgeRight.setSize(58, 16);
        subPanel.addChild2(this.badgeRight);
        this.statusLabel = new LabelView("", -1456127, 20);
        this.statusLabel.setBorderColor(-15663104);
        this.statusLabel.setFullWidth(true);
        this.statusLabel.setHeight(40);
        this.statusLabel.setHorizontalAlign2(HAlign.Center);
        this.statusLabel.setVerticalAlign2(VAlign.Center);
        panel.addChild2(this.statusLabel);
        subPanel = new Pane();
        subPanel.setFullWidth(true);
        subPanel.setHeight(280);
        subPanel.setBackground(FlowLayouts.rowCentered);
        panel.addChild2(subPanel);
        // Adding in index order 0, 1, 2 puts the No.1 slot in the middle of the centred row;
        // bindResources relies on all three existing.
        for (int i = 0; i < 3; i++)
        {
            this.slots[i] = new RewardDialog.RankSlot(i);
            subPanel.addChild2(this.slots[i]);
        }
        subPanel = new Pane();
        subPanel.setFullWidth(true);
        subPanel.setHeight(50);
        subPanel.setBackground(FlowLayouts.rowCentered);
        panel.addChild2(subPanel);
        LabelView label = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_csf_freeC_3_text), -8585472, 20);
        label.setWrapWidth(true);
        label.setFullHeight(true);
        label.setBorderColor(-15989466);
        subPanel.addChild2(label);
        this.confirmButton = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_guild_acts_10_text), -474590, 18);
        this.confirmButton.setSize(80, 36);
        this.confirmButton.setPadding(10, 0, 0, 0);
        this.confirmButton.setVerticalAlign(VAlign.Center);
        // guildButtonListener is a CloseClickListener, which opens Top10RankPanel and keeps
        // this dialog attached.
        this.confirmButton.setScrollAction(this.guildButtonListener);
        subPanel.addChild2(this.confirmButton);
        subPanel = new Pane();
        subPanel.setFullWidth(true);
        subPanel.setHeight(50);
        subPanel.setBackground(FlowLayouts.rowCentered);
        panel.addChild2(subPanel);
        this.actionLabel = new LabelView("", -8585472, 20);
        this.actionLabel.setWrapWidth(true);
        this.actionLabel.setFullHeight(true);
        this.actionLabel.setBorderColor(-15989466);
        subPanel.addChild2(this.actionLabel);
        this.actionButton = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_guild_acts_10_text), -474590, 18);
        this.actionButton.setSize(80, 36);
        this.actionButton.setPadding(10, 0, 0, 0);
        this.actionButton.setVerticalAlign(VAlign.Center);
        this.actionButton.setScrollAction(this.actionListener);
        subPanel.addChild2(this.actionButton);
    }

    /**
     * Right column: close and image buttons added straight into bottomPanel, then a skinned pane
     * with the countdown row, column captions, rankList, a refresh button and the two
     * selected-card labels.
     */
    private void buildFooter()
    {
        Pane panel = new Pane();
        panel.setFullWidth(true);
        panel.setPercentHeight(95);
        panel.setBackground(GravityLayouts.flowTopDown);
        panel.setPadding(0, 20, 5, 5);
        panel.setBackdrop(ConditionalDrawable.create(R.drawable.npcdialog_skin));
        this.bottomPanel.addChild2(panel);

        TextLabel closeButton = new TextLabel();
        closeButton.setSize(48, 48);
        closeButton.setHorizontalAlign(HAlign.Right);
        closeButton.setStyles(ConditionalDrawable.create(R.drawable.close_btn_normal), ConditionalDrawable.create(R.drawable.close_btn_press), null);
        closeButton.setScrollAction(new ParentCloseHandler(this));
        this.bottomPanel.addChild2(closeButton);
        this.rewardButton = new TextLabel();
        this.rewardButton.setSize(46, 46);
        this.rewardButton.setHorizontalAlign(HAlign.Right);
        this.rewardButton.setPadding(0, 0, 53, 0);
        this.rewardButton.setScrollAction(this.helpListener);
        this.bottomPanel.addChild2(this.rewardButton);

        LabelView A = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_csf_freeC_4_text), -10224, 20);
        A.setFullWidth(true);
        A.setHeight(40);
        A.setPadding(0, 20, 0, 0);
        A.setHorizontalAlign2(HAlign.Center);
        A.setVerticalAlign2(VAlign.Center);
        A.setBorderColor(-15663104);
        panel.addChild2(A);
        Pane subPanel = new Pane();
        subPanel.setFullWidth(true);
        subPanel.setHeight(30);
        subPanel.setBackground(FlowLayouts.rowCentered);
        panel.addChild2(subPanel);
        this.timeLabel = new LabelView(" ", -11618791, 18);
        this.timeLabel.setWrapWidth(true);
        this.timeLabel.setFullHeight(true);
        this.timeLabel.setVerticalAlign(VAlign.Center);
        subPanel.addChild2(this.timeLabel);
        this.countdownView = new CountdownView();
        this.countdownView.setWidth(72);
        this.countdownView.setFullHeight(true);
        this.countdownView.setHorizontalAlign3(HAlign.Center);
        this.countdownView.setTextColor(-11618791);
        this.countdownView.setTextSize(18);
        this.countdownView.setVerticalAlign3(VAlign.Center);
        this.countdownView.setDuration(0L);
        this.countdownView.setOnFinish(this.timerListener);
        subPanel.addChild2(this.countdownView);
        LabelView B = new LabelView("）", -11618791, 18);
        B.setWidth(18);
        B.setFullHeight(true);
        B.setVerticalAlign(VAlign.Center);
        subPanel.addChild2(B);
        LabelView label = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_csf_freeC_5_text), -6053216, 18);
        label.setFullWidth(true);
        label.setHeight(30);
        label.setHorizontalAlign2(HAlign.Center);
        label.setVerticalAlign2(VAlign.Center);
        label.setBorderColor(-16384000);
        panel.addChild2(label);
        subPanel = new Pane();
        subPanel.setFullWidth(true);
        subPanel.setHeight(30);
        subPanel.setBackground(FlowLayouts.rowLeftToRight);
        panel.addChild2(subPanel);
        // Caption widths of 30, 40 and 30 percent match the three columns of PlayerRowPanel, so
        // headings line up over the rows.
        String[] textTitles ={GameEngine.getInstance().getString2(R.string.wxol_rank_text), GameEngine.getInstance().getString2(R.string.wxol_csf_freeC_6_text),
     GameEngine.getInstance().getString2(R.string.wxol_skill_4_text) };
        for (int i = 0; i < 3; i++)
        {
            LabelView letter = new LabelView(textTitles[i], -271360, 18);
            letter.setPercentWidth((i == 1) ? 40 : 30);
            letter.setFullHeight(true);
            letter.setHorizontalAlign2(HAlign.Center);
            letter.setVerticalAlign2(VAlign.Center);
            subPanel.addChild2(letter);
        }
        this.rankList = new PagerView();
        this.rankList.setFullWidth(true);
        this.rankList.setHeight(150);
        this.rankList.setBackground(GravityLayouts.flowTopDown);
        panel.addChild2(this.rankList);
        onBuildExtras();
        TextLabel button = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_guildlist_4_text), -798976, 18);
        button.setStyles(ConditionalDrawable.create(R.drawable.btn4_normal), ConditionalDrawable.create(R.drawable.btn4_pressed), ConditionalDrawable.create(R.drawable.btn4_invalid));
        button.setSize(100, 36);
        button.setHorizontalAlign(HAlign.Center);
        button.setScrollAction(this.refreshListener);
        panel.addChild2(button);
        LabelView greenText = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_csf_freeC_7_text), -997632, 20);
        greenText.setFullWidth(true);
        greenText.setHeight(40);
        greenText.setBorderColor(-15663104);
        greenText.setHorizontalAlign2(HAlign.Center);
        greenText.setVerticalAlign2(VAlign.Center);
        panel.addChild2(greenText);
        // leftNameLabel is added above rightNameLabel, so the second held card appears above the
        // first.
        this.leftNameLabel = new LabelView("", -16711936, 18);
        this.leftNameLabel.setFullWidth(true);
        this.leftNameLabel.setHeight(30);
        this.leftNameLabel.setPadding(10, 5, 0, 0);
        this.leftNameLabel.setMarquee(true);
        panel.addChild2(this.leftNameLabel);
        this.rightNameLabel = new LabelView("", -65536, 18);
        this.rightNameLabel.setFullWidth(true);
        this.rightNameLabel.setHeight(30);
        this.rightNameLabel.setPadding(10, 5, 0, 0);
        this.rightNameLabel.setMarquee(true);
        panel.addChild2(this.rightNameLabel);
    }

    private void onBuildExtras()
    {
    }

    /**
     * Images are bound first so badges and podium frames exist before drawing; BattleDialog's
     * static mode and screen are pointed at this dialog; EffectBar pairs the request code 17408
     * with 17409, one of the codes routed to messageListener, before the request is sent; old
     * results are cleared before the superclass attach.
     */
    @Override
    protected void onAttached()
    {
        bindResources();
        BattleDialog.mode = 1;
        BattleDialog.currentScreen = this;

        EffectBar.addEffect((short)17408, (short)17409);
        Packet packet = Packet.createWithOpcode((short)17408);
        GameEngine.getInstance().getSession().send(packet);
        clearResults();
        super.onAttached();
    }

    /**
     * Frees the images loaded in onAttached before the superclass detaches.
     */
    @Override
    protected void onDetached()
    {
        unbindResources();
        super.onDetached();
    }

    /**
     * One row of bonusList: a caption chosen from three fixed strings and a 215-wide rich-text
     * value that grows in height to fit its text.
     */
    class ScorePanel extends Pane
    {
        String[] names ={GameEngine.getInstance().getString2(R.string.wxol_csf_freeC_8_text), GameEngine.getInstance().getString2(R.string.wxol_csf_freeC_9_text),
               GameEngine.getInstance().getString2(R.string.wxol_csf_freeC_10_text)};
        private LabelView nameLabel;
        private RichTextLabel valueText;

        public ScorePanel()
        {
            setFullWidth(true);
            setHeight(100);
            setBackground(GravityLayouts.flowTopDown);

            this.nameLabel = new LabelView("", -406138, 18);
            this.nameLabel.setFullWidth(true);
            this.nameLabel.setHeight(30);
            this.nameLabel.setHorizontalAlign2(HAlign.Center);
            this.nameLabel.setVerticalAlign2(VAlign.Center);
            addChild2(this.nameLabel);
            this.valueText = new RichTextLabel("", -1, 18);
            this.valueText.setWidth(215);
            this.valueText.setWrapHeight(true);
            addChild2(this.valueText);
        }

        /**
         * index must be 0 to 2, matching the three captions.
         */
        public void setName(int index)
        {
            this.nameLabel.setText(this.names[index]);
        }

        public void setValue(String value)
        {
            this.valueText.setRichText(value);
        }
    }

    // Cycles through up to eight frames, starting at a time-based frame.
    class FrameAnimator extends Widget
    {
        /**
         * Index of the frame drawn next; kept within 0 to 7.
         */
        int frameIndex;
        /**
         * Filled and cleared by the dialog's bindResources and unbindResources.
         */
        LayoutItem[] frames = new LayoutItem[8];
        int kind;

        public FrameAnimator(int type)
        {
            this.kind = type;
            // Masking with 3 gives 0 to 3, so the animation starts on one of the first four
            // frames.
            this.frameIndex = ((int)(System.currentTimeMillis() & 3L));
            if ((this.frameIndex < 0) || (this.frameIndex >= 8))
                this.frameIndex = 0;
        }

        /**
         * Draws only while the current frame exists, so after unbindResources neither the frame
         * nor the superclass decorations are drawn. The frame advances only when the millisecond
         * clock is even at draw time, so the rate depends on when drawing happens; index 7 wraps
         * to 0.
         */
        @Override
        protected void drawDecorations(Canvas canvas)
        {
            if (this.frames[this.frameIndex] != null)
            {
                this.frames[this.frameIndex].draw(canvas, this);
                if ((System.currentTimeMillis() & 1L) == 0L)
                {
                    this.frameIndex += 1;
                    if (this.frameIndex >= 8)
                        this.frameIndex = 0;
                }
                super.drawDecorations(canvas);
            }
        }
    }

    /**
     * One rankList row in 30, 40 and 30 percent columns, matching the footer captions.
     */
    class PlayerRowPanel extends Pane
    {
        private LabelView rankLabel;
        private LabelView playerLabel;
        private LabelView scoreLabel;

        public PlayerRowPanel()
        {
            setFullWidth(true);
            setHeight(30);
            setBackground(FlowLayouts.rowLeftToRight);

            this.rankLabel = new LabelView("", -16720678, 18);
            this.rankLabel.setPercentWidth(30);
            this.rankLabel.setFullHeight(true);
            this.rankLabel.setHorizontalAlign2(HAlign.Center);
            this.rankLabel.setVerticalAlign2(VAlign.Center);
            addChild2(this.rankLabel);
            this.playerLabel = new LabelView("", -16454912, 18);
            this.playerLabel.setMarquee(true);
            this.playerLabel.setPercentWidth(40);
            this.playerLabel.setFullHeight(true);
            this.playerLabel.setHorizontalAlign2(HAlign.Center);
            this.playerLabel.setVerticalAlign2(VAlign.Center);
            addChild2(this.playerLabel);
            this.scoreLabel = new LabelView("", -1, 18);
            this.scoreLabel.setPercentWidth(30);
            this.scoreLabel.setFullHeight(true);
            this.scoreLabel.setHorizontalAlign2(HAlign.Center);
            this.scoreLabel.setVerticalAlign2(VAlign.Center);
            addChild2(this.scoreLabel);
        }

        /**
         * entry must be non-null. The columns show the entry's level, its title and its weight
         * cast to int; clicking the title runs an ItemUseListener for this row's index.
         */
        public void bind(ItemData2 entry, int index)
        {
            this.rankLabel.setText(entry.getLevel()+"");
            this.playerLabel.setText(entry.getTitle());
            this.scoreLabel.setText((int) entry.getWeight() +"");
            this.playerLabel.setScrollAction(new RewardDialog.ItemUseListener(entry, index));
        }
    }

    /**
     * Sends the clicked rank row's entry as opcode 17410.
     */
    private class ItemUseListener
            implements Action
    {
        private ItemData2 item;
        int index;

        public ItemUseListener(ItemData2 entry, int index)
        {
            this.item = entry;
            this.index = index;
        }

        /**
         * Rewrites the held entry before sending it: flags cleared, level set to the row index,
         * one flag added. This is the same object passed to bind, so its level may no longer match
         * the number shown in the rank column.
         */
        @Override
        public void run(Event event)
        {
            if (this.item != null)
            {
                Packet msg = Packet.createWithOpcode((short)17410);
                this.item.clearFlags();
                this.item.setLevel(this.index);
                this.item.addFlags(134217728);
                msg.writeItem(this.item);
                GameEngine.getInstance().getSession().send(msg);
            }
        }
    }

    /**
     * Sends a held card as opcode 17434 when its name label is clicked, showing the label text as
     * BattleDialog's title.
     */
    private class ActionClickListener
            implements Action
    {
        private Slot item;
        String action;

        public ActionClickListener(Slot card, String rawAction)
        {
            this.item = card;
            this.action = rawAction;
        }

        @Override
        public void run(Event event)
        {
            // Only a non-null card with a positive count is sent, after EffectBar pairs 17434 with
            // 24578 and the flags are reset to 8; the event is marked done either way.
            if ((this.item != null) && (this.item.getCount() > 0))
            {
                BattleDialog.instance.setTitle(this.action);
                EffectBar.addEffect((short)17434, (short)24578);
                Packet msg = Packet.createWithOpcode((short)17434);
                this.item.clearFlags();
                this.item.addFlags(8);
                msg.writeItem(this.item);
                GameEngine.getInstance().getSession().send(msg);
            }
            event.markDone();
        }
    }

    /**
     * A podium column: index 1 is 40 percent wide with a 65-square avatar and larger text, the
     * others 30 percent with 50-square avatars; the animated frame is added before the panel
     * holding rank text, name and avatar.
     */
    class RankSlot extends Pane
    {
        /**
         * Set by bindResources and used as this slot's backdrop; unbindResources nulls it.
         */
        BitmapBackground avatar;
        RewardDialog.FrameAnimator frame;
        private LabelView textLabel;
        private LabelView avatarLabel;
        int rank;

        public RankSlot(int index)
        {
            this.rank = index;
            if (this.rank == 1)
                setPercentWidth(40);
            else
                setPercentWidth(30);
            setFullHeight(true);

            this.frame = new RewardDialog.FrameAnimator((this.rank == 1) ? 1 : 0);
            this.frame.setFullWidth(true);
            this.frame.setWrapHeight(true);
            this.frame.setPadding(0, (this.rank == 1) ? 198 : 180, 0, 0);
            this.frame.setHorizontalAlign(HAlign.Center);
            addChild2(this.frame);
            Pane subPanel = new Pane();
            subPanel.setFullSize(true);
            subPanel.setBackground(GravityLayouts.flowTopDown);
            addChild2(subPanel);
            this.textLabel = new LabelView();
            LabelView rankLabel = new LabelView();
            // No default branch, so an index outside 0 to 2 leaves the rank label without text and
            // the name label at its default size.
            switch (index)
            {
                case 0:
                    rankLabel.setText("No.2");
                    rankLabel.setTextSize(18);
                    rankLabel.setTextColor(-15868726);
                    rankLabel.setPadding(0, 75, 0, 0);
                    this.textLabel.setTextSize(18);
                    break;
                case 1:
                    rankLabel.setText("No.1");
                    rankLabel.setTextSize(20);
                    rankLabel.setTextColor(-142076);
                    rankLabel.setPadding(0, 50, 0, 0);
                    this.textLabel.setTextSize(20);
                    break;
                case 2:
                    rankLabel.setText("No.3");
                    rankLabel.setTextSize(18);
                    rankLabel.setTextColor(-15868726);
                    rankLabel.setPadding(0, 75, 0, 0);
                    this.textLabel.setTextSize(18);
            }
            rankLabel.setBorderColor(-14808038);
            rankLabel.setHorizontalAlign(HAlign.Center);
            subPanel.addChild2(rankLabel);
            this.textLabel.setText("");
            this.textLabel.setTextColor(-7602936);
            this.textLabel.setBorderColor(-14808038);
            this.textLabel.setHorizontalAlign(HAlign.Center);
            subPanel.addChild2(this.textLabel);
            this.avatarLabel = new LabelView();
            if ((index == 0) || (index == 2))
                this.avatarLabel.setSize(50, 50);
            else
                this.avatarLabel.setSize(65, 65);
            this.avatarLabel.setHorizontalAlign(HAlign.Center);
            this.avatarLabel.setHorizontalAlign2(HAlign.Center);
            this.avatarLabel.setVerticalAlign2(VAlign.Center);
            subPanel.addChild2(this.avatarLabel);
        }

        public void setText(String text)
        {
            this.textLabel.setText(text);
        }

        public void setAvatar(ItemData2 entry)
        {
            this.avatarLabel.setForeground(HeadIconFactory.createHeadIcon(entry));
        }
    }
}
