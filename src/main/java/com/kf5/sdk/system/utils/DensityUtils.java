/*
 * Static helpers for dp conversion, date text from seconds, checks on whether an intent can be
 * handled, and sorting file extensions into images, audio and video.
 */
package com.kf5.sdk.system.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Sizes, times and file-type checks used by the message list.
 */
public final class DensityUtils {
    private static final List<String> IMAGES = Arrays.asList("png", "jpg", "jpeg", "gif", "bmp", "webp");
    private static final List<String> AUDIOS = Arrays.asList("amr", "mp3", "aac", "wav", "m4a", "ogg");
    private static final List<String> VIDEOS = Arrays.asList("mp4", "3gp", "avi", "mov", "mkv", "mpeg");

    private DensityUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 rounds the result: 16 dp at density 2.75 gives 44.5, which truncates to 44.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Times are in seconds.
     */
    public static String formatTime(long seconds) {
        // Formatted in the default locale and time zone, so 0 gives the epoch in local time.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(seconds * 1000));
    }

    public static boolean canHandleIntent(Context context, Intent intent) {
        // Meant to be checked before starting an intent, because startActivity throws when no
        // activity can handle the intent.
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    private static boolean is(List<String> types, String type) {
        // Matches bare extensions without regard to case: JPG matches, while .jpg and null do not.
        return type != null && types.contains(type.toLowerCase(Locale.ROOT));
    }

    public static boolean isImage(String type) {
        return is(IMAGES, type);
    }

    public static boolean isAudio(String type) {
        return is(AUDIOS, type);
    }

    public static boolean isVideo(String type) {
        return is(VIDEOS, type);
    }
}
