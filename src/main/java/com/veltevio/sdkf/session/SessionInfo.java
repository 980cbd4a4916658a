/*
 * Holds a list of stored session records. It gives their count, a newline-joined state and a
 * JSON-array payload.
 */
package com.veltevio.sdkf.session;

import android.text.TextUtils;

import java.util.List;

/**
 * Stored session records merged into one: their state (to store them again) and their upload
 * payload (a JSON array of the records).
 */
public class SessionInfo {
    private final List<String> records;

    SessionInfo(List<String> records) {
        this.records = records;
    }

    public int getCount() {
        return records.size();
    }

    String getState() {
        // One record per line, which is the format SessionStore.save appends. Two records give
        // "r1\nr2".
        return TextUtils.join("\n", records);
    }

    public String getPayload() {
        // For example, records {a} and {b} give "[{a},{b}]", and an empty list gives "[]".
        return "[" + TextUtils.join(",", records) + "]";
    }
}
