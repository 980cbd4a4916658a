/*
 * A single modal, full-size camp fight screen built as three columns: a left tier tree, a middle
 * area with slots, record log and controls, and a right tier tree. Server data arrives through
 * CampfightPacketListener and is kept in campState, records and the tree and slot widgets.
 * onUpdate asks for stats with 8304 while campState is null, and the 8306 reply fills it. 8305 and
 * 8309 replace or patch the trees and slots, and 8312 appends result records. onDetached sends
 * 8317, clears everything loaded, frees images and restores BattleHud.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

import java.util.concurrent.CopyOnWriteArrayList;

import tx.ui.TreeView.TreeItem;

public class CampfightPanel extends Attachable
{
  /**
   * Read from GameEngine resources during class initialization, so the engine must be set up
   * before CampfightPanel is first used.
   */
  private static final String[] introTexts =
  { GameEngine.getInstance().getString2(R.string.wxol_campfight_1_text), GameEngine.getInstance().getString2(R.string.wxol_campfight_2_text) };
  private static final String[] rewardTexts =
  { GameEngine.getInstance().getString2(R.string.wxol_campfight_3_text), GameEngine.getInstance().getString2(R.string.wxol_campfight_4_text), GameEngine.getInstance().getString2(R.string.wxol_campfight_5_text), GameEngine.getInstance().getString2(R.string.wxol_campfight_6_text) };
  /**
   * Inclusive weight bounds for the seven tree nodes on each side; row i of this table is node i
   * of leftEntries and rightEntries.
   */
  private static final short[][] tierRanges =
  {
  { 15, 39 },
  { 40, 59 },
  { 60, 79 },
  { 80, 99 },
  { 100, 129 },
  { 130, 159 },
  { 160, 500 } };
  static final LayoutItem labelStyle = new SolidBackground((byte) 0, -1869047656);

  public static boolean pendingExit = false;

  /**
   * Declared after the static arrays because the instance fields size themselves from
   * rewardTexts.length and tierRanges.length; static fields initialize in textual order, so moving
   * this line up would build the panel while those arrays are still null.
   */
  public static CampfightPanel instance = new CampfightPanel();
  public static boolean active = false;
  /**
   * Last tab TabSwitchListener rebuilt the log for; its default 0 matches the tab selected in
   * buildMiddleSection, so a tab 0 event does not rebuild the log.
   */
  byte lastTab;

  /**
   * Null until an 8306 reply arrives and set back to null on detach; onUpdate and
   * JoinClickListener test it for that reason.
   */
  MutableFlagRecord campState;
  FloatingTextPanel messageBar;
  LabelView progressLabel;

  private CountdownView timerBar;

  private Pane leftPanel, topList, bottomList;
  private TreeView tierListLeft, tierListRight;
  private Widget headerLabel, topLabel, titleLabel;
  PagerView chatLog;
  private Widget slotsTitle;

  private Slot[] slots = new Slot[3];

  ChoiceGroup tabSwitch, rewardSwitch;
  TextLabel joinButton;

  /**
   * records keeps up to 30 BattleResult entries in arrival order, while recordLabels keeps the
   * labels currently in chatLog, which on tab 1 may be fewer. Copy-on-write iterators see a
   * snapshot, so adding while TabSwitchListener iterates does not throw.
   */
  CopyOnWriteArrayList records = new CopyOnWriteArrayList();
  CopyOnWriteArrayList recordLabels = new CopyOnWriteArrayList();

  /**
   * The four tier arrays are sized to rewardTexts: one box, caption and value icon per reward
   * text.
   */
  private Pane[] tierBoxes = new Pane[rewardTexts.length];
  private LabelView[] tierTexts = new LabelView[rewardTexts.length];
  Widget[] tierIcons = new Widget[rewardTexts.length];

  TextLabel[] tabButtons = new TextLabel[2];

  private TreeItem[] leftEntries = new TreeItem[tierRanges.length];
  private TreeItem[] rightEntries = new TreeItem[tierRanges.length];

  /**
   * All six registered opcodes share this one listener, which switches on the opcode.
   */
  private Action packetListener = new CampfightPacketListener(this);
  private Action tabListener = new TabSwitchListener(this);
  private Action joinListener = new JoinClickListener(this);
  private Action leftButtonListener = new CampFightFirstHandler(this);
  private Action rightButtonListener = new CampFightSecondHandler(this);
  private Action rewardListener = new SaveDataHandler(this);

  private Pane topPanel;

  private Pane middlePanel;

  private Pane bottomPanel;

  /**
   * Runs once, for instance. buildTopSection and buildBottomSection must run before
   * buildTierLists, because it adds the trees to topList and bottomList.
   */
  private CampfightPanel()
  {
    this.setPriority(EffectLayer.Priority.mid);
    this.setModal(true);
    this.setFullSize(true);

    this.setForeground(new SolidBackground(0xA6000000));

    // Root row holding the three columns at 15%, 69% and 15% width.
    Pane left = new Pane();
    left.setPercentSize(99, 99);
    left.setAlignment(HAlign.Center, VAlign.Center);
    left.setLayout(FlowLayouts.rowLeftToRight);
    this.addChild(left);

    TextLabel tl = new TextLabel();
    tl.setSize(48, 48);
    tl.setHorizontalAlign(HAlign.Right);
    tl.setPadding(0, 2, 150, 0);
    tl.setStyles(ConditionalDrawable.create(R.drawable.close_btn_normal), ConditionalDrawable.create(R.drawable.close_btn_press), null);
    tl.setScrollAction(new ClosePanelHandler(this));
    this.addChild(tl);

    topPanel = new Pane();
    topPanel.setLayout(FlowLayouts.columnTopToBottom);
    topPanel.setPercentSize(15, 100);
    topPanel.setBackdrop(new RoundedBox(2133333776, -9289429));

    left.addChild2(topPanel);

    buildTopSection();

    middlePanel = new Pane();
    middlePanel.setPadding(8, 0, 0, 0);
    middlePanel.setPercentSize(69, 100);
    middlePanel.setLayout(FlowLayouts.columnTopToBottom);
    left.addChild2(middlePanel);

    buildMiddleSection();

    bottomPanel = new Pane();
    bottomPanel.setPadding(8, 0, 0, 0);
    bottomPanel.setLayout(FlowLayouts.columnTopToBottom);
    bottomPanel.setBackdrop(new RoundedBox(2133333776, -9289429));
    bottomPanel.setPercentSize(15, 100);
    left.addChild2(bottomPanel);

    buildBottomSection();

    buildTierLists();

    messageBar = FloatingTextPanel.updateHandlerFlags();
    this.addChild(messageBar);

    // These six opcodes match the cases handled in CampfightPacketListener.
    this.registerHandler(ReceivedPacket.create((short) 8306), this.packetListener);
    this.registerHandler(ReceivedPacket.create((short) 8305), this.packetListener);
    this.registerHandler(ReceivedPacket.create((short) 8309), this.packetListener);
    this.registerHandler(ReceivedPacket.create((short) 8308), this.packetListener);
    this.registerHandler(ReceivedPacket.create((short) 8310), this.packetListener);
    this.registerHandler(ReceivedPacket.create((short) 8312), this.packetListener);
  }

  /**
   * Buckets an entry by weight into the first tierRanges row containing it, then adds a new
   * colored item to that node on the side given by rank (0 left, 1 right, others ignored).
   * Example: weight 45 lands in node 1 (40 to 59); a weight below 15 or above 500 matches no row
   * and goes to node 0.
   */
  private void addTierEntry(ItemData2 data)
  {
    byte side = data.getRank();
    short level = data.getWeight();

    int index = 0;
    for (int i = 0; i < tierRanges.length; ++i)
    {
      if (level >= tierRanges[i][0] && level <= tierRanges[i][1])
      {
        index = i;
        break;
      }
    }

    // add to the tree of the entry's side
    switch (side)
    {
    case 0:
    {
      TreeItem temp = new TreeItem(data.getTitle(), 18, 10, -48640);
      temp.setPaddingXY(5, 5);
      temp.getContent().setBackdrop(labelStyle);
      leftEntries[index].setContent(temp);
      // The tier node is expanded after the entry is added under it.
      leftEntries[index].setExpanded(true);
      break;
    }
    case 1:
    {
      TreeItem temp = new TreeItem(data.getTitle(), 18, 10, -16711778);
      temp.setPaddingXY(5, 5);
      temp.getContent().setBackdrop(labelStyle);
      rightEntries[index].setContent(temp);
      rightEntries[index].setExpanded(true);
      break;
    }
    }
  }

  /**
   * Replaces the whole display from a full snapshot. It sets the countdown from the count,
   * rebuilds every tier node and re-adds the primary items. It then unbinds all slots before
   * binding the secondary ones. A null array is skipped, leaving those nodes or slots empty.
   */
  void applySnapshot(ItemList2 list)
  {
    setProgress(list.getCount());

    for (int i = 0; i < leftEntries.length; ++i)
    {
      leftEntries[i].rebuild();
      rightEntries[i].rebuild();
    }

    if (list.getPrimaryItems() != null)
    {
      for (int j = 0; j < list.getPrimaryItems().length; ++j)
      {
        addTierEntry(list.getPrimaryItems()[j]);
      }
    }

    for (int i = 0; i < slots.length; ++i)
    {
      slots[i].bind(null);
    }

    if (list.getSecondaryItems() != null)
    {
      ItemData2[] data = list.getSecondaryItems();
      for (int i = 0; i < data.length; ++i)
      {
        // The rank picks the slot, so it must be 0 to 2; binding a non-null item also makes the
        // slot visible.
        slots[data[i].getRank()].bind(data[i]);
      }
    }
  }

  /**
   * Appends each result as a bordered label in chatLog and to records. Once 30 are stored, the
   * oldest record and label go first, so the 31st result evicts the 1st. The pager is refreshed
   * after every entry.
   */
  void appendRecords(BattleResultList list)
  {
    if (list.getResults() != null)
    {
      BattleResult[] results = list.getResults();
      for (int i = 0; i < results.length; ++i)
      {
        // keep at most 30 records
        if (this.records.size() == 30)
        {
          this.records.remove(0);

          // recordLabels can be empty, and the oldest label is detached from chatLog only if it is
          // still a child there.
          if (!this.recordLabels.isEmpty())
          {
            RichTextLabel temp = (RichTextLabel) this.recordLabels.get(0);
            if (this.chatLog.hasChild(temp))
            {
              this.chatLog.removeChild(temp);
            }

            this.recordLabels.remove(0);
          }
        }

        RichTextLabel entry = new RichTextLabel(results[i].toString(), -1, 18);
        entry.setPercentWidth(98);
        entry.setWrapHeight(true);
        entry.setPadding(5, 5, 0, 0);
        entry.setHorizontalAlign(HAlign.Center);
        entry.setBackdrop(new Border(-8954564, 1, 8));

        this.chatLog.addChild2(entry);
        this.recordLabels.add(entry);
        this.records.add(results[i]);

        this.chatLog.refreshPages();
      }
    }
  }

  /**
   * Applies an incremental update: primary records of type 0 add a tree entry, type 1 remove one
   * and other types are ignored; secondary items rebind the slot chosen by their rank.
   */
  void applyUpdate(ItemCollection data)
  {
    if (data.getPrimaryItems() != null)
    {
      ItemRecord2[] records = data.getPrimaryItems();
      for (int i = 0; i < records.length; ++i)
      {
        switch (records[i].getType())
        {
        case 0:
          addTierEntry(records[i].getEquipment());
          break;
        case 1:
          removeTierEntry(records[i].getEquipment());
          break;
        }
      }
    }

    if (data.getSecondaryItems() != null)
    {
      ItemData2[] items = data.getSecondaryItems();
      for (int i = 0; i < items.length; ++i)
      {
        slots[items[i].getRank()].bind(items[i]);
        slots[items[i].getRank()].setVisible(true);
      }
    }
  }

  /**
   * Uses the same range lookup as addTierEntry, so the search happens in the node the entry was
   * added to. Only the first child whose label equals the title is passed to removeContent.
   */
  private void removeTierEntry(ItemData2 item)
  {
    // Stays 0 when the weight fits no range, the same fallback addTierEntry uses.
    int index = 0;
    byte side = item.getRank();
    short level = item.getWeight();

    for (int i = 0; i < tierRanges.length; ++i)
    {
      if (level >= tierRanges[i][0] && level <= tierRanges[i][1])
      {
        index = i;
        break;
      }
    }

    // remove from the tree of the entry's side
    switch (side)
    {
    case 0:
    {
      // Two entries with the same title in one node are removed one per call, since the loop stops
      // at the first match.
      for (Object object : leftEntries[index].getChildren())
      {
        if (object instanceof TreeItem)
        {
          TreeItem child = (TreeItem) object;
          if (child.getLabel().equals(item.getTitle()))
          {
            leftEntries[index].removeContent(child);
            break;
          }
        }
      }

      break;
    }
    case 1:
    {
      for (Object object : rightEntries[index].getChildren())
      {
        if (object instanceof TreeItem)
        {
          TreeItem child = (TreeItem) object;
          if (child.getLabel().equals(item.getTitle()))
          {
            rightEntries[index].removeContent(child);
            break;
          }
        }
      }

      break;
    }
    }
  }

  /**
   * Builds one tree per side, adding nodes from the last range to the first, so each tree receives
   * 160-500 first and 15-39 last. Each node label is the range, such as "15-39", followed by a
   * resource string.
   */
  private void buildTierLists()
  {
    tierListLeft = new TreeView();
    tierListLeft.setFullHeight(true);
    tierListLeft.setFullWidth(true);
    tierListLeft.setPaddingXY(2, 4);
    tierListLeft.setMarginAll(4);
    topList.addChild2(tierListLeft);

    for (int i = leftEntries.length - 1; i > -1; --i)
    {
      leftEntries[i] = new TreeItem(tierRanges[i][0] + "-" + tierRanges[i][1] + GameEngine.getInstance().getString2(R.string.wxol_forge_12_text), 18, 10, -1);
      leftEntries[i].setPaddingXY(5, 5);
      leftEntries[i].getContent().setBackdrop(labelStyle);
      tierListLeft.addItem(leftEntries[i]);
    }

    tierListRight = new TreeView();
    tierListRight.setFullHeight(true);
    tierListRight.setFullWidth(true);
    tierListRight.setPaddingXY(2, 4);
    tierListRight.setMarginAll(4);
    bottomList.addChild2(tierListRight);

    for (int i = rightEntries.length - 1; i > -1; --i)
    {
      rightEntries[i] = new TreeItem(tierRanges[i][0] + "-" + tierRanges[i][1] + GameEngine.getInstance().getString2(R.string.wxol_forge_12_text), 18, 10, -1);
      rightEntries[i].setPaddingXY(5, 5);
      rightEntries[i].getContent().setBackdrop(labelStyle);
      tierListRight.addItem(rightEntries[i]);
    }
  }

  /**
   * Header widget and list pane for the left column; headerLabel receives its image in onAttached
   * and topList hosts tierListLeft.
   */
  private void buildTopSection()
  {
    Widget top = new Widget();
    top.setPercentSize(90, 15);
    top.setHorizontalAlign(HAlign.Center);
    topPanel.addChild2(top);
    headerLabel = top;

    topList = new Pane();
    topList.setPercentSize(96, 80);
    topPanel.addChild2(topList);
  }

  /**
   * Same layout for the right column; topLabel gets its image in onAttached and bottomList hosts
   * tierListRight.
   */
  private void buildBottomSection()
  {
    Widget top = new Widget();
    top.setPercentSize(90, 15);
    top.setHorizontalAlign(HAlign.Center);
    bottomPanel.addChild2(top);
    topLabel = top;

    bottomList = new Pane();
    bottomList.setPercentSize(96, 80);
    bottomPanel.addChild2(bottomList);
  }

  /**
   * Needs leftPanel from buildMiddleSection; each slot starts unbound and therefore hidden.
   */
  private void buildSlots()
  {
    slotsTitle = new Widget();
    slotsTitle.setSize(92, 45);
    slotsTitle.setPadding(9, 15, 0, 0);
    leftPanel.addChild2(slotsTitle);

    for (int i = 0; i < slots.length; ++i)
    {
      slots[i] = new Slot();

      leftPanel.addChild2(slots[i]);
      slots[i].bind(null);
    }
  }

  /**
   * Builds the middle column from top to bottom: title image, slot row, record pager, then the tab
   * switch with two buttons and the progress label. The countdown row and the four tier boxes come
   * last, followed by the reward switch and the join button.
   */
  private void buildMiddleSection()
  {
    titleLabel = new Widget();
    titleLabel.setSize(148, 35);
    titleLabel.setHorizontalAlign(HAlign.Center);
    titleLabel.setPadding(0, 5, 0, 0);
    middlePanel.addChild2(titleLabel);

    leftPanel = new Pane();
    leftPanel.setPercentSize(96, 15);
    leftPanel.setPadding(0, 15, 0, 0);
    leftPanel.setHorizontalAlign(HAlign.Center);
    leftPanel.setLayout(FlowLayouts.rowLeftToRight);
    middlePanel.addChild2(leftPanel);

    buildSlots();

    chatLog = new PagerView();
    chatLog.setPercentSize(96, 40);
    chatLog.setHorizontalAlign(HAlign.Center);
    chatLog.setBackdrop(new RoundedBox(2130706432, -8954564));
    chatLog.setPagingEnabled(false);
    middlePanel.addChild2(chatLog);

    Pane buttons = new Pane();
    buttons.setFullWidth(true);
    buttons.setHeight(40);
    buttons.setLayout(GravityLayouts.columnCentered);
    middlePanel.addChild2(buttons);

    tabSwitch = new ChoiceGroup((byte) 0, FlowLayouts.rowLeftToRight);
    tabSwitch.setFullHeight(true);
    tabSwitch.setWidth(240);

    for (int i = 0; i < introTexts.length; ++i)
    {
      tabSwitch.addItem(introTexts[i], 0xFF00FF00, 18).setWidth(120);
    }
    tabSwitch.setListener(this.tabListener);
    buttons.addChild2(tabSwitch);

    tabSwitch.setSelectedIndex((byte) 0);

    Pane buttonSpace = new Pane();
    buttonSpace.setFullHeight(true);
    // The row runs right to left, so tabButtons[1], added first, sits rightmost, followed by
    // tabButtons[0] and then the progress label.
    buttonSpace.setLayout(FlowLayouts.rowRightToLeft);
    buttons.addChild2(buttonSpace);

    // tabButtons[1] runs CampFightFirstHandler and tabButtons[0] runs CampFightSecondHandler;
    // onUpdate shows tabButtons[0] only when state flag 63 is set.
    tabButtons[1] = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_campfight_12_text));
    tabButtons[1].setSize(90, 36);
    tabButtons[1].setVerticalAlign(VAlign.Center);
    tabButtons[1].setPadding(0, 5, 8, 0);
    tabButtons[1].setScrollAction(this.leftButtonListener);
    buttonSpace.addChild2(tabButtons[1]);

    tabButtons[0] = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_campfight_13_text));
    tabButtons[0].setSize(90, 36);
    tabButtons[0].setVerticalAlign(VAlign.Center);
    tabButtons[0].setPadding(0, 5, 13, 0);
    tabButtons[0].setScrollAction(this.rightButtonListener);
    buttonSpace.addChild2(tabButtons[0]);

    progressLabel = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_campfight_10_text) + 0 + "%", -16711918, 18);
    progressLabel.setBold(true);
    progressLabel.setBorderColor(-1 << 24);
    progressLabel.setPadding(0, 9, 13, 0);
    progressLabel.setWrapSize(true);
    buttonSpace.addChild2(progressLabel);

    Pane timerSection = new Pane();
    timerSection.setFullWidth(true);
    timerSection.setHeight(32);
    timerSection.setPadding(0, 5, 0, 0);
    timerSection.setLayout(FlowLayouts.rowLeftToRight);
    middlePanel.addChild2(timerSection);

    LabelView timerCaption = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_campfight_14_text), 0xFF00CCFF, 20);
    timerCaption.setWrapSize(true);
    timerCaption.setBold(true);
    timerCaption.setBorderColor(-1 << 24);
    timerSection.addChild2(timerCaption);

    timerBar = new CountdownView();
    timerBar.setTextColor(0xFF00CCFF);
    timerBar.setTextSize(20);
    // The countdown takes the caption's measured height so the two line up in the row.
    timerBar.setSize(80, timerCaption.getHeight2());
    timerSection.addChild2(timerBar);

    Pane tierSection = new Pane();
    tierSection.setFullWidth(true);
    tierSection.setPadding(0, 8, 0, 0);
    tierSection.setHeight(80);
    middlePanel.addChild2(tierSection);

    // Padding offsets (0,5), (140,5), (0,42) and (140,42) set boxes 0 and 2 side by side with 1
    // and 3 below them; their icons show priority, mode, count and offset.
    tierBoxes[0] = new Pane();
    tierBoxes[0].setWidth(130);
    tierBoxes[0].setHeight(32);
    tierBoxes[0].setPadding(0, 5, 0, 0);
    tierBoxes[0].setLayout(GravityLayouts.columnCentered);
    tierSection.addChild2(tierBoxes[0]);

    tierTexts[0] = new LabelView(rewardTexts[0], 0xFFFFFFFF, 18);
    tierTexts[0].setHeight(32);
    tierTexts[0].setWrapWidth(true);
    tierBoxes[0].addChild2(tierTexts[0]);

    tierIcons[0] = new Widget();
    tierIcons[0].setBackdrop(new RoundedBox(2130706432, -8954564));
    tierIcons[0].setPadding(5, 0, 0, 0);
    tierIcons[0].setFullHeight(true);
    tierIcons[0].setForeground(new TypingText(0xFFFFFF00));
    tierBoxes[0].addChild2(tierIcons[0]);

    tierBoxes[2] = new Pane();
    tierBoxes[2].setWidth(160);
    tierBoxes[2].setHeight(32);
    tierBoxes[2].setPadding(140, 5, 0, 0);
    tierBoxes[2].setLayout(GravityLayouts.columnCentered);
    tierSection.addChild2(tierBoxes[2]);

    tierTexts[2] = new LabelView(rewardTexts[2], 0xFFFFFFFF, 18);
    tierTexts[2].setHeight(32);
    tierTexts[2].setWrapWidth(true);
    tierBoxes[2].addChild2(tierTexts[2]);

    tierIcons[2] = new Widget();
    tierIcons[2].setBackdrop(new RoundedBox(2130706432, -8954564));
    tierIcons[2].setPadding(5, 0, 0, 0);
    tierIcons[2].setFullHeight(true);
    tierIcons[2].setForeground(new TypingText(0xFFFFFF00));
    tierBoxes[2].addChild2(tierIcons[2]);

    tierBoxes[1] = new Pane();
    tierBoxes[1].setPadding(0, 42, 0, 0);
    tierBoxes[1].setWidth(130);
    tierBoxes[1].setHeight(32);
    tierBoxes[1].setLayout(GravityLayouts.columnCentered);
    tierSection.addChild2(tierBoxes[1]);

    tierTexts[1] = new LabelView(rewardTexts[1], 0xFFFFFFFF, 18);
    tierTexts[1].setHeight(32);
    tierTexts[1].setWrapWidth(true);
    tierBoxes[1].addChild2(tierTexts[1]);

    tierIcons[1] = new Widget();
    tierIcons[1].setBackdrop(new RoundedBox(2130706432, -8954564));
    tierIcons[1].setPadding(5, 0, 0, 0);
    tierIcons[1].setFullHeight(true);
    tierIcons[1].setForeground(new TypingText(0xFFFFFF00));
    tierBoxes[1].addChild2(tierIcons[1]);

    tierBoxes[3] = new Pane();
    tierBoxes[3].setWidth(160);
    tierBoxes[3].setHeight(32);
    tierBoxes[3].setPadding(140, 42, 0, 0);
    tierBoxes[3].setLayout(GravityLayouts.columnCentered);
    tierSection.addChild2(tierBoxes[3]);

    tierTexts[3] = new LabelView(rewardTexts[3], 0xFFFFFFFF, 18);
    tierTexts[3].setHeight(32);
    tierTexts[3].setWrapWidth(true);
    tierBoxes[3].addChild2(tierTexts[3]);

    tierIcons[3] = new Widget();
    tierIcons[3].setBackdrop(new RoundedBox(2130706432, -8954564));
    tierIcons[3].setPadding(5, 0, 0, 0);
    tierIcons[3].setFullHeight(true);
    // Only the offset icon starts with text, a single space.
    TypingText txt = new TypingText(0xFFFFFF00);
    txt.setText(" ");
    tierIcons[3].setForeground(txt);
    tierBoxes[3].addChild2(tierIcons[3]);

    // Single-item choice group; onUpdate clears its selection on every call and shows it only when
    // state flag 62 is set.
    rewardSwitch = new ChoiceGroup((byte) 1, FlowLayouts.rowLeftToRight);
    rewardSwitch.setWidth(120);
    rewardSwitch.setHeight(32);
    rewardSwitch.setPadding(300, 12, 0, 0);

    rewardSwitch.setListener(this.rewardListener);
    tierSection.addChild2(rewardSwitch);
    rewardSwitch.addItem(GameEngine.getInstance().getString2(R.string.wxol_campfight_15_text), -1, 18).setWidth(120);

    joinButton = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_campfight_16_text));
    joinButton.setSize(80, 60);
    joinButton.setPadding(0, 10, 9, 0);
    joinButton.setHorizontalAlign(HAlign.Right);
    joinButton.setScrollAction(this.joinListener);
    tierSection.addChild2(joinButton);
  }

  /**
   * Copies campState into the four icons, the join button and the progress label; campState must
   * be non-null, as it is right after the 8306 case assigns it.
   */
  final void refreshStats()
  {
    ((TypingText) tierIcons[0].getForeground()).setText(" " + (int) campState.getPriority());
    ((TypingText) tierIcons[1].getForeground()).setText(" " + (int) campState.getMode());
    ((TypingText) tierIcons[2].getForeground()).setText(" " + campState.getCount());
    ((TypingText) tierIcons[3].getForeground()).setText(" " + campState.getOffset());
    this.joinButton.setEnabled2(!campState.isLocked());

    this.progressLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_campfight_10_text) + campState.getLevel() + "%");
  }

  /**
   * applySnapshot passes the snapshot count here as the countdown duration.
   */
  public void setProgress(int duration)
  {
    this.timerBar.setDuration(duration);
  }

  /**
   * Points BattleDialog at this screen and loads the backdrop images by UI image id.
   */
  @Override
  public void onAttached()
  {
    BattleDialog.mode = 1;
    BattleDialog.currentScreen = this;
    super.onAttached();

    active = true;

    BitmapBackground bb = new BitmapBackground(ImageCache.getUiImage(176));
    bb.setTileMode((byte) 0);
    headerLabel.setBackdrop(bb);

    bb = new BitmapBackground(ImageCache.getUiImage(177));
    bb.setTileMode((byte) 0);
    topLabel.setBackdrop(bb);

    bb = new BitmapBackground(ImageCache.getUiImage(82));
    titleLabel.setBackdrop(bb);

    bb = new BitmapBackground(ImageCache.getUiImage(86));
    bb.setTileMode((byte) 0);
    this.setBackdrop(bb);

    slotsTitle.setBackdrop(new BitmapBackground(ImageCache.getUiImage(178)));
  }

  @Override
  public void onDetached()
  {
    // Opcode 8317 is sent on every detach, before super.onDetached.
    Packet packet = Packet.createWithOpcode((short) 8317);
    GameEngine.getInstance().getSession().send(packet);

    super.onDetached();

    // Resets everything the packets filled, so the next attach starts empty and onUpdate requests
    // stats again because campState is null.
    for (int i = 0; i < this.leftEntries.length; ++i)
    {
      this.leftEntries[i].rebuild();
      this.rightEntries[i].rebuild();
    }
    this.campState = null;
    this.chatLog.removeAllChildren();
    this.records.clear();
    this.recordLabels.clear();

    for (int i = 0; i < this.slots.length; ++i)
    {
      slots[i].bind(null);
    }

    active = false;
    // The backdrops are cleared before the cached images 176, 177 and 82 are freed below.
    headerLabel.setBackdrop((LayoutItem) null);
    topLabel.setBackdrop((LayoutItem) null);
    titleLabel.setBackdrop((LayoutItem) null);

    ImageCache.freeUiImage(176);
    ImageCache.freeUiImage(177);
    ImageCache.freeUiImage(178);
    ImageCache.freeUiImage(82);

    BattleDialog.mode = 0;
    BattleDialog.currentScreen = null;

    BattleHud.instance.updateBattle();
    BattleHud.instance.setVisible(true);
  }

  /**
   * Syncs button visibility with state flags 63 and 62. While campState is null it sends an 8304
   * request, registered with EffectBar against 8306. The request repeats on each call until the
   * reply loads campState.
   */
  public void onUpdate()
  {
    if (GameState.instance.isFlagSet((short) 63))
    {
      tabButtons[0].setVisible(true);
    }
    else
    {
      tabButtons[0].setVisible(false);
    }

    if (GameState.instance.isFlagSet((short) 62))
    {
      rewardSwitch.setVisible(true);
    }
    else
    {
      rewardSwitch.setVisible(false);
    }
    this.rewardSwitch.setSelectedIndices(null);

    if (this.campState == null)
    {
      // request the camp stats when none are loaded
      EffectBar.addEffect((short) 8304, (short) 8306);
      Packet packet = Packet.createWithOpcode((short) 8304);
      GameEngine.getInstance().getSession().send(packet);
    }
  }

  /**
   * One of three item cards in the slot row, with an icon and, beside it, name and power text;
   * bind(null) clears and hides it.
   */
  private class Slot extends Pane
  {
    ItemData2 data;

    Widget icon;

    LabelView nameLabel;

    LabelView countLabel;

    public Slot()
    {
      super();
      this.setPercentHeight(100);
      this.setVerticalAlign(VAlign.Center);

      this.setPadding(4, 0, 0, 0);
      this.setBackdrop(new RoundedBox(2130706432, -8954564));
      this.setPercentWidth(28);
      this.icon = new Widget();
      this.icon.setVerticalAlign(VAlign.Center);
      this.icon.setSize(50, 50);
      this.icon.setPadding(5, 0, 0, 0);
      this.addChild2(this.icon);

      this.nameLabel = new LabelView(" ", 0xFFFFFF00, 18);
      this.nameLabel.setWrapSize(true);
      this.nameLabel.setBold(true);
      this.nameLabel.setBorderColor(-1 << 24);
      this.nameLabel.setPadding(60, 5, 0, 0);
      this.addChild2(this.nameLabel);

      // Placeholder count text until bind sets the item's power.
      this.countLabel = new LabelView("10" + GameEngine.getInstance().getString2(R.string.wxol_campfight_24_text), 0xFFFF00FF, 18);
      this.countLabel.setWrapSize(true);
      this.countLabel.setBold(true);
      this.countLabel.setBorderColor(-1 << 24);
      // Offset by the name label's measured height plus 10 so the count sits under the name; the
      // name label must therefore exist first.
      this.countLabel.setPadding(60, this.nameLabel.getHeight2() + 10, 0, 0);
      this.addChild2(this.countLabel);
    }

    void bind(ItemData2 data)
    {
      this.data = data;
      if (this.data == null)
      {
        this.icon.setBackdrop((LayoutItem) null);
        this.nameLabel.setText("");

        this.countLabel.setText("");

        this.setVisible(false);
      }
      else
      {
        // The icon comes from the item's tag id, and the count label shows its power followed by a
        // resource suffix.
        this.icon.setBackdrop(new BitmapBackground(ImageCache.getTitleBitmap(data.getTagId())));
        this.nameLabel.setText(data.getTitle());

        this.countLabel.setText(data.getPower() + GameEngine.getInstance().getString2(R.string.wxol_campfight_24_text));

        this.setVisible(true);
      }
    }
  }
}
