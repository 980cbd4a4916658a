/*
 * Builds a reward page for one reward type, with a header that holds a title and a reset button, a
 * status label that shows the bag list's name, and a vertical pager of rows. loadRewards fills the
 * pager from BagManager's bag items and keeps only items whose type matches its argument; TabPanel
 * makes two instances, loading type 2 into tab 1 and type 1 into tab 2. A row's claim button sends
 * opcode 13064 and disables itself, and updateRewardRow redraws the matching visible row from
 * BagManager once the result arrives.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

public class RewardPayPanel extends Pane {
  LabelView titleLabel;
  RichTextLabel statusLabel;
  PagerView rewardList;

  RewardPayPanel() {
    setPercentSize(96, 98);
    setAlignment(HAlign.Center, VAlign.Center);
    setLayout(GravityLayouts.columnLastStretch);
    Pane headerRow = new Pane();
    headerRow.setPercentSize(100, 10);
    addChild2(headerRow);
    titleLabel = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_pay_6_text), -1721474, 24);
    titleLabel.setHorizontalAlign(HAlign.Center);
    titleLabel.setBold(true);
    titleLabel.setBorderColor(-11648465);
    titleLabel.setWrapSize(true);
    titleLabel.setPadding(0, 10, 0, 0);
    headerRow.addChild2(titleLabel);
    TextLabel button = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_pay_7_text));
    button.setSize(100, 36);
    button.setHorizontalAlign(HAlign.Right);
    button.setPadding(0, 10, 10, 0);
    // The reset button's PayResetListener only calls TabPanel.instance.resetTab and marks the
    // event done.
    button.setScrollAction(new PayResetListener(this));
    headerRow.addChild2(button);
    statusLabel = new RichTextLabel("", 0xff00ff00, 18);
    statusLabel.setPercentWidth(96);
    statusLabel.setHeight(55);
    statusLabel.setHorizontalAlign(HAlign.Center);
    addChild2(statusLabel);
    rewardList = new PagerView();
    rewardList.setPercentWidth(96);
    rewardList.setHorizontal(false);
    rewardList.setPadding(0, 0, 0, 10);
    addChild2(rewardList);
  }

  /**
   * When the bag list is null, the old rows and the status text stay untouched. Otherwise the
   * status shows the list's name and the rows are cleared, and a disabled list or a null item
   * array leaves the pager empty. For example, rewardType 2 over items of types 1, 2 and 2 adds
   * two rows.
   */
  void loadRewards(byte rewardType) {
    if (BagManager.INSTANCE.getBagItems() == null) return;
    statusLabel.setRichText(BagManager.INSTANCE.getBagItems().getName());
    rewardList.removeAllChildren();
    if (!BagManager.INSTANCE.getBagItems().isEnabled()) return;
    if (BagManager.INSTANCE.getBagItems().getItems() == null) return;
    PayRewardItem[] rewards = BagManager.INSTANCE.getBagItems().getItems();
    for (int i = 0; i < rewards.length; i++) {
      if (rewardType == rewards[i].getType()) {
        rewardList.addChild2(new RewardRow(rewards[i]));
      }
    }
  }

  /**
   * Works like AltRewardPanel's version, but on RewardRow. TabPanel calls it on tab 1, then on tab
   * 2, and uses tab 2's answer to decide whether tab 3 is tried. It returns true only when a
   * visible row with this id exists.
   */
  boolean updateRewardRow(short rewardId) {
    boolean found = false;
    final Widget[] rows = rewardList.getVisibleChildren();
    if (rows == null) return found;
    for (int i = 0; i < rows.length; i++) {
      // Every visible child must be a RewardRow, or this cast throws.
      final RewardRow row = (RewardRow) rows[i];
      if (row.rewardId == rewardId) {
        PayRewardItem item = BagManager.INSTANCE.findItem(rewardId);
        if (item != null) {
          // Received is checked first, then claimable; any other state hides the button, gives it
          // no action and shows the pay_10 text.
          if (item.isReceive()) {
            row.rewardButton.setVisible(false);
            row.labelField.setText(GameEngine.getInstance().getString2(R.string.wxol_reward_received_text));
            row.labelField.setVisible(true);
            row.rewardButton.setEnabled2(false);
            row.rewardButton.setScrollAction(null);
            // Only a received item posts to the bottom bar, first the label text and then the
            // pay_8 text.
            TabPanel.instance.bottomBar.addMessage(row.labelField.getText());
            TabPanel.instance.bottomBar.addMessage(GameEngine.getInstance().getString2(R.string.wxol_pay_8_text));
          } else if (item.isCanReceive()) {
            row.rewardButton.setVisible(true);
            row.labelField.setVisible(false);
            row.rewardButton.setText(GameEngine.getInstance().getString2(R.string.wxol_pay_9_text));
            row.rewardButton.setEnabled2(true);
            row.rewardButton.setScrollAction(new RewardClaimAction(row.rewardButton, rewardId));
          } else {
            row.rewardButton.setVisible(false);
            row.labelField.setVisible(true);
            row.labelField.setText(GameEngine.getInstance().getString2(R.string.wxol_pay_10_text));
            row.rewardButton.setEnabled2(false);
            row.rewardButton.setScrollAction(null);
          }
          // Only the title line is refreshed; the money and item lines keep their text from
          // construction.
          row.detailLabel1.setRichText(item.getTitle());
        }
        // Stops at the first matching row.
        return true;
      }
    }
    return found;
  }

  /**
   * Full-width row, 55% of the pager's height. The button and label share the right-aligned spot,
   * with 25 and 10 pixels of right padding, and the state branches keep exactly one of them
   * visible.
   */
  private class RewardRow extends Pane {
    short rewardId;
    TextLabel rewardButton;
    LabelView labelField;
    Pane rowPanel;
    RichTextLabel detailLabel1;
    RichTextLabel detailLabel2;
    RichTextLabel detailLabel3;

    RewardRow(PayRewardItem item) {
      rewardId = item.getRewardId();
      setFullWidth(true);
      setPercentSize(100, 55);
      rewardButton = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_pay_9_text));
      rewardButton.setSize(80, 36);
      rewardButton.setAlignment(HAlign.Right, VAlign.Center);
      rewardButton.setPadding(0, 0, 25, 0);
      labelField = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_reward_received_text), 0xffffff00, 20);
      labelField.setWrapSize(true);
      labelField.setAlignment(HAlign.Right, VAlign.Center);
      labelField.setPadding(0, 0, 10, 0);
      addChild2(rewardButton);
      addChild2(labelField);
      // This repeats updateRewardRow's state logic without the bottom-bar messages, so keep the
      // two in step.
      if (item.isReceive()) {
        rewardButton.setVisible(false);
        labelField.setText(GameEngine.getInstance().getString2(R.string.wxol_reward_received_text));
        labelField.setVisible(true);
        rewardButton.setEnabled2(false);
        rewardButton.setScrollAction(null);
      } else if (item.isCanReceive()) {
        rewardButton.setVisible(true);
        labelField.setVisible(false);
        rewardButton.setText(GameEngine.getInstance().getString2(R.string.wxol_pay_9_text));
        rewardButton.setEnabled2(true);
        rewardButton.setScrollAction(new RewardClaimAction(rewardButton, rewardId));
      } else {
        rewardButton.setVisible(false);
        labelField.setVisible(true);
        labelField.setText(GameEngine.getInstance().getString2(R.string.wxol_pay_10_text));
        rewardButton.setEnabled2(false);
        rewardButton.setScrollAction(null);
      }
      Widget divider = new Widget();
      divider.setFullWidth(true);
      divider.setHeight(1);
      divider.setBackdrop(new SolidBackground(-7772923));
      divider.setVerticalAlign(VAlign.Bottom);
      addChild2(divider);
      Widget icon = new Widget();
      icon.setSize(40, 40);
      icon.setVerticalAlign(VAlign.Center);
      icon.setPadding(10, 0, 0, 0);
      icon.setBackdrop(new BitmapBackground(ImageCache.getUiImage(174)));
      addChild2(icon);
      // The text column's 60-pixel left padding leaves room for the 40-pixel icon and its 10-pixel
      // offset.
      rowPanel = new Pane();
      rowPanel.setPercentSize(60, 100);
      rowPanel.setPadding(60, 0, 0, 0);
      rowPanel.setLayout(FlowLayouts.columnTopToBottom);
      addChild2(rowPanel);
      // Three stacked labels show the title, the money reward and the item reward, each growing to
      // its text height.
      detailLabel1 = new RichTextLabel(item.getTitle(), 0xffffffff, 18);
      detailLabel1.setFullWidth(true);
      detailLabel1.setWrapHeight(true);
      rowPanel.addChild2(detailLabel1);
      detailLabel2 = new RichTextLabel(item.getMoneyReward(), 0xffffffff, 18);
      detailLabel2.setFullWidth(true);
      detailLabel2.setWrapHeight(true);
      rowPanel.addChild2(detailLabel2);
      detailLabel3 = new RichTextLabel(item.getItemReward(), 0xffffffff, 18);
      detailLabel3.setFullWidth(true);
      detailLabel3.setWrapHeight(true);
      rowPanel.addChild2(detailLabel3);
    }
  }

  /**
   * Binds one button to one reward id and sends the claim for it.
   */
  private class RewardClaimAction extends BaseAction {
    short rewardId;

    public RewardClaimAction(Widget target, short rewardId) {
      super(target);
      this.rewardId = rewardId;
    }

  @Override
  public void run(Event event) {
    TextLabel target = (TextLabel) this.target;
    // Only an enabled button sends; it stays disabled until updateRewardRow finds the item still
    // claimable and enables it again.
    if (target.getEnabled()) {
      // send the claim request, then lock the button until the server answers
      Packet packet = Packet.createWithOpcode((short) 13064);
      // The request carries a new PayRewardItem that holds only the id and flag 4.
      PayRewardItem reward = new PayRewardItem();
      reward.setRewardId(rewardId);
      reward.addFlags(4);
      packet.writeBody(reward);
      GameEngine.getInstance().getSession().send(packet);
      target.setEnabled2(false);
    }
    // The event is marked done even when the button was disabled and nothing was sent.
    event.markDone();
  }
  }
}
