/*
 * Holds the page name, category and shown time that reportSleep captured, and on the agent's
 * handler thread logs them and passes them to sendSleep.
 */
package app.ums;

import android.util.Log;

class SleepTask implements Runnable {

  final String srcPageName;
  final int srcPageDuration;
  final String srcPageCategory;

  SleepTask(String srcPageName, int srcPageDuration, String srcPageCategory) {
    this.srcPageName = srcPageName;
    this.srcPageDuration = srcPageDuration;
    this.srcPageCategory = srcPageCategory;
  }

  @Override public void run() {
    Log.d("UmsEvent", "onClientSleep");
    UmsAgent.getInstance()
            .sendSleep(srcPageName, srcPageDuration, srcPageCategory);
  }
}
