/*
 * Static entry points that apps call on their own thread: each checks the shared stop flag,
 * gathers event data and posts a task to UmsAgent's handler thread, where the writing happens. A
 * private PageTracker remembers the current page, its category and start time, so each page view
 * or sleep report carries the previous page and how long it was shown. Login and logout change the
 * agent's user id at once, before their events are queued.
 */
package app.ums;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.ums.util.UmsUtils;

import java.util.HashMap;
import java.util.Map;

public class UmsEvent {
  /**
   * Read and updated by the callers of trackPageView and reportSleep before any task is posted.
   */
  private static final PageTracker pageTracker = new PageTracker();

  private static final String TAG = "UmsEvent";

  public static void saveSession(Context context) {
    UmsAgent.getInstance().persistSession(context);
  }

  public static void startSession(Context context) {
    UmsAgent.getInstance().startSession(context);
  }

  public static void reportSleep() {
    if (UmsAgent.isStop) {
      return;
    }

    // Duration is 0 when the recorded start time is 0.
    int duration;
    if (pageTracker.getStartTime() == 0) {
      duration = 0;
    } else {
      duration = UmsUtils.calculateDuration(pageTracker.getStartTime(), System.currentTimeMillis());
    }

    String srcPageName = pageTracker.getPageName();
    String srcPageCategory = pageTracker.getCategory();
    // The values are read before the reset, so the sleep event still names the page that was open.
    pageTracker.reset();

    SleepTask task = new SleepTask(srcPageName, duration, srcPageCategory);
    UmsAgent.getInstance().getHandler().post(task);
  }

  public static void trackPageView(String pageName, String category, Map<String,String> params) {
    // Logged before the stop check, so debug output appears even when reporting is stopped.
    if (UmsAgent.getInstance().isDebug()) {
      Log.d(UmsAgent.LOG_TAG,
          String.format("UmsAgent.isStop = %s pageview name = %s category = %s params = %s",
              UmsAgent.isStop, pageName, category, params));
    }

    if (UmsAgent.isStop) {
      return;
    }

    int duration;
    if (pageTracker.getStartTime() == 0) {
      duration = 0;
    } else {
      duration = UmsUtils.calculateDuration(pageTracker.getStartTime(), System.currentTimeMillis());
    }

    String srcPageName = pageTracker.getPageName();
    String srcPageCategory = pageTracker.getCategory();
    // The new page becomes the source of the next page view or sleep report, timed from now.
    pageTracker.setPageName(pageName);
    pageTracker.setStartTime(System.currentTimeMillis());
    pageTracker.setCategory(category);

    RouteTask task = new RouteTask(pageName, srcPageName, category, srcPageCategory, duration, params);
    UmsAgent.getInstance().getHandler().post(task);
  }

  public static void reportWakeUp() {
    if (UmsAgent.isStop) {
      return;
    }

    WakeUpTask task = new WakeUpTask();
    UmsAgent.getInstance().getHandler().post(task);
  }

  public static void reportLogout() {
    if (UmsAgent.isStop) {
      return;
    }

    Log.d(TAG, "onUserLogout");
    String oldUserId = UmsAgent.getInstance().getUserId();
    // A fresh user id from the config replaces the current one before the event is queued; flush
    // and upload set to true close the current batch.
    String userId = UmsAgent.getInstance().getController().getConfig().createUserId(true);
    UmsAgent.getInstance().setUserId(userId);
    Map<String, String> params = new HashMap<>();
    params.put("action", "signout_success");
    params.put("old_user_id", oldUserId);
    params.put("user_id", userId);
    dispatchEvent("5", params, true, true);
  }

  public static void reportIssue(String issue, Map<String,String> params) {
    // Adds issue into the caller's own map; the stop check happens later, in dispatchEvent.
    if (params == null || issue == null || TextUtils.isEmpty(issue)) {
      return;
    }
    params.put("issue", issue);
    postEvent("10", params);
  }

  public static void reportAction(String action, Map<String,String> params) {
    if (params==null) {
      return;
    }

    params.put("action", action);
    postEvent("5", params);

    // Logs whether or not reporting is stopped, since the stop check sits in dispatchEvent.
    if (UmsAgent.getInstance().isDebug()) {
      Log.d(UmsAgent.LOG_TAG, String.format("action = %s params = %s", action, params));
    }
  }

  private static void postEvent(String eventType, Map<String,String> params) {
    dispatchEvent(eventType, params, false, false);
  }

  public static void reportPageView(String pageName, String category) {
    trackPageView(pageName, category, new HashMap<String,String>());
  }

  public static void reportLogin(String userId) {
    if (UmsAgent.isStop) {
      return;
    }

    if (TextUtils.isEmpty(userId)) {
      return;
    }

    Log.d(TAG, "onUserLogin");
    // old_user_id is the config's default id, not the id that was set before this call.
    String oldUserId = UmsAgent.getInstance().getController().getConfig().getDefaultUserId();
    UmsAgent.getInstance().setUserId(userId);
    Map<String, String> params = new HashMap<>();
    params.put("action", "signin_success");
    params.put("old_user_id", oldUserId);
    params.put("user_id", userId);
    dispatchEvent("5", params, true, true);
  }

  /**
   * Stop check for everything sent through here. The map is passed on uncopied, so caller changes
   * made before the task runs can appear in the event.
   */
  private static void dispatchEvent(String eventType, Map<String,String> params, boolean flush, boolean upload) {
    if (UmsAgent.isStop) {
      return;
    }

    EventTask task = new EventTask(eventType, params, flush, upload);
    UmsAgent.getInstance().getHandler().post(task);
  }
}
