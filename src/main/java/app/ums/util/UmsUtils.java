/*
 * Static helpers for event fields: durations, the time zone, a seconds timestamp, the locale tag
 * and a root check.
 */
package app.ums.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;
import java.util.TimeZone;

public class UmsUtils {

  /** Whole seconds between two millisecond times. */
  public static int calculateDuration(long startMillis, long endMillis) {
    // Integer division truncates, e.g. 1999 ms gives 1. An end before the start gives a negative
    // value.
    return (int) ((endMillis - startMillis) / 1000);
  }

  /** The default time zone's id, e.g. "Asia/Shanghai". */
  public static String getTimeZone() {
    return TimeZone.getDefault().getID();
  }

  /** The current time in seconds since the epoch, with milliseconds as the fraction. */
  public static String getTime() {
    // Locale.US keeps a dot as the decimal separator on every device, e.g. 1234 ms gives "1.234".
    return String.format(Locale.US, "%.3f", System.currentTimeMillis() / 1000.0);
  }

  /** The app's language and country, e.g. "zh-CN". */
  public static String getLanguage(Context context) {
    Locale locale = context.getResources().getConfiguration().locale;
    // An empty country leaves just the language, e.g. "en".
    return locale.getCountry().isEmpty() ? locale.getLanguage() : locale.getLanguage() + "-" + locale.getCountry();
  }

  /** True when an su binary is found in one of the usual folders. */
  public static boolean isRoot() {
    String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su", "/data/local/xbin/su", "/data/local/bin/su"};
    for (String path : paths) {
      // Only the file's existence is checked; the file is never run.
      if (new File(path).exists()) {
        return true;
      }
    }
    return false;
  }
}
