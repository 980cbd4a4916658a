/*
 * Rebuilds the first tab of RewardCenter from a login reward reply. The names and per-reward
 * states are read into a TaggedRecord stored as owner.loginRewards, one RewardItemPanel is added
 * per name, and the tab head and label show how many rewards are waiting. owner.onFinish runs
 * afterwards in every case.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

class LoginRewardListHandler implements Action {
    LoginRewardListHandler(RewardCenter owner) {
        this.owner = owner;
    }

    @Override
    public void run(Event evt) {
        Packet pkt = ((ReceivedPacket) evt).packet;
        TaggedRecord rewardData = new TaggedRecord();
        pkt.readBody(rewardData);
        owner.loginRewards = rewardData;
        if (owner.loginRewards != null) {
            // Tab body 0 must be a PlaceholderCell. Its pager is emptied so that each reply
            // replaces the rows.
            RewardCenter.PlaceholderCell rebateTab = (RewardCenter.PlaceholderCell) owner.mainTabs.getBody(0);
            rebateTab.pager.removeAllChildren();
            int ungetCount = 0;
            for (int i = 0; i < owner.loginRewards.getNames().length; i++) {
                ItemRecord4 reward = new ItemRecord4();
                // The count field holds the reward's index, and the label numbers it from 1.
                reward.setCount(i);
                reward.setLabel(GameEngine.getInstance().getString(R.string.wxol_reward_login_reward_1) + (i + 1)
                        + GameEngine.getInstance().getString(R.string.wxol_reward_login_reward_2));
                reward.setTitle(owner.loginRewards.getNames()[i]);
                // Maps each state to a kind: 0 to 1, 1 to 2 and 2 to 0; only state 1 counts as
                // waiting. For example, states [2, 1, 1, 0] give kinds [0, 2, 2, 1] and a count of
                // 2. Other states leave the kind unset, and getData must be at least as long as
                // getNames.
                switch (owner.loginRewards.getData()[i]) {
                    case 0:
                        reward.setKind((byte) 1);
                        break;
                    case 1:
                        ungetCount++;
                        reward.setKind((byte) 2);
                        break;
                    case 2:
                        reward.setKind((byte) 0);
                        break;
                }
                RewardCenter.RewardItemPanel row = owner.new RewardItemPanel(reward);
                rebateTab.pager.addChild(row);
            }

            // With waiting rewards, the head gets the new marker and the body label shows the
            // count. With none, only the head is reset and the body label keeps its earlier text.
            if (ungetCount > 0) {
                ((TextLabel2) owner.mainTabs.getHead(0)).
                        setText(GameEngine.getInstance().getString(R.string.wxol_reward_title_1) +
                                "@{#FFFFFF00|(" + GameEngine.getInstance().getString(R.string.wxol_new_text) + ")}");
                ((RewardCenter.PlaceholderCell) owner.mainTabs.getBody(0)).label.
                        setText(GameEngine.getInstance().getString(R.string.wxol_reward_get_1_text) +
                                "@{#FFFFFF00|" + ungetCount + "}" + GameEngine.getInstance().getString(R.string.wxol_reward_get_3_text));
            } else {
                ((TextLabel2) owner.mainTabs.getHead(0)).
                        setText(GameEngine.getInstance().getString(R.string.wxol_reward_title_1));
            }
        }
        owner.onFinish();
    }

    final RewardCenter owner;
}
