// Stand-in for the image viewer's file helper (com.chosen.imageviewer, outside SDK).
package com.chosen.imageviewer.c.c;

import java.io.File;

public final class f_2 {
    private f_2() {
    }

    /** Deletes the file. */
    public static boolean v(File file) {
        return file != null && file.delete();
    }
}
