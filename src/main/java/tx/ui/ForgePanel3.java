/*
 * Builds and refreshes a single forge dialog with three stat rows, three value rows, four
 * selectable slots, and confirm and transfer buttons. onStart lays out the widgets and binds event
 * ids to the helper actions, and onFinish redraws everything from EquipmentManager's selected
 * item. The confirm action sends opcode 8262 and disables confirm. A result packet 8263 stores
 * three pending deltas and enables transfer. The transfer action then sends 8264, clears the
 * deltas and sets transferPending. The helper actions share state through the package-visible
 * fields selectedSlot, pendingDeltas, transferPending and the two buttons.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

public class ForgePanel3 extends ContainerNode {
  /**
   * Created during class initialization, before roleLabels and nameLabels are assigned, so the
   * constructor and instance field initializers must not read those arrays; only onStart reads
   * them.
   */
  public static final ForgePanel3 INSTANCE = new ForgePanel3();
  private Pane actionBar;
  /**
   * Enabled only after a result packet supplies deltas; TransferAction, ResultListener2 and
   * ResetPanelAction toggle it.
   */
  TextLabel transferButton;
  private Pane rolePanel;
  private Pane nameBox;
  /**
   * One selection marker per slot; the selected one gets the solid backdrop, the rest the hollow
   * one.
   */
  Widget[] slotFrames;
  private Pane slotPanel;
  private Pane[] slotButtons;
  private Pane materialBox;
  private LabelView amountLabel;
  private Widget previewIcon;
  private LabelView countLabel;
  /**
   * Rows showing the item's base stat with its bonus, flagged full when the bonus reaches the cap
   * computed in onFinish.
   */
  private StatValueLabel[] roleBars = new StatValueLabel[3];
  /**
   * Rows showing base plus bonus, with the pending delta from the last result as their own bonus.
   */
  private StatValueLabel[] valueBars = new StatValueLabel[3];
  /**
   * Deltas from the last 8263 result, indexed like valueBars; zeroed when a transfer is sent.
   */
  short[] pendingDeltas = new short[3];
  /**
   * Highlighted slot, 0 to 3. onStart does not reset it, so reopening the panel keeps the previous
   * choice.
   */
  byte selectedSlot = 0;
  private RichTextLabel[] slotTexts;
  /**
   * Disabled while a confirm request waits; the 8262 and 8263 handlers enable it again.
   */
  TextLabel confirmButton;
  /**
   * Set once a transfer is sent, and cleared by a result packet or by the reset action.
   */
  boolean transferPending = false;
  private Widget[] roleIcons = new Widget[3];
  private Widget[] nameIcons = new Widget[3];
  private Action onEnableConfirm = new EnableConfirmAction(this);
  private Action onReset = new ResetPanelAction(this);
  private Action onSelectSlot = new SelectSlotAction(this);
  /**
   * One label per stat row; the index matches roleBars.
   */
  private static final String[] roleLabels = new String[]{
      GameEngine.getInstance().getString2(R.string.wxol_role_role_23_text),
      GameEngine.getInstance().getString2(R.string.wxol_role_role_24_text),
      GameEngine.getInstance().getString2(R.string.wxol_role_role_25_text)};
  /**
   * One label per slot, so four entries for the four slot buttons.
   */
  private static final String[] nameLabels = new String[]{
      GameEngine.getInstance().getString2(R.string.wxol_role_role_58_text),
      GameEngine.getInstance().getString2(R.string.wxol_name_func_40_text),
      GameEngine.getInstance().getString2(R.string.wxol_name_func_39_text),
      GameEngine.getInstance().getString2(R.string.wxol_name_func_41_text)};
  private Action onResult = new ResultListener2(this);
  private Action onConfirm = new ConfirmTransferAction(this);
  private Action onTransfer = new TransferAction(this);

  /**
   * Private, so INSTANCE is the only panel; children are not built here but in onStart.
   */
  private ForgePanel3() {
    setAlignment(HAlign.Center, VAlign.Center);
    this.setContainerEnabled(true);
    this.setTitle(GameEngine.getInstance().getString2(R.string.wxol_name_func_29_text));
    this.setSize(320, 400);
  }

  @Override
  protected void onStart() {
    // Left column holding the item title, its tag icon and its weight text, all filled in by
    // onFinish.
    this.materialBox = new Pane();
    this.materialBox.setSize(80, 100);
    this.materialBox.getChild2(FlowLayouts.columnTopToBottom);
    this.materialBox.setPadding(5, 10, 0, 0);
    this.addChild2((Widget) this.materialBox);

    this.amountLabel = new LabelView();
    this.amountLabel.setFullWidth(true);
    this.amountLabel.setHeight(25);
    this.amountLabel.setTextColor(-1);
    this.amountLabel.setTextSize(20);
    this.materialBox.addChild2(this.amountLabel);

    this.previewIcon = new Widget();
    this.previewIcon.setSize(48, 48);
    this.previewIcon.setPadding(0, 5, 0, 0);
    this.materialBox.addChild2(this.previewIcon);

    this.countLabel = new LabelView();
    this.countLabel.setFullWidth(true);
    this.countLabel.setPadding(0, 2, 0, 0);
    this.countLabel.setHeight(25);
    this.countLabel.setTextColor(-1);
    this.countLabel.setTextSize(20);
    this.materialBox.addChild2(this.countLabel);

    LabelView roleTitle = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_role_role_59_text));
    roleTitle.setTextColor(-1);
    roleTitle.setUnderline(true);
    roleTitle.setTextSize(20);
    roleTitle.setPadding(120, 10, 0, 0);
    this.addChild2(roleTitle);

    this.rolePanel = new Pane();
    this.rolePanel.setSize(100, 100);
    this.rolePanel.setPadding(100, 40, 0, 0);
    this.rolePanel.getChild2(FlowLayouts.columnTopToBottom);
    this.addChild2((Widget) this.rolePanel);

    // Each row widget draws its StatValueLabel as foreground, so roleLabels needs an entry for
    // each of the three rows.
    for (int i = 0; i < this.roleIcons.length; ++i) {
      this.roleIcons[i] = new Widget();
      this.roleIcons[i].setFullWidth(true);
      this.roleIcons[i].setWrapHeight(true);
      this.roleIcons[i].setPadding(0, 5, 0, 0);
      this.roleBars[i] = new StatValueLabel(roleLabels[i]);
      this.roleIcons[i].setForeground(this.roleBars[i]);
      this.rolePanel.addChild2(this.roleIcons[i]);
    }

    LabelView valueTitle = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_role_role_60_text));
    valueTitle.setTextColor(-16711930);
    valueTitle.setUnderline(true);
    valueTitle.setTextSize(20);
    valueTitle.setPadding(220, 10, 0, 0);
    this.addChild2(valueTitle);

    this.nameBox = new Pane();
    this.nameBox.setSize(90, 100);
    this.nameBox.setPadding(220, 40, 0, 0);
    this.nameBox.getChild2(FlowLayouts.columnTopToBottom);
    this.addChild2((Widget) this.nameBox);
    // Value rows start with empty labels and later show base plus bonus with the pending delta.
    for (int i = 0; i < this.nameIcons.length; ++i) {
      this.nameIcons[i] = new Widget();
      this.nameIcons[i].setFullWidth(true);
      this.nameIcons[i].setWrapHeight(true);
      this.nameIcons[i].setPadding(0, 5, 0, 0);
      this.valueBars[i] = new StatValueLabel("");
      this.nameIcons[i].setForeground(this.valueBars[i]);
      this.nameBox.addChild2(this.nameIcons[i]);
    }

    this.slotPanel = new Pane();
    this.slotPanel.setFullWidth(true);
    this.slotPanel.setHeight(250);
    this.slotPanel.setPadding(0, 160, 0, 0);
    this.slotPanel.getChild2(FlowLayouts.rowLeftToRight);
    this.addChild2((Widget) this.slotPanel);

    // Exactly four slots: the player entries and nameLabels must each have at least four elements,
    // and the mask in onFinish uses bits 0 to 3.
    this.slotFrames = new Widget[4];
    this.slotTexts = new RichTextLabel[4];
    this.slotButtons = new Pane[4];
    LineStyle[] entries = PlayerState.INSTANCE.getPlayerData().getEntries();

    for (int i = 0; i < 4; ++i) {
      this.slotButtons[i] = new Pane();
      this.slotButtons[i].setSize(130, 50);
      this.slotButtons[i].getChild2(FlowLayouts.rowStretchLast);
      // A tap does not change the selection directly; SlotClickAction dispatches a SkillRef that
      // the bindings below route to onSelectSlot.
      this.slotButtons[i].setScrollAction(new SlotClickAction((byte) i));
      this.slotButtons[i].setPadding(0, 10, 0, 0);
      this.slotPanel.addChild2((Widget) this.slotButtons[i]);

      this.slotFrames[i] = new Widget();
      this.slotFrames[i].setSize(30, 30);
      this.slotFrames[i].setBackdrop(ConditionalDrawable
          .create(R.drawable.select_hollow));
      this.slotFrames[i].setVerticalAlign(VAlign.Center);
      this.slotFrames[i].setPadding(15, 8, 0, 0);
      this.slotButtons[i].addChild2(this.slotFrames[i]);

      // The text has two lines: the slot's name, then the entry's thickness followed by the
      // currency name indexed by its style. For style 1 an extra markup prefix precedes the
      // amount, e.g. thickness 500 gives that prefix, 500 and currencyNames[1].
      StringBuffer buffer = new StringBuffer();
      buffer.append("@{#fff6ff00}");
      buffer.append(nameLabels[i]);
      buffer.append('\n');
      if (entries[i].getStyle() == 1) {
        buffer.append("@{#fff39702}" + entries[i].getThickness()
            + ItemTooltip.currencyNames[entries[i]
            .getStyle()]);
      } else {
        buffer.append(String.valueOf(entries[i].getThickness()) + ItemTooltip.currencyNames[entries[i]
            .getStyle()]);
      }

      this.slotTexts[i] = new RichTextLabel(buffer.toString());
      this.slotTexts[i].setWidth(85);
      this.slotTexts[i].setWrapHeight(true);
      this.slotTexts[i].setMaxLength(16);
      this.slotTexts[i].setPadding(5, 0, 0, 0);
      this.slotTexts[i].setVerticalAlign(VAlign.Center);
      this.slotButtons[i].addChild2(this.slotTexts[i]);
    }

    // All four frames start hollow, so this marks the remembered slot.
    this.slotFrames[this.selectedSlot].setBackdrop(ConditionalDrawable.create(R.drawable.select_solid));

    this.actionBar = new Pane();
    this.actionBar.setFullWidth(true);
    this.actionBar.setHeight(30);
    this.actionBar.setVerticalAlign(VAlign.Bottom);
    this.actionBar.setPadding(0, 0, 0, 10);
    this.actionBar.getChild2(FlowLayouts.rowCentered);
    this.addChild2((Widget) this.actionBar);
    this.confirmButton = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_name_func_29_text));
    this.confirmButton.setSize(80, 30);
    this.confirmButton.setPadding(10, 0, 0, 0);
    this.confirmButton.setScrollAction(this.onConfirm);
    this.actionBar.addChild2(this.confirmButton);
    this.transferButton = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_role_role_61_text));
    // Transfer stays disabled until a result packet arrives with deltas.
    this.transferButton.setEnabled2(false);
    this.transferButton.setSize(80, 30);
    this.transferButton.setPadding(10, 0, 0, 0);
    this.transferButton.setScrollAction(this.onTransfer);
    this.actionBar.addChild2(this.transferButton);
    // 8263 results feed onResult. The 8262 id matches the opcode the confirm action sends and
    // re-enables confirm. 8191 refreshes the panel and cancels a pending transfer. SkillRef ids 0
    // to 3 share one slot selection handler.
    this.bindEventAction(ReceivedPacket.encodeId((short) 8263), this.onResult);
    this.bindEventAction(BadgeRef.encodeId((short) 8262), this.onEnableConfirm);
    this.bindEventAction(IconRef.encodeId((short) 8191), this.onReset);
    this.bindEventAction(SkillRef.encodeId((short) 0), this.onSelectSlot);
    this.bindEventAction(SkillRef.encodeId((short) 1), this.onSelectSlot);
    this.bindEventAction(SkillRef.encodeId((short) 2), this.onSelectSlot);
    this.bindEventAction(SkillRef.encodeId((short) 3), this.onSelectSlot);
    // Embeds the shared EquipmentManager, whose selection is what onFinish and the actions read.
    this.addChild(EquipmentManager.instance);
  }

  @Override
  protected void onFinish() {
    // With no item selected nothing is refreshed, and every widget keeps its previous content.
    ItemData2 item = EquipmentManager.instance.getSelectedItem();
    if (item != null) {
      // Cap for each bonus, e.g. weight 5 gives 30; a row shows as full only when its bonus equals
      // the cap exactly.
      int maxBonus = item.getWeight() * 2 + 20;
      this.amountLabel.setText(item.getTitle());
      short tagId = item.getTagId();
      // Tag ids of zero or below clear the preview icon.
      if (tagId > 0) {
        LayoutItem icon = new BitmapBackground(ImageCache.getTitleBitmap(tagId));
        icon.setAlign(HAlign.Center, VAlign.Center);
        this.previewIcon.setBackdrop(icon);
      } else {
        this.previewIcon.setBackdrop((LayoutItem) null);
      }

      this.countLabel.setText(item.getWeight()
          + GameEngine.getInstance().getString2(R.string.wxol_forge_12_text));
      this.roleBars[0].setValue(item.getArmor());
      this.roleBars[0].setBonus(item.getAgility());
      this.roleBars[0].setFull(item.getAgility() == maxBonus);
      this.roleBars[1].setValue(item.getStamina());
      this.roleBars[1].setBonus(item.getSpirit());
      this.roleBars[1].setFull(item.getSpirit() == maxBonus);
      this.roleBars[2].setValue(item.getLuck());
      this.roleBars[2].setBonus((short) item.getIntellect());
      this.roleBars[2].setFull(item.getIntellect() == maxBonus);
      // Value rows sum base and bonus, e.g. armor 40 and agility 12 give 52, cast to short. The
      // pending delta picks one color when negative and another when zero or positive.
      this.valueBars[0].setValue((short) (item.getArmor() + item.getAgility()));
      this.valueBars[0].setBonus(this.pendingDeltas[0]);
      if (this.pendingDeltas[0] < 0) {
        this.valueBars[0].setBonusColor(-65536);
      } else {
        this.valueBars[0].setBonusColor(-16711936);
      }

      this.valueBars[1].setValue((short) (item.getStamina() + item.getSpirit()));
      this.valueBars[1].setBonus(this.pendingDeltas[1]);
      if (this.pendingDeltas[1] < 0) {
        this.valueBars[1].setBonusColor(-65536);
      } else {
        this.valueBars[1].setBonusColor(-16711936);
      }

      this.valueBars[2].setValue((short) (item.getLuck() + item.getIntellect()));
      this.valueBars[2].setBonus(this.pendingDeltas[2]);
      if (this.pendingDeltas[2] < 0) {
        this.valueBars[2].setBonusColor(-65536);
      } else {
        this.valueBars[2].setBonusColor(-16711936);
      }

      // each bit of the tag marks one of the four slots as available
      byte slotMask = PlayerState.INSTANCE.getPlayerData().getTag();
      // For example, a mask of 5 shows slots 0 and 2 and hides 1 and 3.
      for (int i = 0; i < 4; ++i) {
        if ((1 << i & slotMask) == 0) {
          this.slotButtons[i].setVisible(false);
        } else {
          this.slotButtons[i].setVisible(true);
        }
      }
    }

  }

  /**
   * Remembers the slot index it was built for, forwards a tap as a SkillRef touch through Stage,
   * and marks the event done.
   */
  private class SlotClickAction implements Action {
    private byte slot;

    SlotClickAction(byte slot) {
      this.slot = slot;
    }

    @Override
    public void run(Event event) {
      SkillRef ref = new SkillRef(this.slot);
      Stage.getInstance().dispatchTouch(ref);
      event.markDone();
    }
  }
}
