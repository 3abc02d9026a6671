/*
 * A Runnable that carries the agent and the parameter map to the handler thread and, when run,
 * passes them to sendEvent with a fixed code and flags.
 */
package app.ums;

import android.util.Log;

import java.util.Map;

/**
 * Sends client_init from the agent's handler thread once init has built the common data.
 */
class InitTask implements Runnable {
  final UmsAgent agent;
  final Map<String, String> params;

  InitTask(UmsAgent agent, Map<String, String> params) {
    this.agent = agent;
    this.params = params;
  }

  @Override public void run() {
    Log.d("UmsEvent", "onClientInit");
    agent.sendEvent("5", params, true, false);
  }
}
