/*
 * Matches the whole name, so cpu0 and cpu12 pass, while cpufreq and cpuidle fail.
 */
package com.liulishuo.lingoplayer.ffmpeg;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the per-core folders cpu0, cpu1, ... of /sys/devices/system/cpu.
 */
class CpuDirectoryFilter implements FileFilter {
    @Override
    public boolean accept(File pathname) {
        return pathname.getName().matches("cpu[0-9]+");
    }
}
