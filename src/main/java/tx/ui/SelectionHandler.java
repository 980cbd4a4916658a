/*
 * Records a pressed dialog button's index in the bar as the selection and detaches the dialog,
 * whose onDetached runs that handler.
 */
package tx.ui;

class SelectionHandler implements Action {
    final Dialogs.Dialog dialog;

    private final LabelView item;

    SelectionHandler(Dialogs.Dialog d, LabelView li) {
        dialog = d;
        item = li;
    }

    @Override
    public void run(Event event) {
        dialog.selected = (byte) dialog.buttonBar.indexOfChild(item);
        dialog.detach2();
        event.markDone();
    }
}
