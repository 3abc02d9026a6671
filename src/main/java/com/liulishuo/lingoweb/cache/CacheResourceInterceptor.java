/*
 * Serves WebView GET requests from an on-disk cache described by the current manifest, and returns
 * null so the WebView loads from the network when nothing usable is cached. For a matching
 * resource it reads a headers file "<name>.0" and a body file "<name>.1" from the directory named
 * after the manifest version. It checks the body's md5 when one is given, then builds a response
 * from the two files. Each GET request records a hit or miss for its URL, which callers can read
 * as a snapshot or clear.
 */
package com.liulishuo.lingoweb.cache;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import app.jsbridge.Logger;
import app.jsbridge.common.utils.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Headers;

public class CacheResourceInterceptor implements ResourceInterceptor {
    /**
     * Last outcome per URL, 1 for served from cache and 0 otherwise; a later request for the same
     * URL overwrites it. It is a concurrent map because the interception callback writes it while
     * getHits and clearHits read or clear it.
     */
    private Map<String, Integer> cacheHits;

    public CacheResourceInterceptor() {
        this.cacheHits = new ConcurrentHashMap<>();
    }

    /**
     * Each line goes to Headers.Builder.add, which expects "Name: value" lines. A missing file is
     * a FileNotFoundException, which is an IOException, so it is printed and an empty Headers is
     * returned; on other read errors, the headers added so far are kept.
     */
    private Headers readHeaders(File file) {
        Headers.Builder builder = new Headers.Builder();
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            BufferedReader br = new BufferedReader(new InputStreamReader(fis));
            String line;
            while ((line = br.readLine()) != null) {
                builder.add(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return builder.build();
    }

    /**
     * Takes the text after the first "=" in the second ";"-separated part, e.g. "text/html;
     * charset=utf-8" gives "utf-8"; without a second part or an "=", it returns null.
     */
    private String parseCharset(String contentType) {
        if (contentType == null) {
            return null;
        }

        String[] parts = contentType.split(";");
        if (parts.length > 1) {
            String s = parts[1];
            if (s.contains("=")) {
                return s.substring(s.indexOf("=") + 1);
            }
        }
        return null;
    }

    /**
     * Everything before the first ";", e.g. "text/html" from "text/html; charset=utf-8", or the
     * whole string when there is no ";".
     */
    private String parseMimeType(String contentType) {
        if (contentType == null) {
            return null;
        }

        String[] parts = contentType.split(";");
        return parts[0];
    }

    public void clearHits() {
        this.cacheHits.clear();
    }

    public Map<String, Integer> getHits() {
        // Returns a copy, so callers neither see later updates nor can change the live map.
        return new HashMap<>(this.cacheHits);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WebResourceResponse shouldInterceptRequest (WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        Logger.d("try to interceptRequest " + url);
        // Read once so this request uses a single manifest even if updateManifest replaces it
        // meanwhile.
        Manifest manifest = ManifestManager.getInstance().get();
        if (!"GET".equals(request.getMethod())) {
            return null;
        }
        // 1 when served from cache, 0 otherwise
        boolean hit = false;
        try {
            if (manifest == null || !manifest.contains(url)) {
                return null;
            }
            Manifest.Resource resource = manifest.getResource(url);
            // The version selects the cache subdirectory holding this resource's files.
            WebResourceResponse response = buildResponse(resource, manifest.getVersion());
            if (response != null) {
                Logger.d(String.format("load %s assets success", url));
                hit = true;
                return response;
            }
        } finally {
            // Runs on every exit from the try, including the early return and the successful
            // return.
            this.cacheHits.put(request.getUrl().toString(), hit ? 1 : 0);
        }
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private WebResourceResponse buildResponse(@NonNull Manifest.Resource resource, @NonNull String version) {
        FileInputStream bodyStream;
        try {
            String name = resource.getName();
            String versionRootPath = ManifestManager.getInstance().getCacheDir();
            String versionDirPath = new File(versionRootPath, version).getAbsolutePath();

            // headers file 读取
            File headerFile = new File(versionDirPath, String.format("%s.0", name));
            Headers headers = readHeaders(headerFile);

            // 从 headers 中获得 contentType and charset
            String contentType = headers.get("Content-Type");
            String mimeType = parseMimeType(contentType);
            String charset = parseCharset(contentType);
            if (mimeType != null) {
                // body file
                File bodyFile = new File(versionDirPath, String.format("%s.1", name));
                if (bodyFile.exists() &&
                        (TextUtils.isEmpty(resource.getMd5()) || resource.getMd5().equals(FileUtils.md5(bodyFile)))) {
                    bodyStream = new FileInputStream(bodyFile);
                    WebResourceResponse response = new WebResourceResponse(mimeType, charset, bodyStream);

                    Map<String, String> headerMap = new HashMap<>();
                    // Headers.get returns the last value for a name, so a header repeated in the
                    // file becomes a single map entry.
                    for (String key: headers.names()) {
                        headerMap.put(key, headers.get(key));
                    }
                    response.setResponseHeaders(headerMap);
                    return response;
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

}
