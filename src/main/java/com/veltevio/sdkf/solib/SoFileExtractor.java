/*
 * Copies one entry of an open zip to a flat output folder on its own thread. It uses only the file
 * name of the entry and gives the written file the time passed in. Failures are logged and the
 * file's time is left unset.
 */
package com.veltevio.sdkf.solib;

import android.content.Context;

import com.veltevio.sdkf.util.AppLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Thread that writes one zip entry into PluginSoLoader.outputPath under the entry's file name (the
 * ABI folders are dropped) and gives the file the entry's time.
 */
class SoFileExtractor extends Thread {
    private final ZipFile zipFile;
    private final ZipEntry entry;
    private final long time;

    /**
     * The loader and context are not stored. Only the zip, the entry and the time are used.
     */
    SoFileExtractor(PluginSoLoader loader, Context context, ZipFile zipFile, ZipEntry entry, long time) {
        this.zipFile = zipFile;
        this.entry = entry;
        this.time = time;
    }

    @Override
    public void run() {
        File dir = new File(PluginSoLoader.outputPath);
        // mkdirs does nothing when the folder already exists.
        dir.mkdirs();
        // For example, "lib/armeabi-v7a/libfoo.so" is written as "libfoo.so". Entries that share a
        // file name overwrite each other.
        File target = new File(dir, new File(entry.getName()).getName());
        // FileOutputStream replaces any existing file.
        try (InputStream in = zipFile.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            AppLog.debug("GPSDK_PLUGIN_SoLib", "extract failed: " + entry.getName() + " " + e);
            // The early return skips setting the time, so a partly written file keeps the current
            // time.
            return;
        }
        // The time is set only after the file has been fully written and closed.
        target.setLastModified(time);
        AppLog.debug("GPSDK_PLUGIN_SoLib", "extracted: " + target);
    }
}
