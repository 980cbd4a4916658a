/*
 * Builds a reward list page with a header that holds a title and a reset button, a status label,
 * and a vertical pager of reward rows. loadRewards rebuilds one row per item from BagManager's
 * equip items. Each row shows either a claim button or a state label, depending on whether its
 * item is received, claimable or neither. Pressing a claim button sends a request with opcode
 * 13064 and disables the button. updateRewardRow later reads the item again from BagManager by id
 * and redraws the matching visible row, so the rows hold only their id and widgets, not the claim
 * state.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

public class AltRewardPanel extends Pane {
  LabelView titleLabel;
  RichTextLabel statusLabel;
  PagerView rewardList;

  AltRewardPanel() {
    setPercentSize(96, 98);
    setAlignment(HAlign.Center, VAlign.Center);
    setLayout(GravityLayouts.columnLastStretch);
    Pane headerRow = new Pane();
    headerRow.setPercentSize(100, 10);
    addChild2(headerRow);
    titleLabel = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_pay_14_text), -1721474, 24);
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
    // The reset button hands this page to AltResetListener, whose run only calls
    // TabPanel.instance.resetTab and marks the event done.
    button.setScrollAction(new AltResetListener(this));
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
   * Searches only the pager's visible children for the row with this id. It returns true as soon
   * as that row is found, even when BagManager no longer holds the item, and false when there are
   * no visible rows or no match. TabPanel.onRewardClaimed calls this only after tab 2's page
   * returned false.
   */
  boolean updateRewardRow(short rewardId) {
    boolean found = false;
    final Widget[] rows = rewardList.getVisibleChildren();
    // A null result from getVisibleChildren means there are no rows, so the method answers false
    // without touching anything.
    if (rows == null) return found;
    for (int i = 0; i < rows.length; i++) {
      // Every visible child is cast to AltRewardRow, so the pager must hold only such rows, as
      // loadRewards ensures.
      final AltRewardRow row = (AltRewardRow)rows[i];
      if (row.rewardId == rewardId) {
        // The item state is read fresh from BagManager by id, so the row shows the latest bag data
        // rather than what it was built with.
        PayRewardItem item = BagManager.INSTANCE.findItem(rewardId);
        if (item != null) {
          // The three states are checked in order, and received wins over claimable. Anything else
          // shows the pay_10 text with the button hidden and given no action.
          if (item.isReceive()) {
            row.rewardButton.setVisible(false);
            row.titleLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_reward_received_text));
            row.titleLabel.setVisible(true);
            row.rewardButton.setEnabled2(false);
            row.rewardButton.setScrollAction(null);
            // Only the received branch posts to the tab panel's bottom bar: first the row's label
            // text, then the pay_8 text.
            TabPanel.instance.bottomBar.addMessage(row.titleLabel.getText());
            TabPanel.instance.bottomBar.addMessage(GameEngine.getInstance().getString2(R.string.wxol_pay_8_text));
          } else if (item.isCanReceive()) {
            row.rewardButton.setVisible(true);
            row.titleLabel.setVisible(false);
            row.rewardButton.setText(GameEngine.getInstance().getString2(R.string.wxol_pay_9_text));
            row.rewardButton.setEnabled2(true);
            // A new claim action is attached, and the button is enabled again after the earlier
            // claim disabled it, so the row can send another request.
            row.rewardButton.setScrollAction(new AltRewardClaimAction(row.rewardButton, rewardId));
          } else {
            row.rewardButton.setVisible(false);
            row.titleLabel.setVisible(true);
            row.titleLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_pay_10_text));
            row.rewardButton.setEnabled2(false);
            row.rewardButton.setScrollAction(null);
          }
          // Only the first detail line is refreshed here; the money and item reward lines keep the
          // text they got at construction.
          row.detailLabel1.setRichText(item.getTitle());
        }
        // Returning at the first match means later rows with the same id are left as they are.
        return true;
      }
    }
    return found;
  }

  /**
   * Ties one button to one reward id; the reply is handled elsewhere, through updateRewardRow.
   */
  private class AltRewardClaimAction extends BaseAction {
    short rewardId;

    public AltRewardClaimAction(Widget target, short rewardId) {
      super(target);
      this.rewardId = rewardId;
    }

    @Override
    public void run(Event event) {
      TextLabel target = (TextLabel)this.target;
      // Only an enabled button sends. updateRewardRow is what enables it again, and only for an
      // item that is still claimable.
      if (target.getEnabled()) {
        // send the claim request, then lock the button until the server answers
        Packet packet = Packet.createWithOpcode((short) 13064);
        // The request carries a new PayRewardItem that holds just the id and flag 4, not the bag's
        // own item.
        PayRewardItem reward = new PayRewardItem();
        reward.setRewardId(rewardId);
        reward.addFlags(4);
        packet.writeBody(reward);
        GameEngine.getInstance().getSession().send(packet);
        target.setEnabled2(false);
      }
    }
  }

  /**
   * One reward row, 40% of the pager's height. The right-aligned button and state label sit in the
   * same spot with the same 25-pixel right padding, and each state branch keeps exactly one of
   * them visible.
   */
  class AltRewardRow extends Pane {
    short rewardId;
    TextLabel rewardButton;
    LabelView titleLabel;
    TextLabel sendButton;
    Pane rowPanel;
    RichTextLabel detailLabel1;
    RichTextLabel detailLabel2;
    RichTextLabel detailLabel3;

    AltRewardRow(PayRewardItem item) {
      rewardId = item.getRewardId();
      setPercentSize(100, 40);
      rewardButton = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_pay_9_text));
      rewardButton.setSize(80, 36);
      rewardButton.setAlignment(HAlign.Right, VAlign.Center);
      rewardButton.setPadding(0, 0, 25, 0);
      addChild2(rewardButton);
      titleLabel = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_reward_received_text), 0xffffff00, 20);
      titleLabel.setWrapSize(true);
      titleLabel.setAlignment(HAlign.Right, VAlign.Center);
      titleLabel.setPadding(0, 0, 25, 0);
      addChild2(titleLabel);
      // This is the same three-way state logic as updateRewardRow without the bottom-bar messages,
      // so a change to one should be made in the other too.
      if (item.isReceive()) {
        rewardButton.setVisible(false);
        titleLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_reward_received_text));
        titleLabel.setVisible(true);
        rewardButton.setEnabled2(false);
        rewardButton.setScrollAction(null);
      } else if (item.isCanReceive()) {
        rewardButton.setVisible(true);
        titleLabel.setVisible(false);
        rewardButton.setText(GameEngine.getInstance().getString2(R.string.wxol_pay_9_text));
        rewardButton.setEnabled2(true);
        rewardButton.setScrollAction(new AltRewardClaimAction(rewardButton, rewardId));
      } else {
        rewardButton.setVisible(false);
        titleLabel.setVisible(true);
        titleLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_pay_10_text));
        rewardButton.setEnabled2(false);
        rewardButton.setScrollAction(null);
      }
      sendButton = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_pay_15_text));
      sendButton.setSize(80, 36);
      sendButton.setAlignment(HAlign.Right, VAlign.Center);
      sendButton.setPadding(0, 0, 115, 0);
      sendButton.setScrollAction(new RowCloseListener(this));
      // A one-pixel line pinned to the bottom edge separates this row from the next.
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
      // The text column starts 60 pixels in, which clears the 40-pixel icon and its 10-pixel left
      // padding.
      rowPanel = new Pane();
      rowPanel.setPercentSize(60, 100);
      rowPanel.setPadding(60, 0, 0, 0);
      rowPanel.setLayout(FlowLayouts.columnTopToBottom);
      addChild2(rowPanel);
      // Three stacked labels show the title, the money reward and the item reward; each grows to
      // the height of its text.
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
   * Rebuilds the list from BagManager's equip items, one row per item, with no filtering. If
   * getEquipItems is null the old rows stay in place. If only its item array is null, the list is
   * cleared and stays empty.
   */
  void loadRewards() {
    if (BagManager.INSTANCE.getEquipItems() == null) return;
    rewardList.removeAllChildren();
    if (BagManager.INSTANCE.getEquipItems().getItems() == null) return;
    PayRewardItem[] rewards = BagManager.INSTANCE.getEquipItems().getItems();
    for (int i = 0; i < rewards.length; i++) {
      rewardList.addChild2(new AltRewardRow(rewards[i]));
    }
  }
}
