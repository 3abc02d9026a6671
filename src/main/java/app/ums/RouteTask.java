/*
 * Holds one page transition captured by UmsEvent.trackPageView. When run on the agent's handler
 * thread, it logs and passes the new page, the previous page, both categories, the previous page's
 * duration and the extra parameters to sendPageView.
 */
package app.ums;

import android.util.Log;

import java.util.Map;

class RouteTask implements Runnable {
  final String pageName;
  final String srcPageName;
  final String category;
  final String srcPageCategory;
  final int srcPageDuration;
  final Map params;

  RouteTask(String pageName, String srcPageName, String category, String srcPageCategory,
            int srcPageDuration, Map params) {
    this.pageName = pageName;
    this.srcPageName = srcPageName;
    this.category = category;
    this.srcPageCategory = srcPageCategory;
    this.srcPageDuration = srcPageDuration;
    this.params = params;
  }

  @Override public void run() {
    Log.d("UmsEvent", "onRoute");
    UmsAgent.getInstance()
            .sendPageView(pageName, srcPageName, category, srcPageCategory, srcPageDuration, params);
  }
}
