/*
 * Closes the tip popup and opens ComposeWindow with the popup item's style as target and the item
 * showFor stored in selectedTarget.
 */
package tx.ui;

class ShowDetailAction implements Action {

	ShowDetailAction(ComposePopup composePopup) {
		this.owner = composePopup;
	}

	@Override
	public void run(Event event) {
		TipPopup.getInstance().detach2();
		ComposeWindow.instance.setTarget(owner.current.getStyle());
		ComposeWindow.instance.setItem(owner.selectedTarget);
		ComposeWindow.instance.setShown(true);
	}

	private final ComposePopup owner;

}
