/*
 * Turns a drag LayoutPacket into ScrollPanel.dragBy with its padX and padY, then marks it done.
 */
package tx.ui;

class ScrollHandler implements Action {
    final ScrollPanel target;

    ScrollHandler(ScrollPanel p) {
        target = p;
    }

    @Override
    public void run(Event evt) {
        LayoutPacket l = (LayoutPacket) evt;
        target.dragBy(l.padX, l.padY);
        l.markDone();
    }
}
