/*
 * Refreshes the pager's index, passes the event to the pager's listener if one is set, and marks a
 * non-null event done.
 */
package tx.ui;

class DismissHandler implements Action {
    final PagerView panel;

    DismissHandler(PagerView p) {
        panel = p;
    }

    @Override
    public void run(Event evt) {
        panel.updateIndex();
        if (panel.listener != null)
            panel.listener.run(evt);
        if (evt != null)
            evt.markDone();
    }
}
