/*
 * Selects mode 1 and swaps the two option icons' drawables, but only when mode was 0. It always
 * consumes the event.
 */
package tx.ui;

import com.game.app.R;

/**切换连续挂机模式*/
class HollowModeListener implements Action {
	final MopupPanel panel;
	HollowModeListener(MopupPanel panel) {
		this.panel = panel;
	}
	@Override
	public void run(Event event) {
		if(panel.mode==0){
			panel.hollowIcon.setBackdrop(ConditionalDrawable.create(R.drawable.select_solid));
			panel.solidIcon.setBackdrop(ConditionalDrawable.create(R.drawable.select_hollow));
			panel.mode=1;
		}
		event.markDone();
	}
}
