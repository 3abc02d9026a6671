/*
 * A string read for org.json objects that tolerates nulls.
 */
package com.liulishuo.brick.util;

import org.json.JSONObject;

/**
 * Reads values from a JSONObject without throwing: a missing or null key gives "".
 */
public class JsonSafeHelper {

    public static String getString(JSONObject json, String key) {
        if (json == null || key == null || json.isNull(key)) {
            return "";
        }
        // A non-string value comes back as its text, for example 5 as "5".
        return json.optString(key, "");
    }
}
