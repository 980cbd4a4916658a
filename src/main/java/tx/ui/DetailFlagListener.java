package tx.ui;

class DetailFlagListener implements Action {
	final ConvoyDetailListener detail;
	
	DetailFlagListener(ConvoyDetailListener detail) {
		this.detail = detail;
	}

	@Override
	public void run(Event e) {
		FilterFlags.askBeforeConfirm = !NoticeDialog.instance.isChecked();
	}
}
