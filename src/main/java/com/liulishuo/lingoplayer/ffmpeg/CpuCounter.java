package com.liulishuo.lingoplayer.ffmpeg;

import java.io.File;

/**
 * The cpu counter
 */
public class CpuCounter {
    public static int getCpuCount() {
        try {
            // Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            // Filter to only list the devices we care about
            File[] files = dir.listFiles(new CpuDirectoryFilter());
            // If listFiles returns null, the exception is caught and the count falls back to 1.
            return files.length;
        } catch(Exception e) {
            // Default to returning 1 core
            return 1;
        }
    }
}
