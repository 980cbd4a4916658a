package tx.ui;

class FlagAction implements Action {

	FlagAction(ComposePopup composePopup) {
		this.owner = composePopup;
	}

	@Override
	public void run(Event e) {
		// Opens the forge (ForgeTabPanel), a different class from ForgePanel2.
		ForgeTabPanel.INSTANCE.setShown(true);
		TipPopup.getInstance().detach2();
	}

	private final ComposePopup owner;

}
