/*
 * Appends session records to a private file and later reads them all and deletes the file. Both
 * methods are synchronized on the store, so a save cannot interleave with a load.
 */
package com.veltevio.sdkf.session;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stored session records, in a file of the app's files folder with one JSON record a line. A state
 * is the text of one or more such lines; saving appends it, and loading takes every record out.
 */
class SessionStore {
    private static final String FILE_NAME = "sdkf_sessions";

    /**
     * One record: the state type (SessionManager.TYPE_*) and the time it was taken.
     */
    String createState(int type) {
        // For example, type 1 at time 1000 gives {"type":1,"time":1000}.
        return "{\"type\":" + type + ",\"time\":" + System.currentTimeMillis() + "}";
    }

    synchronized boolean save(Context context, String state) {
        // The second argument opens the file in append mode, so every save adds to the existing
        // records.
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), FILE_NAME), true)) {
            // The newline ends the record. A state made of several lines keeps all of its records
            // as separate lines.
            out.write((state + "\n").getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            // A failed write returns false and the state is not stored.
            return false;
        }
    }

    /**
     * Returns the stored records, oldest first, and empties the store; an empty list when there
     * are none.
     */
    synchronized List<String> loadSessions(Context context) {
        List<String> records = new ArrayList<String>();
        File file = new File(context.getFilesDir(), FILE_NAME);
        if (file.exists()) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Blank lines are skipped, so a trailing newline adds no empty record.
                    if (line.length() > 0) {
                        records.add(line);
                    }
                }
            } catch (IOException e) {
                // If reading fails, the file is not deleted. Records read so far are returned and
                // will also be read again on the next load.
                return records;
            }
            // The file is deleted only after every line has been read.
            file.delete();
        }
        return records;
    }
}
