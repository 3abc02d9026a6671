/*
 * Serves WebView GET requests from files the download task stored on disk, using the current
 * manifest as the index. interceptRequest looks the URL up in the manifest from ManifestManager
 * and passes the matching resource and manifest version to loadCachedResponse. That method reads
 * the header file and body file under cacheDir/version, checks that both resolve inside that
 * directory, and verifies the body MD5 when the manifest gives one. It then builds a response from
 * the stored Content-Type and headers. Each GET outcome is recorded per URL in results, which
 * callers read as a copy or clear.
 */
package com.liulishuo.lingoweb.cache.intercept;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.liulishuo.lingoweb.cache.Manifest;
import com.liulishuo.lingoweb.cache.ManifestManager;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

import app.jsbridge.Logger;
import app.jsbridge.common.utils.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Headers;

public class CacheInterceptor implements ResourceInterceptor {

    // url -> 1 if served from the local cache, 0 otherwise
    private Map<String, Integer> results = new ConcurrentHashMap<>();

    public void clearResults() {
        results.clear();
    }

    public Map<String, Integer> getResults() {
        // Returns a snapshot, so later interceptions don't change the map the caller holds.
        return new HashMap<>(results);
    }

    @Override
    public WebResourceResponse interceptRequest(WebView webView,
                                                WebResourceRequest request) {
        String url = request.getUrl().toString();
        Logger.d("x5 try to interceptRequest " + url);
        Manifest manifest = ManifestManager.getInstance().get();
        // Only GET requests are looked up; other methods record nothing and return null.
        if ("GET".equals(request.getMethod())) {
            try {
                // A null manifest, or a URL the manifest doesn't list, falls through to recording
                // 0 and returning null.
                if (manifest != null && manifest.contains(url)) {
                    WebResourceResponse response = loadCachedResponse(manifest.getResource(url), manifest.getVersion());
                    if (response != null) {
                        Logger.d(String.format("load %s assets success", url));
                        results.put(request.getUrl().toString(), 1);
                        return response;
                    }
                }
            } catch (Throwable e) {
                // An error still records 0 for the URL before it is rethrown to the caller.
                results.put(request.getUrl().toString(), 0);
                throw e;
            }
            results.put(request.getUrl().toString(), 0);
        }
        return null;
    }

    // Reads the stored header lines ("name: value") of a cached resource
    private Headers parseHeaders(File file) {
        FileInputStream fis = null;
        final Headers.Builder builder = new Headers.Builder();
        try {
            fis = new FileInputStream(file);
            BufferedReader br = new BufferedReader(new InputStreamReader(fis));
            String line;
            while ((line = br.readLine()) != null) {
                builder.add(line);
            }
        } catch (IOException e) {
            // A missing or unreadable file ends reading early; the headers built so far, possibly
            // none, are returned, and without Content-Type the caller serves nothing.
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return builder.build();
    }

    // "<name>.0" holds the headers, "<name>.1" the body of a cached resource
    private WebResourceResponse loadCachedResponse(@NonNull Manifest.Resource resource, @NonNull String version) {
        try {
            String name = resource.getName();
            String cacheDir = ManifestManager.getInstance().getCacheDir();
            File versionDir = new File(cacheDir, version);
            String versionPath = versionDir.getAbsolutePath();
            final File headerFile = new File(versionPath, String.format("%s.0", name));
            // Canonical-path checks refuse a version or name that climbs out of its directory,
            // e.g. version "../x" resolves beside cacheDir instead of inside it.
            if (!isInside(new File(cacheDir, "."), versionDir) || !isInside(versionDir, headerFile)) {
                return null;
            }
            final Headers headers = parseHeaders(headerFile);
            final String contentType = headers.get("Content-Type");
            final String mimeType = extractMimeType(contentType);
            final String encoding = extractCharset(contentType);
            // mimeType is null only when no Content-Type header was stored, and then nothing is
            // served.
            if (mimeType != null) {
                final File body = new File(versionPath, String.format("%s.1", name));
                if (!isInside(versionDir, body)) {
                    return null;
                }
                // An empty MD5 in the manifest skips verification; a missing body or an MD5
                // mismatch falls through to return null.
                if (body.exists() && (TextUtils.isEmpty(resource.getMd5()) || resource.getMd5().equals(FileUtils.md5(body)))) {
                    // The open stream is handed to the response, which owns it from here.
                    WebResourceResponse ws = new WebResourceResponse(mimeType, encoding, new FileInputStream(body));

                    Map<String, String> responseHeaders = new HashMap<>();
                    Iterator iterator = headers.names().iterator();
                    while (iterator.hasNext()) {
                        String headKey = (String) iterator.next();
                        responseHeaders.put(headKey, headers.get(headKey));
                    }
                    ws.setResponseHeaders(responseHeaders);

                    return ws;
                }
            }
        } catch (FileNotFoundException e) {
            // Raised if the body disappears between the exists check and opening it; null is then
            // returned.
            e.printStackTrace();
        }
        return null;
    }

    private static boolean isInside(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            // The trailing separator stops a sibling with a longer name from passing: "/c/v2"
            // starts with "/c/v" but not with "/c/v/".
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            // A path that can't be resolved counts as outside.
            return false;
        }
    }

    private String extractCharset(String contentType) {
        if (contentType == null) {
            return null;
        }
        // For "text/html; charset=utf-8" the second part is " charset=utf-8", and the text after
        // "=" gives "utf-8"; only the second part is examined.
        String[] array = contentType.split(";");
        if (array.length <= 1) {
            return null;
        }
        String charset = array[1];
        if (!charset.contains("=")) {
            return null;
        }
        return charset.substring(charset.indexOf("=") + 1);
    }

    private String extractMimeType(String contentType) {
        if (contentType == null) {
            return null;
        }
        // For "text/html; charset=utf-8" this gives "text/html"; with no ";" the whole value is
        // returned.
        return contentType.split(";")[0];
    }
}
