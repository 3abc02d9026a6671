/*
 * Stores and reads two strings in one private SharedPreferences file. init must run once before
 * any save or get, because every other method reads the static preferences field, which is null
 * until then.
 */
package com.kf5.sdk.system.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The chat SDK's saved settings: the help-desk address (where ChatApi sends its requests) and the
 * chat url the configuration returned.
 */
public final class SPUtils {
    private static SharedPreferences preferences;

    private SPUtils() {
    }

    /**
     * Only the first call opens the file and later calls are ignored. The application context is
     * used so the static field holds no activity.
     */
    public static void init(Context context) {
        if (preferences == null) {
            preferences = context.getApplicationContext().getSharedPreferences("kf5_sdk", Context.MODE_PRIVATE);
        }
    }

    public static void saveHelpAddress(String address) {
        preferences.edit().putString("help_address", address).apply();
    }

    public static String getHelpAddress() {
        // Returns an empty string when nothing has been saved yet; the same holds for getChatUrl.
        return preferences.getString("help_address", "");
    }

    public static void saveChatUrl(String url) {
        preferences.edit().putString("chat_url", url).apply();
    }

    public static String getChatUrl() {
        return preferences.getString("chat_url", "");
    }
}
