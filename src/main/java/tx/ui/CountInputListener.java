/*
 * Clamps the typed repeat count to the player's code divided by five and writes it back. It shows
 * five times that count as the total and selects mode 1.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

/**输入框处理*/
class CountInputListener implements Action {
	final MopupPanel panel;
	CountInputListener(MopupPanel panel) {
		this.panel = panel;
	}
	@Override
	public void run(Event event) {
	    String d = panel.countField.getText();
		if(d!=null&&d.length()>0){
			EntityDefinition rd=PlayerState.INSTANCE.getPlayerData();
			// With code 23 the cap is 4: typing 7 keeps 4, typing 3 gives 3, typing 0 gives 1, and
			// text of five or more characters keeps the cap.
			int s_a=rd.getCode()/5;
			if(d.length()<5){
				int s=Integer.parseInt(d);
				if(s<=s_a){
					if(s==0){
						s_a=1;
					}else{
						s_a=s;
					}
				}
			}
			panel.countField.setText(s_a+"");
			panel.totalLabel.setText(s_a*5+GameEngine.getInstance().getString2(R.string.wxol_skill_5_text));
		}
		if(panel.mode==0){
			panel.hollowIcon.setBackdrop(ConditionalDrawable.create(R.drawable.select_solid));
			panel.solidIcon.setBackdrop(ConditionalDrawable.create(R.drawable.select_hollow));
			panel.mode=1;
		}
	}
}
