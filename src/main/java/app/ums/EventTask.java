/*
 * Carries one queued event to the agent's handler thread, where run passes the stored type,
 * parameters and flush and upload flags to sendEvent.
 */
package app.ums;

import java.util.Map;

class EventTask implements Runnable {
  final String eventType;
  final Map params;
  final boolean flush;
  final boolean upload;

  EventTask(String eventType, Map params, boolean flush, boolean upload) {
    this.eventType = eventType;
    this.params = params;
    this.flush = flush;
    this.upload = upload;
  }

  @Override public void run() {
    UmsAgent.getInstance().sendEvent(eventType, params, flush, upload);
  }
}
