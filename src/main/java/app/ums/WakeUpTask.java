/*
 * Runs on the agent's handler thread and sends the client_wakeup event.
 */
package app.ums;

import android.util.Log;

class WakeUpTask implements Runnable {
  @Override public void run() {
    Log.d("UmsEvent", "onClientWakeUp");
    UmsAgent.getInstance().sendWakeUp();
  }
}
