/*
 * Looks up the current Application by reflection, so code without a Context can still reach one.
 */
package com.veltevio.sdkf.util;

import android.content.Context;

/**
 * Gives the process's Application without a Context being handed in: it is asked of the
 * framework's ActivityThread, which holds the running Application.
 */
public final class AppContextHolder {
    private AppContextHolder() {
    }

    /**
     * Returns null when the framework has no Application yet.
     */
    public static Context get() {
        try {
            // currentApplication is a static method, so invoke is given null as the target.
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            // Any reflection failure, including a missing class or method, gives null.
            return null;
        }
    }
}
