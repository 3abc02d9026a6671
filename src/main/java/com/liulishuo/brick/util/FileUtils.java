package com.liulishuo.brick.util;

import java.io.File;

public class FileUtils {

    /**
     * Deletes a file, or a folder with everything in it. A null or missing file is ignored.
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
