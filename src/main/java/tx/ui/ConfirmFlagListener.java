/*
 * Dialog callback that stores the inverted checkbox state of the shared NoticeDialog into
 * FilterFlags.flagC.
 */
package tx.ui;

class ConfirmFlagListener implements ActionListener {
	final ConvoyConfirmListener confirmer;
	
	ConfirmFlagListener(ConvoyConfirmListener confirmer) {
		this.confirmer = confirmer;
	}

	@Override
	public void run(Event e) {
		FilterFlags.flagC = !NoticeDialog.instance.isChecked();
	}
}
