/* Stand-in for FileDownloader (the maker's download library, not fetched): makes download tasks. */
package com.liulishuo.filedownloader;

import android.content.Context;

import d.e.c.a_2;

public class FileDownloader {
    private static final FileDownloader INSTANCE = new FileDownloader();

    /**
     * Context ignored; FileDownloader keeps it for its download service.
     */
    public static void init(Context context) {
    }

    public static FileDownloader getImpl() {
        return INSTANCE;
    }

    public a_2 create(String url) {
        return new a_2(url);
    }
}
