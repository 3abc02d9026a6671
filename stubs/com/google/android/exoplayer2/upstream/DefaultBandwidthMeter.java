/* Stand-in for ExoPlayer 2.10/2.11: the default bandwidth meter and its builder. */
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultBandwidthMeter implements BandwidthMeter {

  public static final class Builder {
    /**
     * Ignores context, which ExoPlayer uses for initial bandwidth estimates.
     */
    public Builder(Context context) {
    }

    public DefaultBandwidthMeter build() {
      return new DefaultBandwidthMeter();
    }
  }
}
