/*
 * Picks the native-library ABI folder name for this device and extracts every matching .so entry
 * from a plugin zip, starting one SoFileExtractor per entry. The extract path is stored in a
 * static field before any extractor starts.
 */
package com.veltevio.sdkf.solib;

import android.content.Context;

import com.veltevio.sdkf.session.CpuInfo;
import com.veltevio.sdkf.util.AppContextHolder;
import com.veltevio.sdkf.util.AppLog;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class PluginSoLoader {
    private static PluginSoLoader INSTANCE = new PluginSoLoader();
    static String outputPath = "";
    private ExecutorService executor;

    private PluginSoLoader() {
        this.executor = Executors.newCachedThreadPool();
    }

    public static PluginSoLoader getInstance() {
        return INSTANCE;
    }

    public void extractSoLibs(Context context, String zipPath, String extractPath) {
        String cpuArchitect = CpuInfo.getArchitecture();
        AppLog.debug("GPSDK_PLUGIN_SoLib", "cpuArchitect: " + cpuArchitect);
        try {
            String libPath = AppContextHolder.get().getApplicationInfo().nativeLibraryDir;
            AppLog.debug("GPSDK_PLUGIN_SoLib", "copyPluginSoLib: " + libPath);
            String[] libPaths = libPath.split(File.separator);
            // Keeps the last path segment of nativeLibraryDir; with a detected architecture of
            // "arm", a folder named "arm64" is kept while "arm" or "x86" falls back to "arm".
            libPath = libPaths[libPaths.length - 1];
            // Use the native library folder name only when it is a 64-bit variant of the detected ABI
            if (libPath == null || !(libPath.contains(cpuArchitect) && libPath.contains("64"))) {
                libPath = cpuArchitect;
            }
            cpuArchitect = libPath;
            AppLog.debug("GPSDK_PLUGIN_SoLib", "cpuArchitect2: " + cpuArchitect);
        } catch (Exception e) {
            // If anything above throws, the architecture detected by CpuInfo is used unchanged.
            e.printStackTrace();
        }
        outputPath = extractPath;
        try {
            ZipFile zipFile = new ZipFile(zipPath);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (!entry.isDirectory()) {
                    String fileName = entry.getName();
                    // A 32-bit choice such as "arm" accepts "lib/arm/a.so" but rejects
                    // "lib/arm64/a.so", since that name contains "64"; a 64-bit choice such as
                    // "arm64" only needs the name to contain it.
                    if (fileName.endsWith(".so") && fileName.contains(cpuArchitect) && (cpuArchitect.contains("64") || !fileName.contains("64"))) {
                        AppLog.debug("GPSDK_PLUGIN_SoLib", "use zipSo: " + fileName);
                        new SoFileExtractor(this, context, zipFile, entry, entry.getTime()).start();
                    }
                }
            }
        } catch (IOException e2) {
            // A zip that cannot be opened or read is printed, and no further entries are
            // extracted.
            e2.printStackTrace();
        }
        System.currentTimeMillis();
    }
}
