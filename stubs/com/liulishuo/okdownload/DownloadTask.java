/* Stand-in for okdownload (the maker's download library, not fetched): one url downloaded through
 * OkHttp into parentPath/filename. The builder's Xd keeps the callers' name. */
package com.liulishuo.okdownload;

import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadTask {
    static final OkHttpClient CLIENT = new OkHttpClient();

    private final String url;
    private final File file;
    private final boolean passIfAlreadyCompleted;
    private volatile Call call;

    DownloadTask(String url, File file, boolean passIfAlreadyCompleted) {
        this.url = url;
        this.file = file;
        this.passIfAlreadyCompleted = passIfAlreadyCompleted;
    }

    public String getUrl() {
        return url;
    }

    public File getFile() {
        return file;
    }

    /** Downloads into a temporary file next to the target and renames it once complete. */
    void download() throws IOException {
        // This stub fetches the whole file in one request and starts from the first byte on every
        // try, whereas okdownload can resume a partly downloaded file from where it stopped.
        if (passIfAlreadyCompleted && file.isFile()) {
            return;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        call = CLIENT.newCall(new Request.Builder().url(url).build());
        File temp = new File(file.getPath() + ".temp");
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            try (InputStream in = response.body().byteStream();
                 OutputStream out = new java.io.FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
        }
        if (!temp.renameTo(file)) {
            temp.delete();
            throw new IOException("cannot write " + file);
        }
    }

    void cancel() {
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }

    public static class Builder {
        private final String url;
        private final File file;
        private boolean passIfAlreadyCompleted;

        public Builder(String url, String parentPath, String filename) {
            this.url = url;
            this.file = new File(parentPath, filename != null ? filename : Uri.parse(url).getLastPathSegment());
        }

        /** With true, a task whose file is already there ends as completed without downloading. */
        public Builder Xd(boolean passIfAlreadyCompleted) {
            this.passIfAlreadyCompleted = passIfAlreadyCompleted;
            return this;
        }

        public DownloadTask build() {
            return new DownloadTask(url, file, passIfAlreadyCompleted);
        }
    }
}
