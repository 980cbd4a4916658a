/*
 * Runs on the event bound to 4100 and repeats the start button's code-0 check. When the player's
 * code is 0 and flag 19 is set, it shows a notice tied to the panel's singleton.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

/**弹出提示框*/
class TipDialogListener implements Action {
	final MopupPanel panel;
	TipDialogListener(MopupPanel panel) {
		this.panel = panel;
	}
	@Override
	public void run(Event event) {
		if (PlayerState.INSTANCE.getPlayerData().getCode() == 0) {
			if (GameState.instance.isFlagSet((short) 19)) {
				// A positive buy count picks the first notice, with weight 19. Zero or less picks
				// the alternative, with weight 20.
				if (GameState.instance.functionData.getBuyVigourCount() > 0) {
					ItemData3 data = new ItemData3();
					data.setDescription(GameEngine.getInstance().getString2(R.string.wxol_name_func_19_text));
					data.setName("@{#FFFFFFFF}"+GameEngine.getInstance().getString2(R.string.wxol_map_list_4_text));
					data.setWeight((short) 19);
					NoticeDialogPanel.instance.setNotice(data, MopupPanel.instance);
					NoticeDialogPanel.instance.refreshView();
					NoticeDialogPanel.instance.show();
				} else {
					ItemData3 data = new ItemData3();
					data.setDescription(GameEngine.getInstance().getString2(R.string.wxol_mopup_view_8_text));
					data.setName("@{#FFFFFFFF}"+GameEngine.getInstance().getString2(R.string.wxol_mopup_view_9_text));
					data.setWeight((short) 20);
					NoticeDialogPanel.instance.setNotice(data, MopupPanel.instance);
					NoticeDialogPanel.instance.refreshView();
					NoticeDialogPanel.instance.show();
				}
			}
		}
	}
}
