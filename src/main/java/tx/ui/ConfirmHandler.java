/*
 * Action for the notice dialog's right title slot: selects the first button's index in buttonRow
 * and detaches the dialog, but does not mark the event done.
 */
package tx.ui;

class ConfirmHandler implements ActionListener {
	ConfirmHandler(NoticeDialog parent) {
		dialog = parent;
	}

	@Override
	public void run(Event event) {
		this.dialog.selectedButton = (byte) this.dialog.buttonRow.indexOfChild(this.dialog.buttons[0]);
		this.dialog.detach2();
	}

	final NoticeDialog dialog;
}
