/* Stand-in for ExoPlayer 2.10/2.11: the analytics collector (the stand-in player reports to its AnalyticsListeners itself). */
package com.google.android.exoplayer2.analytics;

public class AnalyticsCollector {
  public static class Factory {
  }
}
