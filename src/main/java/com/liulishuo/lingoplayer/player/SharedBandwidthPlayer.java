/*
 * Extends SimpleExoPlayer so that players built through the public constructor share one
 * process-wide DefaultBandwidthMeter, letting bandwidth estimates carry over between player
 * instances. That constructor fills the remaining dependencies with a DefaultLoadControl, no DRM
 * session manager and the looper from Util.getLooper. The protected constructors pass every
 * argument straight to the matching SimpleExoPlayer constructor, so a subclass supplying its own
 * bandwidth meter does not share the singleton. getRenderers exposes the superclass's renderer
 * array.
 */
package com.liulishuo.lingoplayer.player;

import android.content.Context;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.Util;

public class SharedBandwidthPlayer extends SimpleExoPlayer {
  /**
   * Created lazily on first use and never reset, so it lives for the rest of the process.
   */
  @Nullable
  private static BandwidthMeter singletonBandwidthMeter;

  protected SharedBandwidthPlayer(Context context, RenderersFactory renderersFactory,
                                  TrackSelector trackSelector,
                                  LoadControl loadControl, BandwidthMeter bandwidthMeter,
                                  @Nullable DrmSessionManager<FrameworkMediaCrypto> drmSessionManager,
                                  Looper looper) {
    super(context, renderersFactory, trackSelector, loadControl, bandwidthMeter, drmSessionManager, looper);
  }

  /**
   * Every player made through this constructor gets the same bandwidth meter instance.
   */
  public SharedBandwidthPlayer(Context context, RenderersFactory renderersFactory, TrackSelector trackSelector) {
    this(context, renderersFactory, trackSelector, new DefaultLoadControl(),
        getDefaultBandwidthMeter(context), null, Util.getLooper());
  }

  /**
   * synchronized so that players created at the same moment on different threads cannot build two
   * meters. The Context is used only by the first call.
   */
  private static synchronized BandwidthMeter getDefaultBandwidthMeter(Context context) {
    if (singletonBandwidthMeter == null) {
      singletonBandwidthMeter = new DefaultBandwidthMeter.Builder(context).build();
    }
    return singletonBandwidthMeter;
  }

  /**
   * Returns the superclass's renderers field directly.
   */
  public Renderer[] getRenderers() {
    return renderers;
  }

  /**
   * A pass-through for subclasses that also supply an analytics collector factory.
   */
  protected SharedBandwidthPlayer(Context context, RenderersFactory renderersFactory,
                                  TrackSelector trackSelector,
                                  LoadControl loadControl,
                                  @Nullable DrmSessionManager<FrameworkMediaCrypto> drmSessionManager,
                                  BandwidthMeter bandwidthMeter,
                                  AnalyticsCollector.Factory analyticsCollectorFactory,
                                  Looper looper) {
    super(context, renderersFactory, trackSelector, loadControl, drmSessionManager, bandwidthMeter, analyticsCollectorFactory, looper);
  }

  /**
   * Like the previous constructor, but also takes a Clock.
   */
  protected SharedBandwidthPlayer(Context context, RenderersFactory renderersFactory,
                                  TrackSelector trackSelector,
                                  LoadControl loadControl,
                                  @Nullable DrmSessionManager<FrameworkMediaCrypto> drmSessionManager,
                                  BandwidthMeter bandwidthMeter,
                                  AnalyticsCollector.Factory analyticsCollectorFactory,
                                  Clock clock,
                                  Looper looper) {
    super(context, renderersFactory, trackSelector, loadControl, drmSessionManager, bandwidthMeter, analyticsCollectorFactory, clock, looper);
  }
}
