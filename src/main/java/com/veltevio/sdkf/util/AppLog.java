/*
 * Writes debug messages to the Android log, under a tag the caller supplies.
 */
package com.veltevio.sdkf.util;

import android.util.Log;

/**
 * Debug log with a caller-given tag.
 */
public final class AppLog {
    private AppLog() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
