/*
 * Checks which native libraries PluginSoLoader extracts from a plugin zip for a given device ABI
 * and native library directory.
 */
package com.veltevio.sdkf.solib;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginSoLoaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Sets the device's one supported ABI and the app's native library dir. It then writes a zip
     * holding one library per ABI under lib/ plus an asset, each entry containing its own name.
     * Finally it extracts the zip into tmp/so and returns the file names there, sorted.
     */
    private String[] extract(String abi, String nativeLibDir) throws Exception {
        ShadowBuild.setSupportedAbis(new String[] {abi});
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = nativeLibDir;
        // TemporaryFolder is fresh for each test, and newFile fails on an existing name, so
        // extract can run only once per test.
        File zip = tmp.newFile("plugin.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String name : new String[] {"lib/arm64-v8a/liba64.so", "lib/armeabi-v7a/libv7a.so",
                    "lib/armeabi/libv5.so", "lib/x86/libx86.so", "lib/x86_64/libx64.so", "assets/arm.txt"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(name.getBytes("UTF-8"));
            }
        }
        File dir = new File(tmp.getRoot(), "so");
        PluginSoLoader.getInstance().extractSoLibs(app, zip.getPath(), dir.getPath());
        // Extraction runs on SoFileExtractor threads, and every one still alive is joined before
        // the directory is listed.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof SoFileExtractor) {
                thread.join();
            }
        }
        String[] names = dir.list();
        Arrays.sort(names);
        return names;
    }

    @Test
    public void extracts64BitLibrariesOfDeviceAbi() throws Exception {
        // An arm64 device with a 64-bit lib dir gets only the arm64-v8a library: nothing 32-bit
        // and nothing x86.
        assertArrayEquals(new String[] {"liba64.so"}, extract("arm64-v8a", "/data/app/game/lib/arm64"));
    }

    @Test
    public void extracts32BitLibrariesWithoutThe64BitOnes() throws Exception {
        // An armeabi-v7a device with a 32-bit lib dir gets both the armeabi and armeabi-v7a
        // libraries, in sorted order, and nothing from arm64-v8a or x86.
        assertArrayEquals(new String[] {"libv5.so", "libv7a.so"}, extract("armeabi-v7a", "/data/app/game/lib/arm"));
    }
}
