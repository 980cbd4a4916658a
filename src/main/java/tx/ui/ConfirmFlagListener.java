package tx.ui;

class ConfirmFlagListener implements Action {
	final ConvoyConfirmListener confirmer;
	
	ConfirmFlagListener(ConvoyConfirmListener confirmer) {
		this.confirmer = confirmer;
	}

	@Override
	public void run(Event e) {
		FilterFlags.askBeforeJoin = !NoticeDialog.instance.isChecked();
	}
}
