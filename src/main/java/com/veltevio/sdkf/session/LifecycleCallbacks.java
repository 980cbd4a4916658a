/*
 * Applies activity lifecycle events to the shared SessionManager. It writes the start time and
 * state straight into the manager's fields and then saves a state of the same type.
 * SessionTimeoutTask later reads backgroundStartTime and sessionState.
 */
package com.veltevio.sdkf.session;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Follows the app between foreground and background: a resumed activity starts a foreground
 * span (TYPE_RESUME), a paused one a background span (TYPE_PAUSE); each change is saved.
 */
class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private final SessionManager manager;

    LifecycleCallbacks(SessionManager manager) {
        this.manager = manager;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The fields are set before saving, so the in-memory state is current even if the save
        // fails.
        manager.foregroundStartTime = System.currentTimeMillis();
        manager.sessionState = SessionManager.TYPE_RESUME;
        manager.saveSessionState(activity, SessionManager.TYPE_RESUME);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // SessionTimeoutTask measures time spent in the background from this value.
        manager.backgroundStartTime = System.currentTimeMillis();
        manager.sessionState = SessionManager.TYPE_PAUSE;
        manager.saveSessionState(activity, SessionManager.TYPE_PAUSE);
    }

    /**
     * The remaining callbacks do nothing. Only resume and pause change the session.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
