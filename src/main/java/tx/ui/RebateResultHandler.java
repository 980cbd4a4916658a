/*
 * Handles two rebate replies for RewardCenter's rebate cell. Opcode 17153 rebuilds the cell's list
 * from a GroupRecord2, one RewardItemPanel per item, and sets the amount and value labels. Opcode
 * 17155 updates existing rows in place and re-marks title 4. Any other opcode is ignored.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

class RebateResultHandler implements Action {
    RebateResultHandler(RewardCenter owner) {
        this.owner = owner;
    }

    @Override
    public void run(Event evt) {
        Packet pkt = ((ReceivedPacket) evt).packet;

        switch (pkt.getOpcode()) {
            case 17155: {
                Packet msg = ((ReceivedPacket) evt).packet;
                GroupRecord2 rewardList = new GroupRecord2();
                msg.readBody(rewardList);
                if (rewardList != null) {
                    for (ItemRecord4 reward : rewardList.getItems()) {
                        // Rows are matched to items by getCount. Only visible rows are searched,
                        // and every matching row is updated, so two rows with count 3 both take an
                        // item with count 3.
                        for (int c = 0; c < owner.rebateCell.placeholder.pager.getVisibleChildren().length; c++) {
                            RewardCenter.RewardItemPanel row = (RewardCenter.RewardItemPanel) owner.rebateCell.placeholder.pager.getVisibleChildren()[c];
                            if (row.record.getCount() == reward.getCount()) {
                                row.update(reward);
                            }
                        }
                    }
                }
                // Title 4 gets the new marker whenever the player's map id is positive, regardless
                // of the items just read.
                if (PlayerState.INSTANCE.getMapId() > 0) {
                    String title = RewardCenter.REWARD_TITLES[4];
                    String text = GameEngine.getInstance().getString(R.string.wxol_new_text);
                    owner.titleLabels[4].setText(title + "@{#FFFFFF00|(" + text + ")}");
                } else {
                    owner.titleLabels[4].setText(RewardCenter.REWARD_TITLES[4]);
                }
            }
            break;
            case 17153: {
                GroupRecord2 rebates = new GroupRecord2();
                pkt.readBody(rebates);
                if (rebates != null) {
                    // Once a reply arrives, the placeholder label is hidden and the list is
                    // rebuilt from scratch.
                    owner.rebateCell.placeholder.label.setVisible(false);

                    owner.rebateCell.placeholder.pager.removeAllChildren();
                    // The amount line appears only for a non-empty list, with getRevision printed
                    // between the two strings; an empty list clears it. valueLabel takes the
                    // record's name in both cases.
                    if (rebates.getItems() != null && rebates.getItems().length > 0) {
                        for (ItemRecord4 d : rebates.getItems()) {
                            owner.rebateCell.placeholder.pager.addChild(owner.new RewardItemPanel(d));
                        }
                        owner.rebateCell.amountLabel.setText("@{#ff00fc00}" + GameEngine.getInstance().getString(R.string.wxol_rebatereward_2_text) + "@{#ffeb0606}" + rebates.getRevision() + GameEngine.getInstance().getString(R.string.wxol_real_money_text));
                    } else {
                        owner.rebateCell.amountLabel.setText("");
                    }

                    owner.rebateCell.valueLabel.setText(rebates.getName());
                }
            }
            break;
        }
    }

    final RewardCenter owner;
}
