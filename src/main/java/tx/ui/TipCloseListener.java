/*
 * Detaches its TipPopup when run, without marking the event done.
 */
package tx.ui;

class TipCloseListener implements Action {
    final TipPopup popup;

    TipCloseListener(TipPopup popup) {
        this.popup = popup;
    }

    @Override
    public void run(Event e) {
        this.popup.detach2();
    }
}
