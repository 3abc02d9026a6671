/*
 * Folder paths under a kf5 folder on external storage.
 */
package com.kf5.sdk.system.utils;

import android.os.Environment;

/**
 * Folders for downloaded files, saved images and recorded voice.
 */
public final class AudioSettings {
    /**
     * Read once when the class loads; each path ends in a slash so file names can be appended
     * directly.
     */
    private static final String BASE = Environment.getExternalStorageDirectory().getAbsolutePath() + "/kf5/";
    public static final String FILE = BASE + "file/";
    public static final String IMAGE_PATH = BASE + "image/";
    public static final String AUDIO_DIR = BASE + "audio/";

    private AudioSettings() {
    }
}
