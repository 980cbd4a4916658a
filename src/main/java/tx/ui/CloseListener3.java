/*
 * Detaches the static ConvoyDialog instance rather than host, then marks the event done.
 */
package tx.ui;

class CloseListener3 implements Action {
    final ConvoyDialog host;

    CloseListener3(ConvoyDialog d) {
        host = d;
    }

    @Override
    public void run(Event e) {
        ConvoyDialog.instance.detach2();
        e.markDone();
    }
}
