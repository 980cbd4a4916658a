/*
 * Sends SDK messages at info, warn and error level to the Android log, all under one fixed tag.
 */
package com.veltevio.sdkf.log;

import android.util.Log;

/**
 * The SDK's log: every message goes to the Android log under one tag.
 */
public final class SdkLog {
    /**
     * Every message uses this tag, so filtering the log by it shows all SDK output.
     */
    private static final String TAG = "GPSDK";

    private SdkLog() {
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
