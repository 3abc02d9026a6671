/*
 * Holds a versioned list of cacheable resources, each with an exact URL and optionally a regex and
 * an expected body md5. fromJson builds it from JSON and toJson writes it back. It is Serializable
 * so the manager can store it as a Java object on disk. Lookups try exact URL equality across all
 * resources first, then regex full matches in list order.
 */
package com.liulishuo.lingoweb.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.jsbridge.Logger;
import app.jsbridge.common.utils.FileUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Manifest implements Serializable {

    /**
     * Also names the cache subdirectory that holds this manifest's resource files.
     */
    private String version;
    private List<Resource> resources;

    public Manifest(String version, List<Resource> resources) {
        this.version = version;
        this.resources = resources;
    }

    /**
     * Requires "version", "resources" and each item's "url", while "md5" and "regex" are optional.
     * Null input or any parse error gives null instead of an exception.
     */
    public static Manifest fromJson(String dataString) {
        if (dataString == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(dataString);
            String version = json.getString("version");
            List<Resource> resources = new ArrayList<>();
            JSONArray array = json.getJSONArray("resources");
            for (int i = 0; i < array.length(); ++i) {
                JSONObject item = array.getJSONObject(i);
                String md5 = item.has("md5") ? item.getString("md5") : null;
                String regex = item.has("regex") ? item.getString("regex") : null;
                Resource resource = new Resource(item.getString("url"), md5, regex);
                resources.add(resource);
            }

            return new Manifest(version, resources);
        } catch (Exception e) {
            Logger.e("Json convert to Manifest error", e);
            return null;
        }
    }

    public boolean contains(String url) {
        return getResource(url) != null;
    }

    /**
     * Two passes make an exact URL win over any regex entry: if item 0 has regex ".*" and item 1
     * has url U, then U returns item 1. matches() needs the whole URL to match. An invalid regex
     * is logged and skipped, and each pattern is compiled again on every call.
     */
    public Resource getResource(@NonNull String url) {
        // find by url
        for (Resource resource: resources) {
            if (url.equals(resource.url)) {
                return resource;
            }
        }
        // find by regex
        for (Resource resource: resources) {
            if (resource.regex != null) {
                try {
                    Pattern p = Pattern.compile(resource.regex);
                    Matcher m = p.matcher(url);
                    if (m.matches()) {
                        return resource;
                    }
                } catch (Exception e) {
                    Logger.e("find by regex error", e);
                }
            }
        }

        return null;
    }

    public List<Resource> getResources() {
        return resources;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Null md5 and regex are left out, so fromJson reads them back as null. A JSON error is logged
     * and whatever was built so far is returned.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("version", version);
            JSONArray resourceArray = new JSONArray();
            for (int i = 0;i < resources.size(); i ++) {
                Resource resource = resources.get(i);
                JSONObject item = new JSONObject();
                item.put("url", resource.getUrl());
                if (resource.getMd5() != null) {
                    item.put("md5", resource.getMd5());
                }
                if (resource.getRegex() != null) {
                    item.put("regex", resource.getRegex());
                }
                resourceArray.put(i, item);
            }
            json.put("resources", resourceArray);
        } catch (JSONException e) {
            Logger.e("Manifest convert to Json error", e);
        }
        return json.toString();
    }

    public static class Resource implements Serializable {
        private String md5;
        private String url;
        private String regex;

        public Resource(@NonNull String url, @Nullable String md5) {
            this(url, md5, null);
        }

        public Resource(@NonNull String url, @Nullable String md5, @Nullable String regex) {
            this.url = url;
            this.md5 = md5;
            this.regex = regex;
        }

        @Nullable
        public String getMd5() {
            return md5;
        }

        @NonNull
        public String getName() {
            // 对 url 和 正则 进行 hash
            String key = this.url != null && this.regex != null
                    ? this.url + this.regex
                    : (this.url != null ? this.url : this.regex);
            return FileUtils.hash(key);
        }

        @Nullable
        public String getRegex() {
            return regex;
        }

        @NonNull
        public String getUrl() {
            return url;
        }
    }
}
