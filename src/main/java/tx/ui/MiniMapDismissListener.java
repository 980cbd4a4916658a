/*
 * Detaches the shared minimap overlay when fired, leaving the event unmarked.
 */
package tx.ui;

class MiniMapDismissListener implements Action {
    final MiniMap map;

    MiniMapDismissListener(MiniMap miniMap) {
        map = miniMap;
    }

    @Override
    public void run(Event e) {
        MiniMap.instance.detach2();
    }
}
