/*
 * A process-wide session tracker: startSession, which takes effect only once, registers activity
 * lifecycle callbacks, saves an initial session state, and schedules a one-shot timeout check
 * after 30 minutes plus a repeating report. Saved states go to a SessionStore; mergeSessions folds
 * them into one SessionInfo, which persistSession writes back and uploadSession sends, returning
 * whether the server reported success.
 */
package com.veltevio.sdkf.session;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.veltevio.sdkf.log.SdkLog;
import com.veltevio.sdkf.net.SessionRequest;
import com.veltevio.sdkf.net.SessionResponse;
import com.veltevio.sdkf.net.SessionUploader;
import com.veltevio.sdkf.task.TaskScheduler;

import java.util.List;

public class SessionManager {
    /**
     * 1,800,000 ms is 30 minutes; scheduleTimeoutCheck uses the same value as a literal.
     */
    public static final long SESSION_TIMEOUT_MS = 1800000;
    public static final int TYPE_LAUNCH = 0;
    public static final int TYPE_PAUSE = 2;
    public static final int TYPE_RESUME = 1;
    private static final long MIN_REPORT_INTERVAL_MS = 30000;
    private static volatile SessionManager instance = null;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = null;
    private long lastActivityTime = 0;
    long foregroundStartTime = 0;
    long backgroundStartTime = 0;
    private boolean started = false;
    private SessionStore sessionStore;
    private long sessionStartTime = 0;
    /**
     * Package-private so classes in this package can change it; getSessionState returns it.
     */
    int sessionState = TYPE_LAUNCH;

    private SessionManager() {
        sessionStore = new SessionStore();
    }

    public static SessionManager getInstance() {
        // Double-checked locking: the unlocked check skips synchronization once the instance
        // exists, the locked one stops two threads from both constructing it, and the volatile
        // field publishes it fully built.
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (instance == null) {
                    instance = new SessionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized with the private started flag, so concurrent or repeated calls only log a
     * warning; nothing in this class resets started, so a second session never starts in this
     * process.
     */
    public synchronized void startSession(Context context) {
        if (started) {
            SdkLog.warn("[Session] session already started.");
        } else {
            started = true;
            Application application = resolveApplication(context);
            if (application != null) {
                registerLifecycleCallbacks(application);
            }
            SdkLog.info("[Session] launch app once, application relaunch");
            sessionStartTime = System.currentTimeMillis();
            // The state saved at launch has type TYPE_PAUSE (2), and saving it also stamps
            // lastActivityTime.
            saveSessionState(context, TYPE_PAUSE);
            scheduleTimeoutCheck(context.getApplicationContext());
            scheduleReport(context.getApplicationContext());
        }
    }

    public void saveSessionState(Context context, int type) {
        if (context != null) {
            this.lastActivityTime = System.currentTimeMillis();
            sessionStore.save(context, sessionStore.createState(type));
        }
    }

    /**
     * Tries the context as an Activity, then as an Application, then its application context; a
     * null context, or none of these matching, gives null and startSession then skips callback
     * registration.
     */
    private static Application resolveApplication(Context context) {
        if (context != null) {
            if (context instanceof Activity) {
                return ((Activity) context).getApplication();
            }
            if (context instanceof Application) {
                return (Application) context;
            }
            Context appContext = context.getApplicationContext();
            if (appContext instanceof Application) {
                return (Application) appContext;
            }
        }
        return null;
    }

    private static String getActivityName(Activity activity) {
        return activity != null ? activity.getClass().getName() : "UnknownActivity";
    }

    private void registerLifecycleCallbacks(Application application) {
        // Activity lifecycle callbacks need API level 14, so older devices register nothing; the
        // null check below keeps them from being registered twice.
        if (Build.VERSION.SDK_INT >= 14) {
            try {
                if (this.lifecycleCallbacks == null) {
                    this.lifecycleCallbacks = new LifecycleCallbacks(this);
                    application.registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
                }
            } catch (Throwable error) {
                SdkLog.error("[Session] Can't register Activity Lifecycle Callbacks: " + error.getMessage());
            }
        }
    }

    public int getSessionState() {
        return this.sessionState;
    }

    private void scheduleTimeoutCheck(Context context) {
        TaskScheduler.getInstance().schedule(new SessionTimeoutTask(context), 1800000);
    }

    private void scheduleReport(Context context) {
        TaskScheduler.getInstance().scheduleRepeating(new SessionReportTask(context), SessionReportTask.getReportInterval());
    }

    public SessionInfo mergeSessions(Context context) {
        // Returns null rather than an empty SessionInfo when nothing is stored; three stored
        // payloads, for example, become one SessionInfo built from all three.
        List payloads = sessionStore.loadSessions(context);
        SessionInfo info = null;
        if (payloads != null && payloads.size() > 0) {
            SdkLog.info("[Session] Merge " + payloads.size() + " sessions.");
            info = new SessionInfo(payloads);
        }
        return info;
    }

    public boolean persistSession(Context context, SessionInfo session) {
        // Writes only a session holding at least one entry; null or a count of 0 returns false
        // without touching the store.
        return (session == null || session.getCount() <= 0) ? false : sessionStore.save(context, session.getState());
    }

    public boolean uploadSession(Context context, SessionInfo session) {
        if (session == null) {
            return false;
        }
        boolean success = false;
        try {
            // The response is recorded before its result is checked, and success needs a non-null
            // response that reports success; any Throwable from sending or recording yields false.
            SessionResponse response = new SessionRequest().send(null, session.getPayload(), false);
            SessionUploader.record(context, response);
            if (response != null && response.isSuccess()) {
                success = true;
            }
        } catch (Throwable error) {
            error.printStackTrace();
        }
        return success;
    }
}
