/*
 * Reduces the device's preferred ABI to a CPU family name.
 */
package com.veltevio.sdkf.session;

import android.os.Build;

/**
 * The device's CPU family ("arm", "x86" or "mips") from its preferred ABI; 32- and 64-bit variants
 * give the same family. Another ABI is returned as it is.
 */
public final class CpuInfo {
    private CpuInfo() {
    }

    public static String getArchitecture() {
        // SUPPORTED_ABIS exists from API 21 on. Older devices use CPU_ABI, and index 0 is the most
        // preferred ABI.
        String abi = Build.VERSION.SDK_INT >= 21 ? Build.SUPPORTED_ABIS[0] : Build.CPU_ABI;
        for (String family : new String[] {"arm", "x86", "mips"}) {
            // Matching is by prefix, so "arm64-v8a" gives "arm" and "x86_64" gives "x86".
            if (abi.startsWith(family)) {
                return family;
            }
        }
        return abi;
    }
}
