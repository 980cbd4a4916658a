/*
 * Selection listener that redraws one MissionList's detail pane for the newly selected row,
 * without marking the event done.
 */
package tx.ui;

class RefreshDetailsListener implements Action {

    final MissionDialog.MissionList section;

    RefreshDetailsListener(MissionDialog.MissionList ml) {
        section = ml;
    }

    @Override
    public void run(Event event) {
        section.refreshDetail();
    }
}
