/*
 * Singleton that turns analytics events into JSON and appends them to a batch cache file on its
 * own handler thread, later archiving each batch for upload. init must run first: it fixes the
 * file paths, builds the device-wide commonData, reads the stop flag and config through a
 * UmsController and archives any batch left from an earlier run. sendEvent, sendPageView,
 * sendSleep and sendWakeUp add session fields and a sequence number. writeEvent then starts or
 * extends the open batch, and when asked, or when the batch is large or old, it closes it with
 * archiveFile and calls controller.upload. refreshSession renews the session id and sequence
 * together, and the session's last save time lives in SharedPreferences.
 */
package app.ums;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import app.ums.util.UmsUtils;

import com.liulishuo.brick.util.DeviceUtils;
import com.liulishuo.brick.util.FileUtils;
import com.liulishuo.brick.util.NetWorkHelper;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class UmsAgent {

  public static final String LOG_TAG = "LLS_UMS_LOG";

  private static final String TAG = "UMS.UMSAGENT";
  /**
   * Size bound in bytes (51200). An existing cache file this large is archived before it is
   * reopened, and a batch whose length before a write reaches it is archived right after that
   * event.
   */
  private static final long MAX_FILE_SIZE = 50 * 1024;//50k
  private final Handler mHandler;
  /**
   * A session whose last saved time is more than 30 s old gets a new id on refreshSession.
   */
  private static final long SESSION_TIMEOUT_MS = 30 * 1000L;
  private UmsController controller;
  // Stopped until init reads the config, so nothing reports to an agent that never started.
  static boolean isStop = true;
  /**
   * Device-wide fields built by init. They are written once into the header of each new batch
   * file, so later changes reach only batches started afterwards.
   */
  JSONObject commonData;
  private boolean initialized = false;
  /**
   * Open appender for the current batch; null means the next writeEvent opens the cache file and,
   * if needed, starts it.
   */
  private BufferedWriter writer = null;
  private File cacheFile = null;
  private String cachePath = "";
  /**
   * Directory of closed batches, each named by the millisecond time at which it was archived.
   */
  String archiveDir = "";
  private String sessionId = "";
  String appName = "";
  Application appContext = null;

  /**
   * init replaces this with a string that includes the app name and version name; the default here
   * uses unknown in place of the version.
   */
  @SuppressFBWarnings("MS_CANNOT_BE_FINAL") public static
  String userAgent = String.format("Ums/%s (%s;Android %s;)", "unknown",
      DeviceUtils.getModel(), DeviceUtils.getOsVersion());

  /**
   * Set only when writer is opened, so the interval check in writeEvent measures time since the
   * batch file was opened, not since the last flush.
   */
  private long lastFlushTime = 0;
  /**
   * Rounds a uniform double from [Min, Max), so both ends are possible, each with about half the
   * chance of an inner value; with 100000 and 999999 the result always has six digits.
   */
  private int randomInt(int Min, int Max) {
    return (int) Math.round(Math.random() * (Max - Min) + Min);
  }

  private long getSessionSaveTime(Context context) {
    SharedPreferences sp = context.getSharedPreferences("ums_session_id_savetime",
        Context.MODE_PRIVATE);
    return sp.getLong("session_save_time", 0);
  }

  /**
   * Starts a new session when none exists yet or the last saved time is more than 30 s old, and
   * returns whether it did. The id is epoch seconds, a dot and a six-digit random number, for
   * example 1000.123456, and the sequence restarts at 0 under the same lock that getSequence uses.
   */
  private synchronized boolean refreshSession(Context context) {
    long saveTime = getSessionSaveTime(context);
    long now = System.currentTimeMillis();

    if (TextUtils.isEmpty(sessionId) || now - saveTime > SESSION_TIMEOUT_MS) {
      sessionId = String.format("%s.%d", System.currentTimeMillis() / 1000, randomInt(100000, 999999));
      sequence = 0;

      saveSessionTime(context);
      Log.d(TAG, "new SessionId =" + sessionId);
      return true;
    }
    return false;
  }

  /**
   * Records now as the session's last activity; commit writes synchronously, so the value is
   * stored before the method returns.
   */
  private void saveSessionTime(Context context) {

    SharedPreferences sp = context.getSharedPreferences("ums_session_id_savetime",
        Context.MODE_PRIVATE);

    SharedPreferences.Editor editor = sp.edit();

    editor.putLong("session_save_time", System.currentTimeMillis());
    editor.commit();
  }

  // Closes the JSON batch and moves the file into the archive directory
  private boolean archiveFile(File file) {
    boolean result = true;
    try {
      RandomAccessFile rdf = new RandomAccessFile(file, "rw");
      // Appends ] to close the batch_data array and then } to close the outer object, so the batch
      // becomes complete JSON.
      rdf.seek(file.length());
      rdf.write("]".getBytes(Charset.defaultCharset()));
      rdf.seek(file.length());
      rdf.write("}".getBytes(Charset.defaultCharset()));
      rdf.close();

      // The destination is named by the current millisecond time, so each archive records when it
      // was closed.
      File dstFile = new File(archiveDir + File.separator + System.currentTimeMillis());
      result = file.renameTo(dstFile);
      if (result) {
        Log.d(TAG, "ArchiveFile.Success");
      } else {
        Log.d(TAG, "ArchiveFile.Failed");
      }
    } catch (Exception e) {
      // A file that cannot be closed or moved is deleted, and result keeps its initial true, so
      // callers treat the batch as gone.
      FileUtils.delete(file);
      Log.e(TAG, "ArchiveFile.error", e);
    }
    return result;
  }

  /**
   * Holder class: instance is built when getInstance first touches it, and class initialization
   * runs that only once, even across threads.
   */
  private static class InstanceHolder {
    private static UmsAgent instance = new UmsAgent();
  }

  public static UmsAgent getInstance() {
    return InstanceHolder.instance;
  }

  /**
   * Per-session event counter stamped as sn; refreshSession resets it.
   */
  private long sequence = 0;

  /**
   * Returns the value before incrementing, so the first event of a session gets 0 and the next
   * gets 1.
   */
  private synchronized long getSequence() {
    sequence += 1;
    return sequence - 1;
  }

  /**
   * Renews the session only if it is missing or timed out; the boolean from refreshSession is
   * dropped.
   */
  void startSession(Context context) {
    refreshSession(context);
  }

  UmsController getController() {
    return controller;
  }

  /**
   * Runs on the handler thread through WakeUpTask: event type 5 with action client_wakeup, neither
   * flushed nor forcing an archive.
   */
  void sendWakeUp() {
    try {
      Map<String, String> params = new HashMap<>();
      params.put("action", "client_wakeup");
      sendEvent("5", params, false, false);
    } catch (Exception e) {
      Log.e(TAG, e.getMessage(), e);
    }
  }

  /**
   * Ignored before init builds commonData. After init, the new id appears only in batch files
   * started later, because the header is written once per file.
   */
  public synchronized void setDeviceId(String deviceId) {
    try {
      if (commonData != null) {
        commonData.put("device_id", deviceId);
      }
    } catch (Exception e) {
      Log.e(TAG, e.toString(), e);
    }
  }

  Handler getHandler() {
    return mHandler;
  }

  /**
   * Read when a batch file is started, so a changed id shows up in the next batch header.
   */
  public synchronized String getUserId() {
    return userId;
  }

  public boolean isDebug() {
    return debug;
  }

  public void setDebug(boolean debug) {
    this.debug = debug;
  }

  public synchronized void setUserId(String userId) {
    this.userId = userId;
  }

  private String userId = "";
  private boolean debug = false;

  /**
   * Marks the current session as active now, so it does not time out for another 30 s.
   */
  void persistSession(Context context) {
    saveSessionTime(context);
  }

  /**
   * The single background thread started here runs posted tasks one at a time in posting order,
   * which keeps writes to the batch file in sequence.
   */
  private UmsAgent() {
    HandlerThread handlerThread = new HandlerThread("UmsAgent");
    handlerThread.start();
    mHandler = new Handler(handlerThread.getLooper());
  }

  /**
   * Passes flush and upload as true, so the current batch, including this event, is closed and
   * archived, and then it calls controller.upload once more itself.
   */
  void sendSleep(String srcPageName, int srcPageDuration, String srcPageCategory) {
    try {
      Map<String, String> params = new HashMap<>();

      params.put("src_page_name", srcPageName);
      params.put("src_page_duration", String.valueOf(srcPageDuration));
      params.put("action", "client_sleep");
      params.put("src_page_category", srcPageCategory);

      sendEvent("5", params, true, true);
      controller.upload();
    } catch (Exception e) {
      Log.e(TAG, e.getMessage(), e);
    }
  }

  /**
   * Appends one event to the batch file and opens the file on first use after a reset. Events
   * buffered without a flush are not counted by cacheFile.length, so the size checks see only
   * flushed bytes.
   */
  @SuppressFBWarnings("RV_RETURN_VALUE_IGNORED_BAD_PRACTICE")
  private void writeEvent(JSONObject eventJson, boolean flush, boolean upload) {
    try {
      if (writer == null) {
        File archiveDirFile = new File(this.archiveDir);
        if (!archiveDirFile.exists()) {
          archiveDirFile.mkdirs();
        }

        cacheFile = new File(this.cachePath);

        // A leftover file that has already reached the size bound is closed out as its own batch
        // before a fresh one is started.
        if (cacheFile.exists() && cacheFile.length() >= MAX_FILE_SIZE) {
          archiveFile(cacheFile);
        }

        if (!cacheFile.exists()) {
          cacheFile.createNewFile();
        }

        writer = new BufferedWriter(
            new OutputStreamWriter(new FileOutputStream(cacheFile, true),
                Charset.defaultCharset()));
        lastFlushTime = System.currentTimeMillis();
      }

      // Length before this event is written; 0 means a brand-new file that needs the header.
      long fileLength = cacheFile.length();

      // Header layout is {"user_id":..,"app_name":..,"common_data":{..},"batch_data":[ followed by
      // the first event. The flush here makes the length nonzero, so the next call takes the comma
      // branch.
      if (fileLength == 0) {
        writer.write("{");
        writer.write("\"user_id\":\"" + getUserId() + "\",");
        writer.write("\"app_name\":\"" + this.appName + "\",");
        writer.write("\"common_data\":");
        writer.write(commonData.toString());
        writer.write(",");
        writer.write("\"batch_data\":[");
        writer.write(eventJson.toString());
        writer.flush();
        Log.d(TAG, "SaveInfo.createFile ");
      } else {
        // Later events are joined with a comma; without flush they may stay in the buffer until a
        // later flush or close.
        writer.write(",");
        writer.write(eventJson.toString());
        if (flush) {
          writer.flush();
        }
        Log.d(TAG, "SaveInfo.flush" + " fileLength=" + fileLength);
      }

      // Archives when the caller asks, when the length read before this write is at least 51200
      // bytes, or when interval upload is on and the file has been open longer than the configured
      // interval; for example, a 52000-byte file is archived right after the next event.
      if (upload || fileLength >= MAX_FILE_SIZE ||
          (controller.isIntervalUploadEnabled() && System.currentTimeMillis() - lastFlushTime > controller.getConfig().getUploadInterval())) {
        writer.flush();
        writer.close();
        // Only a successful archive clears writer and cacheFile and triggers an upload.
        boolean result = archiveFile(cacheFile);
        if (result) {
          writer = null;
          cacheFile = null;

          controller.upload();
        }
      }
    } catch (Throwable e) {
      // Any failure deletes the cache file and drops the writer, discarding the whole current
      // batch so that the next event starts a new file.
      Log.e(TAG, e.getMessage(), e);
      FileUtils.delete(cacheFile);

      writer = null;
      cacheFile = null;
    }
  }

  /**
   * Stamps session id, a random UUID as sign, timezone, time and network type, and adds sn only
   * when increaseSeq is true. A failing put is logged, and the partly filled object is still
   * returned.
   */
  private JSONObject attachCommonFields(Context context, JSONObject fields,
      boolean increaseSeq) {
    try {
      fields.put("session_id", sessionId);
      fields.put("sign", UUID.randomUUID().toString());
      fields.put("timezone", UmsUtils.getTimeZone());
      fields.put("time", UmsUtils.getTime());
      fields.put("network", NetWorkHelper.getNetWorkType(context).toInt());

      if (increaseSeq) {
        fields.put("sn", getSequence());
      }
    } catch (Exception e) {
      Log.e(TAG, e.getMessage(), e);
    }

    return fields;
  }

  /**
   * Runs once; later calls return at once. The controller is built before the user id fallback and
   * the stop flag are read from its config, and commonData is in place before initialized is set
   * and before client_init is posted.
   */
  @SuppressFBWarnings("ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
  public void init(Application context, String version, String appName,
      String url, String userId, String channel, String deviceId, String apiKey) {
    if (initialized) {
      return;
    }

    appContext = context;
    refreshSession(context);
    userAgent =
        String.format("Ums_%s/%s (%s;Android %s;)", appName, DeviceUtils.getVersionName(appContext),
            DeviceUtils.getModel(), DeviceUtils.getOsVersion());
    this.archiveDir = context.getApplicationContext().getFilesDir().getPath()+ File.separator + "ums";
    this.appName = appName;
    this.cachePath =
        context.getApplicationContext().getFilesDir().getPath() + File.separator + "ums_agent_cached_" +
            context.getPackageName();
    String appVersion = String.valueOf(DeviceUtils.getVersionCode(context));
    controller = new UmsController(new UploadCallback(this, url, apiKey, appVersion, version));
    // An empty or null userId falls back to the config's default user id.
    this.userId = TextUtils.isEmpty(userId) ? controller.getConfig().getDefaultUserId() : userId;
    isStop = controller.getConfig().isStop();

    JSONObject object = new JSONObject();
    try {
      object.put("platform", "android");
      object.put("device_id", deviceId);
      object.put("device", DeviceUtils.getDeviceName());
      TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      boolean success = false;
      if (tm != null) {
        String simOperator = tm.getSimOperator();
        if (simOperator != null && simOperator.length() > 0) {
          success = true;
          object.put("carrier", simOperator);
        }
      }
      // Carrier is unknown when there is no TelephonyManager or the SIM operator is empty.
      if (!success) {
        object.put("carrier", "unknown");
      }

      object.put("client_os", DeviceUtils.getOsVersion());
      WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
      Display display = windowManager.getDefaultDisplay();
      DisplayMetrics displayMetrics = new DisplayMetrics();
      display.getMetrics(displayMetrics);
      object.put("resolution", String.format("%dx%d", displayMetrics.widthPixels, displayMetrics.heightPixels));

      // Diagonal in inches from the physical width and height: for example, 1080x1920 px at 400
      // dpi gives sqrt(2.7^2 + 4.8^2), about 5.507, stored as 5.5 after half-up rounding to one
      // decimal.
      double x = Math.pow(displayMetrics.widthPixels / displayMetrics.xdpi, 2);
      double y = Math.pow(displayMetrics.heightPixels / displayMetrics.ydpi, 2);
      double screenInches = Math.sqrt(x + y);
      object.put("screen_size", Double.toString(new BigDecimal(Double.toString(screenInches)).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue()));

      object.put("locale", Locale.getDefault().getLanguage());
      object.put("app_version", appVersion);
      object.put("app_marketing_version", DeviceUtils.getVersionName(context));
      object.put("language", UmsUtils.getLanguage(context));
      object.put("jailbroken", UmsUtils.isRoot() ? 1 : 0);
      object.put("channel", channel);
      object.put("notification", 1);
      object.put("abi", Build.CPU_ABI);
    } catch (Exception e) {
      Log.e(TAG, e.toString(), e);
    }
    // Assigned even if a put above failed, so commonData may lack the fields after the failing
    // one.
    commonData = object;

    initialized = true;

    try {
      File archiveDirFile = new File(this.archiveDir);
      // When the archive directory exists, a non-empty cache file left from an earlier run is
      // closed and archived, so new events start a fresh batch with the current header.
      if (archiveDirFile.exists()) {
        cacheFile = new File(this.cachePath);

        if (cacheFile.exists() && cacheFile.length() > 0) {
          archiveFile(cacheFile);
        }
      }
    } catch (Exception e) {
      Log.e(TAG, e.getMessage(), e);
    }

    // client_init is queued only when the config does not stop reporting, and InitTask runs it on
    // the handler thread.
    if (!isStop) {
      Map<String, String> params = new HashMap<>();
      params.put("action", "client_init");

      getHandler().post(new InitTask(this, params));
    }
  }

  /**
   * Copies the caller's map so that map is not changed; the fixed keys set below override caller
   * entries with the same names.
   */
  void sendPageView(String pageName, String srcPageName, String category, String srcPageCategory,
      int srcPageDuration, Map<String,String> _params) {
    try {
      Map<String,String> params;
      if (_params != null) {
        params = new HashMap<>(_params);
      } else {
        params = new HashMap<>();
      }

      params.put("page_name", pageName);
      params.put("category", category);
      params.put("src_page_name", srcPageName);
      params.put("src_page_duration", String.valueOf(srcPageDuration));
      params.put("action", "page_view");
      params.put("src_page_category", srcPageCategory);
      // Written without a flush or a forced archive, and then controller.upload is called
      // directly.
      sendEvent("5", params, false, false);
      controller.upload();
    } catch (Exception e) {
      Log.e(TAG, e.getMessage(), e);
    }
  }

  /**
   * Builds {"event_type": type, "payload": params plus common fields} and hands it to writeEvent,
   * using the appContext that init sets. Null params or a failing put is caught and logged, and
   * then nothing is written.
   */
  void sendEvent(String event_type, Map<String,String> params, boolean flush, boolean upload) {
    try {
      JSONObject fields = new JSONObject();
      for(Map.Entry<String, String> entry : params.entrySet()) {
        fields.put(entry.getKey(), entry.getValue());
      }

      JSONObject JEvent = new JSONObject();
      JEvent.put("event_type", event_type);

      fields = attachCommonFields(appContext, fields, true);
      JEvent.put("payload", fields);

      writeEvent(JEvent, flush, upload);
    } catch (Exception e) {
      Log.e(TAG, e.getMessage(), e);
    }
  }
}
