/*
 * Selects mode 0 and swaps both option icons back, but only when mode is positive. It always
 * consumes the event.
 */
package tx.ui;

import com.game.app.R;

/**切换单体挂机模式*/
class SolidModeListener implements Action {
	final MopupPanel panel;
	SolidModeListener(MopupPanel panel) {
		this.panel = panel;
	}
	@Override
	public void run(Event event) {
		if(panel.mode>0){
			panel.solidIcon.setBackdrop(ConditionalDrawable.create(R.drawable.select_solid));
			panel.hollowIcon.setBackdrop(ConditionalDrawable.create(R.drawable.select_hollow));
			panel.mode=0;
		}
		event.markDone();
	}
}
