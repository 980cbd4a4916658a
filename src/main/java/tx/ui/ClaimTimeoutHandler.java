/*
 * Runs when a reward claim times out in RewardCenter, taking the same steps as a successful claim
 * but redrawing the selected record with kind 3 and toasting the timeout message.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

class ClaimTimeoutHandler implements Action {
	final RewardCenter owner;

	ClaimTimeoutHandler(RewardCenter dialog) {
		this.owner = dialog;
	}

	@Override
	public void run(Event action) {
		if(owner.selectedItemPanel != null){
			// The panel is redrawn with kind 3 before it is detached, and selectedItemPanel is
			// cleared afterwards so the next result handler finds no selection.
			owner.selectedItemPanel.record.setKind((byte) 3);
			owner.selectedItemPanel.update(owner.selectedItemPanel.record);
		}
		RewardCenter.PlaceholderCell p1 = 	(RewardCenter.PlaceholderCell)owner.mainTabs.getBody(1);	
		TextLabel2 lb = (TextLabel2)owner.mainTabs.getHead(1);
	
		p1.pager.removeChild(owner.selectedItemPanel);
		owner.selectedItemPanel = null;
		GameEngine.showToast(GameEngine.getInstance().getString(R.string.wxol_reward_time_out_desc));
		
		// Decrementing mirrors the kind-2 count made when the list loads; reaching 0 switches both
		// texts to the no-reward form.
		owner.newCount -=  1;
		if(owner.newCount > 0 ){
			lb.setText(GameEngine.getInstance().getString(R.string.wxol_reward_title_2) + "@{#FFFFFF00|(" + GameEngine.getInstance().getString(R.string.wxol_new_text) + ")}");
			p1.label.setText(GameEngine.getInstance().getString(R.string.wxol_reward_get_1_text) + "@{#FFFFFF00|" + owner.newCount + "}" + GameEngine.getInstance().getString(R.string.wxol_reward_get_2_text));
		}else{
			lb.setText(GameEngine.getInstance().getString(R.string.wxol_reward_title_2));
			
			p1.label.setText(GameEngine.getInstance().getString(R.string.wxol_reward_no_text));
		}
		
		
		action.markDone();
	}
}
