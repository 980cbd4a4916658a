package tx.ui;

/**
 * Runs the panel's closeListener with a null event; if none is set, nothing happens.
 */
class SettingsBackListener implements Action{

	final SettingsPanel panel;

	SettingsBackListener(SettingsPanel panel){
		this.panel=panel;
	}
	
	@Override
	public void run(Event event) {
		if (this.panel.closeListener != null) {
			this.panel.closeListener.run(null);
		}
	}
}
