/*
 * Rebuilds RewardCenter's reward list from a received packet: the body is read into a
 * GroupRecord2, tab 1's pager is emptied and refilled with one RewardItemPanel per item, and
 * newCount counts items of kind 2 so the tab head and label can show how many are new.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

class RewardListHandler implements Action {
	final RewardCenter owner;

	RewardListHandler(RewardCenter dialog) {
		this.owner = dialog;
	}

	@Override
	public void run(Event action) {
		// The event must be a ReceivedPacket; any other Event type makes this cast throw.
		Packet p = ((ReceivedPacket) action).packet;
		GroupRecord2 summaries = new GroupRecord2();
		p.readBody(summaries);

		RewardCenter.PlaceholderCell p1 = (RewardCenter.PlaceholderCell) owner.mainTabs.getBody(1);
		TextLabel2 lb = (TextLabel2) owner.mainTabs.getHead(1);
		p1.pager.removeAllChildren();

		ItemRecord4[] items = summaries.getItems();
		if (items != null) {
			owner.newCount = 0;
			for (int i = 0; i < items.length; i++) {
				if(items[i].getKind() == 2){
					owner.newCount += 1;
				}
				RewardCenter.RewardItemPanel panel = owner.new RewardItemPanel(items[i]);
				p1.pager.addChild(panel);
				// The texts are rewritten for every item, so the last pass wins; with kinds [0, 2,
				// 2] the label ends showing 2.
				if (owner.newCount > 0) {
					lb.setText(GameEngine.getInstance().getString(R.string.wxol_reward_title_2) + "@{#FFFFFF00|("
							+ GameEngine.getInstance().getString(R.string.wxol_new_text) + ")}");
					p1.label.setText(GameEngine.getInstance().getString(R.string.wxol_reward_get_1_text) + "@{#FFFFFF00|"
							+ owner.newCount + "}" + GameEngine.getInstance().getString(R.string.wxol_reward_get_2_text));
				} else {
					lb.setText(GameEngine.getInstance().getString(R.string.wxol_reward_title_2));
					p1.label.setText(GameEngine.getInstance().getString(R.string.wxol_reward_no_text));
				}

			}
		} else {
			lb.setText(GameEngine.getInstance().getString(R.string.wxol_reward_title_2));
			p1.label.setText(GameEngine.getInstance().getString(R.string.wxol_reward_no_text));
		}
		action.markDone();
	}
}
