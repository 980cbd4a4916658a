/*
 * Flips the panel's toggled flag, shows image 1024 when it is on and 1025 when it is off, and
 * consumes the event. The flag is sent with the next request.
 */
package tx.ui;

/**切换弹窗模式*/
class ToggleFlagListener implements Action {
	final MopupPanel panel;
	ToggleFlagListener(MopupPanel panel) {
		this.panel = panel;
	}
	@Override
	public void run(Event event) {
		panel.toggled=!panel.toggled;
		if (panel.toggled) {
			panel.toggleIcon.setBackdrop(new BitmapBackground(ImageCache.getUiImage(1024)));
		} else {
			panel.toggleIcon.setBackdrop(new BitmapBackground(ImageCache.getUiImage(1025)));
		}
		event.markDone();
	}
}
