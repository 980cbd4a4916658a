/*
 * A Writer that collects characters into a buffer and sends each finished line to the Android
 * debug log under the given tag; flush and close emit any partial line.
 */
package tx.ui;

import android.util.Log;

import java.io.Writer;

public class LogWriter extends Writer {
    private StringBuilder buffer = new StringBuilder(128);
    private final String tag;

    public LogWriter(String tag) {
        this.tag = tag;
    }

    private void flushLine() {
        if (buffer.length() > 0) {
            Log.d(tag, buffer.toString());
            buffer.delete(0, buffer.length());
        }
    }

    @Override
    public void close() {
        flushLine();
    }

    @Override
    public void flush() {
        flushLine();
    }

    @Override
    public void write(char[] chars, int offset, int length) {
        // A newline ends the line and is itself dropped, and an empty line logs nothing because
        // flushLine skips an empty buffer.
        for (int i = 0; i < length; i++) {
            char c = chars[offset + i];
            if (c != '\n') {
                buffer.append(c);
            } else {
                flushLine();
            }
        }
    }
}
