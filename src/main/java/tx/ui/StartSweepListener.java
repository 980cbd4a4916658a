/*
 * Handles the reply event. It reads a fresh Campaign from the packet into planSource, shows the
 * reward pager instead of the note, and builds reward panels.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

/**处理挂机数据*/
class StartSweepListener implements Action {
	final MopupPanel panel;
	StartSweepListener(MopupPanel panel) {
		this.panel = panel;
	}
	@Override
	public void run(Event event) {
		ReceivedPacket received=(ReceivedPacket)event;
		panel.planSource = null;
		panel.planSource = new Campaign();
		received.packet.readBody(panel.planSource);//读取玩家挂机的基本信息
		panel.textPanel.setVisible(false);
		panel.rewardList.setVisible(true);
		panel.refreshRewards();
		// Same preset as refreshView: code 30 or more resets the count to 6 and the total to 30.
		if (PlayerState.INSTANCE.getPlayerData().getCode()/5>5){
			panel.countField.setText("6");
			panel.totalLabel.setText(30+GameEngine.getInstance().getString2(R.string.wxol_skill_5_text));//总花费
		}
	}
}
