/*
 * Decides, at a scheduled time, whether the background period has ended the session.
 */
package com.veltevio.sdkf.session;

import android.content.Context;

/**
 * Run SESSION_TIMEOUT_MS after the start: when the app has stayed in the background for at least
 * that long, the session is over: the state goes back to TYPE_LAUNCH and the stored sessions are
 * reported at once.
 */
class SessionTimeoutTask implements Runnable {
    private final Context context;

    SessionTimeoutTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        SessionManager manager = SessionManager.getInstance();
        // The app must still be paused and must have been paused long enough. For example, with a
        // timeout of T, a pause at time t, and a run at t+T or later, the session ends. A resume
        // in between changes the state and cancels this.
        if (manager.sessionState == SessionManager.TYPE_PAUSE
                && System.currentTimeMillis() - manager.backgroundStartTime >= SessionManager.SESSION_TIMEOUT_MS) {
            manager.sessionState = SessionManager.TYPE_LAUNCH;
            // The report runs on the calling thread, not as a separately scheduled task.
            new SessionReportTask(context).run();
        }
    }
}
