/*
 * Gets the merged sessions from SessionManager and tries to upload them. If the upload fails, the
 * sessions are kept so a later run sends them again.
 */
package com.veltevio.sdkf.session;

import android.content.Context;

/**
 * The repeating report: merges the stored sessions and uploads them; when the upload fails they
 * are stored again for the next run.
 */
class SessionReportTask implements Runnable {
    /**
     * 300000 ms is five minutes between report runs.
     */
    private static final long REPORT_INTERVAL_MS = 300000;
    private final Context context;

    SessionReportTask(Context context) {
        this.context = context;
    }

    static long getReportInterval() {
        return REPORT_INTERVAL_MS;
    }

    @Override
    public void run() {
        SessionManager manager = SessionManager.getInstance();
        SessionInfo session = manager.mergeSessions(context);
        // A null merge means there is nothing to send. The sessions are stored again only when the
        // upload returns false, so nothing is lost when the network fails.
        if (session != null && !manager.uploadSession(context, session)) {
            manager.persistSession(context, session);
        }
    }
}
