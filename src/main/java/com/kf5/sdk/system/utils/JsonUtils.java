/*
 * Static JSON readers that return a default value instead of throwing.
 */
package com.kf5.sdk.system.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lenient JSON reads: a missing key or a null object gives an empty value instead of an exception.
 */
public final class JsonUtils {
    private JsonUtils() {
    }

    /**
     * Unlike parseObject, this throws on malformed text.
     */
    public static JSONObject parse(String json) throws JSONException {
        return new JSONObject(json);
    }

    /**
     * Malformed text gives an empty object.
     */
    public static JSONObject parseObject(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public static boolean hasKey(JSONObject object, String key) {
        // A key that holds JSON null counts as absent, so every getter returns its default for it.
        return object != null && object.has(key) && !object.isNull(key);
    }

    public static JSONObject getJSONObject(JSONObject object, String key) {
        // A key that is present but holds another type, such as a string, also gives null.
        return hasKey(object, key) ? object.optJSONObject(key) : null;
    }

    public static JSONArray getJSONArray(JSONObject object, String key) {
        return hasKey(object, key) ? object.optJSONArray(key) : null;
    }

    public static String getString(JSONObject object, String key) {
        // Values that are not strings come back as text; a stored 5, for example, gives "5".
        return hasKey(object, key) ? object.optString(key) : "";
    }

    public static int getInt(JSONObject object, String key) {
        // A value that cannot be read as a number, such as "abc", gives 0, the same as a missing
        // key.
        return hasKey(object, key) ? object.optInt(key) : 0;
    }

    public static boolean getBoolean(JSONObject object, String key) {
        return hasKey(object, key) && object.optBoolean(key);
    }
}
