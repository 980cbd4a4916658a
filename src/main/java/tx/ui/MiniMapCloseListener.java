/*
 * Detaches the shared minimap overlay when fired and marks the event handled.
 */
package tx.ui;

class MiniMapCloseListener implements Action {
    final MiniMap map;

    MiniMapCloseListener(MiniMap miniMap) {
        map = miniMap;
    }

    @Override
    public void run(Event e) {
        MiniMap.instance.detach2();
        e.markDone();
    }
}
