/*
 * Shows the tipPopup label, which showNextLoot fills, through TipPopup at the tip button's left
 * edge and bottom, then marks the event done.
 */
package tx.ui;

import android.graphics.Rect;

class TipListener implements Action {
    final ConvoyDialog host;

    TipListener(ConvoyDialog d) {
        host = d;
    }

    @Override
    public void run(Event e) {
        Rect r = host.tipButton.getContentBounds();
        TipPopup.getInstance().
                showNearScreen(host.tipPopup,
                               r.left,
                               r.bottom);
        e.markDone();
    }
}
