/*
 * Runnable that brings one manifest's resources into cacheDir/version as a header file "<name>.0"
 * and a body file "<name>.1", the layout CacheInterceptor reads. Resources that already have both
 * files are skipped. The rest are fetched with the service's OkHttp client, and only while on
 * Wi‑Fi. A failed download or lost Wi‑Fi marks the run for retry. At the end, the task asks the
 * owning DownloadManifestService to schedule that retry unless the thread was interrupted by a
 * newer start.
 */
package com.liulishuo.lingoweb.cache.scheduler;

import com.liulishuo.lingoweb.cache.Manifest;

import app.jsbridge.Logger;
import app.jsbridge.common.utils.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

class DownloadTask implements Runnable {
    final DownloadManifestService service;
    final String cacheDir;
    final Manifest manifest;

    DownloadTask(DownloadManifestService service, String cacheDir, Manifest manifest) {
        this.service = service;
        this.cacheDir = cacheDir;
        this.manifest = manifest;
    }

    @Override
    public void run() {
        boolean needRetry = false;
        File versionCacheDir = new File(cacheDir, manifest.getVersion());
        // A version that resolves outside cacheDir, such as "../x", stops the whole run with no
        // retry.
        if (!isInside(new File(cacheDir, "."), versionCacheDir)) {
            Logger.d("invalid manifest version " + manifest.getVersion());
            return;
        }
        for (Manifest.Resource it : manifest.getResources()) {
            // Interruption is checked once per resource, before that resource's work starts.
            if (Thread.currentThread().isInterrupted()) {
                Logger.d("interrupt download success");
                break;
            }
            String name = it.getName();
            File backupHeaderFile = new File(versionCacheDir, String.format("%s.0.backup", name));
            File backupBodyFile = new File(versionCacheDir, String.format("%s.1.backup", name));
            File headerFile = new File(versionCacheDir, String.format("%s.0", name));
            File bodyFile = new File(versionCacheDir, String.format("%s.1", name));
            // A name that escapes the version directory is skipped without marking a retry.
            if (!isInside(versionCacheDir, backupHeaderFile) || !isInside(versionCacheDir, backupBodyFile)
                    || !isInside(versionCacheDir, headerFile) || !isInside(versionCacheDir, bodyFile)) {
                Logger.d("invalid resource name " + name);
                continue;
            }
            Logger.d("check " + it.getUrl());
            // Presence of both files is the only cache check here; their contents are not compared
            // with the manifest.
            if (headerFile.exists() && bodyFile.exists()) {
                continue;
            }
            // Wi‑Fi is rechecked for each resource, so losing it mid-run stops the loop.
            if (NetworkUtils.isWifi(service)) {
                try {
                    Logger.d("try to download url = " + it.getUrl());
                    File parent = bodyFile.getParentFile();
                    // Creates the version directory on the first download for that version.
                    parent.mkdirs();
                    Request request = new Request.Builder()
                            .url(it.getUrl())
                            .get()
                            .build();
                    Response response = service.httpClient.newCall(request).execute();
                    // A non-2xx status closes the response and is handled like any other download
                    // error: logged, retry marked, next resource tried.
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("unexpected code " + response.code());
                    }
                    // Write to backup files first, then rename so a partial download is never used
                    BufferedSink buffer = Okio.buffer(Okio.sink(backupBodyFile));
                    buffer.writeAll(response.body().source());
                    buffer.close();
                    Headers headers = response.headers();
                    PrintWriter writer = new PrintWriter(backupHeaderFile);
                    writer.write(headers.toString());
                    writer.close();
                    // The body is moved before the header, so the header file appears only after
                    // the body rename.
                    backupBodyFile.renameTo(bodyFile);
                    backupHeaderFile.renameTo(headerFile);
                    Logger.d("download success url = " + it.getUrl());
                } catch (Exception e) {
                    Logger.e("download error " + it.getUrl(), e);
                    needRetry = true;
                }
            } else {
                Logger.d("wifi is not available and stop download item from manifest");
                needRetry = true;
                // The remaining resources are abandoned as well, since each would reach this same
                // branch.
                break;
            }
        }
        // An interrupted run leaves retrying to the start that interrupted it.
        if (needRetry && !Thread.currentThread().isInterrupted()) {
            service.scheduleRetry(manifest);
        }
    }

    private static boolean isInside(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            // Appending the separator keeps "/c/v2" from counting as inside "/c/v"; unresolvable
            // paths count as outside.
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
}
