/*
 * Writes the time and success of the last upload to a private preference file, replacing the
 * values already stored.
 */
package com.veltevio.sdkf.net;

import android.content.Context;

/**
 * Keeps the outcome of the last session upload in the app's preferences: its time and whether it
 * succeeded (a null response is a failure).
 */
public final class SessionUploader {
    private static final String PREFS = "sdkf_upload";

    private SessionUploader() {
    }

    /**
     * Both values are written in one edit, so the stored time and success always describe the same
     * upload. apply saves asynchronously.
     */
    public static void record(Context context, SessionResponse response) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putLong("last_upload_time", System.currentTimeMillis())
                .putBoolean("last_upload_success", response != null && response.isSuccess())
                .apply();
    }
}
