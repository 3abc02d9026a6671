/*
 * Sends one archive file as the raw body of a JSON POST, with the agent's user agent, API key and
 * version headers, and reports success as a boolean. UmsController calls it once per file and
 * keeps any file for which it returns false.
 */
package app.ums;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts one archived batch file (a JSON object) to the collector.
 */
class UploadCallback {
  private static final String TAG = "UMS.Upload";

  final UmsAgent agent;
  private final String url;
  private final String apiKey;
  private final String appVersion;
  private final String version;

  UploadCallback(UmsAgent agent, String url, String apiKey, String appVersion, String version) {
    this.agent = agent;
    this.url = url;
    this.apiKey = apiKey;
    this.appVersion = appVersion;
    this.version = version;
  }

  /** True when the collector answered 2xx. */
  boolean upload(File file) {
    HttpURLConnection connection = null;
    try {
      connection = (HttpURLConnection) new URL(url).openConnection();
      connection.setRequestMethod("POST");
      connection.setDoOutput(true);
      connection.setConnectTimeout(15000);
      connection.setReadTimeout(15000);
      connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
      connection.setRequestProperty("User-Agent", UmsAgent.userAgent);
      // String.valueOf turns a null key or SDK version into the text "null" instead of failing.
      connection.setRequestProperty("X-Api-Key", String.valueOf(apiKey));
      connection.setRequestProperty("X-App-Version", appVersion);
      connection.setRequestProperty("X-Sdk-Version", String.valueOf(version));
      // The file is streamed unchanged in 8 KB chunks. The output stream is closed before the code
      // is asked for, which finishes the body.
      try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
          out.write(buffer, 0, n);
        }
      }
      // getResponseCode sends the request and waits for the status, up to the 15-second read
      // timeout. For example, 204 counts as success, while 304 or 500 do not.
      int code = connection.getResponseCode();
      return code >= 200 && code < 300;
    } catch (Exception e) {
      Log.e(TAG, "upload error", e);
      return false;
    } finally {
      // Disconnecting every time releases the connection, whether the call succeeded or threw.
      if (connection != null) {
        connection.disconnect();
      }
    }
  }
}
