/*
 * Deletes files and whole folder trees, and takes the folder part out of a path.
 */
package com.liulishuo.brick.util;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Deletes a file, or a folder with everything in it; true when nothing is left.
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        // listFiles is null for a plain file, so only folders recurse.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Child results are ignored, but a child left behind makes this folder's delete fail and
        // return false.
        return file.delete();
    }

    public static boolean delete(String path) {
        return path == null || delete(new File(path));
    }

    /**
     * The folder part of a path, e.g. "/a/b/c.mp3" gives "/a/b".
     */
    public static String getParentPath(String path) {
        // A bare name such as "c.mp3" has no parent and gives null.
        return new File(path).getParent();
    }
}
