/* Stand-in for FileDownloader's download task (the maker's library, not fetched), under the
 * callers' obfuscated name d.e.c.a_2: downloads its url through OkHttp on a background thread and
 * tells its listener on the main thread. c(path, pathAsDirectory) sets where the file goes, e(tag)
 * keeps a tag with the task, a(listener) sets the listener. */
package d.e.c;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class a_2 {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String url;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String path;
    private boolean pathAsDirectory;
    private Object tag;
    private m listener;

    public a_2(String url) {
        this.url = url;
    }

    public a_2 c(String path, boolean pathAsDirectory) {
        this.path = path;
        this.pathAsDirectory = pathAsDirectory;
        return this;
    }

    public a_2 e(Object tag) {
        this.tag = tag;
        return this;
    }

    public a_2 a(m listener) {
        this.listener = listener;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public String getTargetFilePath() {
        return pathAsDirectory ? new File(path, Uri.parse(url).getLastPathSegment()).getPath() : path;
    }

    /**
     * Never calls warn (d) or paused (b), unlike FileDownloader, which calls warn when a task with
     * the same id is already running.
     */
    public int start() {
        post(() -> listener.a(this, 0, 0));
        new Thread(this::download, "FileDownloader").start();
        // The id here is only url.hashCode(), unlike FileDownloader, whose id is built from both
        // url and path, so two paths for one url share an id here.
        return url.hashCode();
    }

    private void download() {
        post(() -> listener.f(this));
        File file = new File(getTargetFilePath());
        File temp = new File(file.getPath() + ".temp");
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            int total = (int) response.body().contentLength();
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new java.io.FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int soFar = 0;
                int reported = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    soFar += n;
                    if (total > 0 && (soFar - reported) * 100L >= total) {
                        reported = soFar;
                        int progress = soFar;
                        post(() -> listener.c(this, progress, total));
                    }
                }
            }
            if (!temp.renameTo(file)) {
                throw new IOException("cannot write " + file);
            }
            post(() -> listener.a(this));
        } catch (IOException e) {
            temp.delete();
            post(() -> listener.a(this, e));
        }
    }

    private void post(Runnable callback) {
        if (listener != null) {
            mainHandler.post(callback);
        }
    }
}
