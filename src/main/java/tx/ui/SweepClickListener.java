/*
 * Handles the start button. With no plan it only consumes the event. With a player code of 0 it
 * shows a notice instead of sweeping. Otherwise it sends the request at once, or asks for
 * confirmation first when countEmptySecondItemsByIndex is below 4.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

/**点击扫荡框体*/
class SweepClickListener implements Action {
	final MopupPanel panel;
	SweepClickListener( MopupPanel panel ) {
		this.panel = panel;
	}
	@Override
	public void run(Event event) {
		if(panel.plan==null){
			
		}else{
			EntityDefinition rd=PlayerState.INSTANCE.getPlayerData();
			// Code 0 never sends a request. A notice appears only when flag 19 is set, and a
			// positive buy count chooses weight 19 over weight 20. The early return is taken
			// either way.
			if (rd.getCode() == 0) {
				if (GameState.instance.isFlagSet((short) 19)) {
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
				event.markDone();
				return;
			}
			if(rd.countEmptySecondItemsByIndex()<4){//如果物品栏不足四格
				panel.dialog = NpcDialog2.createText(GameEngine.getInstance().getString2(R.string.wxol_mopup_view_10_text));
				// The cancel button has a null action. The confirm button goes through
				// SweepConfirmListener, which closes this dialog and sends the request.
				panel.dialog.addButton(GameEngine.getInstance().getString2(R.string.wxol_button_text_7), (Action) null);
				panel.dialog.addButton(GameEngine.getInstance().getString2(R.string.wxol_sure), new SweepConfirmListener( this ));
				panel.dialog.setKeepAttachedAndSync(true);
			}else {
				panel.sendSweepRequest();
			}
		}
		event.markDone();
	}
}
