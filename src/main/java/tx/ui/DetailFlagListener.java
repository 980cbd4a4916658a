/*
 * Dialog callback that stores the inverted checkbox state of the shared NoticeDialog into
 * FilterFlags.flagD.
 */
package tx.ui;

class DetailFlagListener implements ActionListener {
	final ConvoyDetailListener detail;
	
	DetailFlagListener(ConvoyDetailListener detail) {
		this.detail = detail;
	}

	@Override
	public void run(Event e) {
		FilterFlags.flagD = !NoticeDialog.instance.isChecked();
	}
}
