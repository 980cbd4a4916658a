/*
 * Click action for the notice dialog's second button: stores that button's index in buttonRow as
 * the selection, detaches the dialog and marks the event done.
 */
package tx.ui;

class ButtonTwoHandler implements ActionListener {
	ButtonTwoHandler( NoticeDialog parent) {
		dialog = parent;
	}

	@Override
	public void run(Event event) {
		this.dialog.selectedButton = (byte) this.dialog.buttonRow.indexOfChild(this.dialog.buttons[1]);
		this.dialog.detach2();
		event.markDone();
	}

	final NoticeDialog dialog;
}
