/*
 * Action bound to a detail label in the mission dialog. When it has a target, it passes its
 * mission to TaskManager.handleTaskEvent and, if refreshDialog is set, refills the singleton
 * dialog through onFinish. The event is marked done whether or not anything ran.
 */
package tx.ui;

public class MissionActionListener implements Action {

    public static boolean enabled = false;
    public static short flags = 0;
    private Widget target;
    private PayRewardConfig mission;
    private boolean requireVisible;
    private boolean refreshDialog;

    public MissionActionListener(Widget look, PayRewardConfig task, boolean visible, boolean refresh) {
        target = look;
        mission = task;
        requireVisible = visible;
        setRefreshDialog(refresh);
    }

    @Override
    public void run(Event event) {
        if (target != null) {
            boolean allow;
            // With requireVisible set, the target must hold focus, not merely be shown; without
            // it, every run that has a target goes through.
            if (requireVisible) {
                if (target.isFocused()) {
                    allow = true;
                } else {
                    allow = false;
                }
            } else {
                allow = true;
            }

            if (allow) {
                TaskManager.handleTaskEvent(mission);
                if (refreshDialog) {
                    MissionDialog.getInstance().onFinish();
                }
            }
        }
        event.markDone();
    }

    public void setRefreshDialog(boolean refresh) {
        refreshDialog = refresh;
    }
}
