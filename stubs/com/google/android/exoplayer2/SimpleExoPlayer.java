/* Stand-in for ExoPlayer 2.10/2.11 (com.google.android.exoplayer2.SimpleExoPlayer): hands playback on to
 * Android's MediaPlayer. The media source tree is flattened into a play list (concatenated items in
 * order, clipping as start/end positions, looping as repeat, the first playable child of a merge,
 * silence as a timed item); one MediaPlayer plays the current item. */
package com.google.android.exoplayer2;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.SilenceMediaSource;
import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.util.Clock;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer implements Player, Player.TextComponent, Player.VideoComponent {

  private static final class Item {
    Uri uri;
    long startMs;
    long endMs = C.TIME_UNSET;
    long silenceMs = C.TIME_UNSET;
  }

  protected final Renderer[] renderers;
  private final Context context;
  private final Handler handler;
  private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
  private final CopyOnWriteArraySet<AnalyticsListener> analyticsListeners = new CopyOnWriteArraySet<>();
  private final CopyOnWriteArraySet<TextOutput> textOutputs = new CopyOnWriteArraySet<>();
  private final TrackSelectionArray trackSelections = new TrackSelectionArray();
  private final List<Item> items = new ArrayList<>();
  private final Runnable endCheck = this::checkItemEnd;
  private boolean looping;
  private int windowIndex;
  private MediaPlayer mediaPlayer;
  private boolean prepared;
  private long positionMs;
  private long silenceStartRealtimeMs = -1;
  private boolean playWhenReady;
  private int playbackState = STATE_IDLE;
  private float volume = 1f;
  private PlaybackParameters playbackParameters = new PlaybackParameters(1f, 1f);
  private ExoPlaybackException playbackError;
  private Surface surface;

  protected SimpleExoPlayer(Context context, RenderersFactory renderersFactory, TrackSelector trackSelector,
      LoadControl loadControl, BandwidthMeter bandwidthMeter,
      DrmSessionManager<FrameworkMediaCrypto> drmSessionManager, Looper looper) {
    this(context, renderersFactory, looper);
  }

  protected SimpleExoPlayer(Context context, RenderersFactory renderersFactory, TrackSelector trackSelector,
      LoadControl loadControl, DrmSessionManager<FrameworkMediaCrypto> drmSessionManager,
      BandwidthMeter bandwidthMeter, AnalyticsCollector.Factory analyticsCollectorFactory, Looper looper) {
    this(context, renderersFactory, looper);
  }

  protected SimpleExoPlayer(Context context, RenderersFactory renderersFactory, TrackSelector trackSelector,
      LoadControl loadControl, DrmSessionManager<FrameworkMediaCrypto> drmSessionManager,
      BandwidthMeter bandwidthMeter, AnalyticsCollector.Factory analyticsCollectorFactory, Clock clock,
      Looper looper) {
    this(context, renderersFactory, looper);
  }

  /**
   * All the public constructors end here, so their track selector, load control, bandwidth meter,
   * DRM manager, analytics factory and clock go unused, unlike in ExoPlayer.
   */
  private SimpleExoPlayer(Context context, RenderersFactory renderersFactory, Looper looper) {
    this.context = context.getApplicationContext();
    this.handler = new Handler(looper);
    this.renderers = renderersFactory.createRenderers(handler);
  }

  public void addListener(EventListener listener) {
    listeners.add(listener);
  }

  public void removeListener(EventListener listener) {
    listeners.remove(listener);
  }

  public void addAnalyticsListener(AnalyticsListener listener) {
    analyticsListeners.add(listener);
  }

  public void removeAnalyticsListener(AnalyticsListener listener) {
    analyticsListeners.remove(listener);
  }

  public void addTextOutput(TextOutput output) {
    // Outputs are stored but never given cues, unlike ExoPlayer, which passes subtitle cues to
    // them.
    textOutputs.add(output);
  }

  public void removeTextOutput(TextOutput output) {
    textOutputs.remove(output);
  }

  public Looper getPlaybackLooper() {
    // Gives the looper passed to the constructor, because no playback thread exists here;
    // ExoPlayer gives the looper of its own internal playback thread.
    return handler.getLooper();
  }

  public void prepare(MediaSource mediaSource) {
    items.clear();
    looping = false;
    addItems(mediaSource, items);
    playbackError = null;
    if (items.isEmpty()) {
      releaseMediaPlayer();
      setState(STATE_ENDED);
    } else {
      openItem(0, 0);
    }
  }

  private void addItems(MediaSource source, List<Item> out) {
    if (source instanceof ExtractorMediaSource) {
      Item item = new Item();
      item.uri = ((ExtractorMediaSource) source).uri;
      out.add(item);
    } else if (source instanceof SilenceMediaSource) {
      Item item = new Item();
      item.silenceMs = ((SilenceMediaSource) source).durationUs / 1000;
      out.add(item);
    } else if (source instanceof ClippingMediaSource) {
      ClippingMediaSource clipping = (ClippingMediaSource) source;
      List<Item> inner = new ArrayList<>();
      addItems(clipping.mediaSource, inner);
      for (Item item : inner) {
        item.startMs = clipping.startPositionUs / 1000;
        item.endMs = clipping.endPositionUs / 1000;
      }
      out.addAll(inner);
    } else if (source instanceof LoopingMediaSource) {
      looping = true;
      addItems(((LoopingMediaSource) source).childSource, out);
    } else if (source instanceof ConcatenatingMediaSource) {
      for (MediaSource child : ((ConcatenatingMediaSource) source).mediaSources) {
        addItems(child, out);
      }
    } else if (source instanceof MergingMediaSource) {
      // One MediaPlayer plays one stream: the first playable child stands for the merge.
      for (MediaSource child : ((MergingMediaSource) source).mediaSources) {
        List<Item> inner = new ArrayList<>();
        addItems(child, inner);
        if (!inner.isEmpty()) {
          out.add(inner.get(0));
          break;
        }
      }
    }
    // A SingleSampleMediaSource (subtitles) has nothing to play on its own.
  }

  private void openItem(int index, long startPositionMs) {
    releaseMediaPlayer();
    windowIndex = index;
    positionMs = startPositionMs;
    setState(STATE_BUFFERING);
    Item item = items.get(index);
    if (item.silenceMs != C.TIME_UNSET) {
      handler.post(this::onPrepared);
      return;
    }
    MediaPlayer player = new MediaPlayer();
    mediaPlayer = player;
    player.setOnPreparedListener(mp -> onPrepared());
    player.setOnCompletionListener(mp -> onItemEnded());
    player.setOnErrorListener((mp, what, extra) -> {
      onError(new IOException("MediaPlayer error " + what + "/" + extra));
      return true;
    });
    try {
      Uri uri = item.uri;
      String scheme = uri.getScheme();
      if ("asset".equals(scheme)) {
        AssetFileDescriptor fd = context.getAssets().openFd(uri.getPath().substring(1));
        player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
        fd.close();
      } else if (scheme == null || "file".equals(scheme)) {
        player.setDataSource(uri.getPath());
      } else {
        player.setDataSource(context, uri);
      }
      if (surface != null) {
        player.setSurface(surface);
      }
      player.prepareAsync();
    } catch (IOException | RuntimeException e) {
      onError(e instanceof IOException ? (IOException) e : new IOException(e));
    }
  }

  private void onPrepared() {
    if (playbackState != STATE_BUFFERING) {
      return;
    }
    prepared = true;
    Item item = items.get(windowIndex);
    if (mediaPlayer != null) {
      mediaPlayer.setVolume(volume, volume);
      if (item.startMs + positionMs > 0) {
        mediaPlayer.seekTo((int) (item.startMs + positionMs));
      }
    }
    setState(STATE_READY);
    if (playWhenReady) {
      startPlayback();
    }
  }

  private void startPlayback() {
    if (mediaPlayer != null) {
      if (playbackParameters.speed != 1f || playbackParameters.pitch != 1f) {
        mediaPlayer.setPlaybackParams(new PlaybackParams()
            .setSpeed(playbackParameters.speed).setPitch(playbackParameters.pitch));
      }
      mediaPlayer.start();
    } else {
      silenceStartRealtimeMs = SystemClock.elapsedRealtime();
    }
    scheduleEndCheck();
  }

  private void pausePlayback() {
    handler.removeCallbacks(endCheck);
    if (mediaPlayer != null) {
      mediaPlayer.pause();
    } else if (silenceStartRealtimeMs >= 0) {
      positionMs = getCurrentPosition();
      silenceStartRealtimeMs = -1;
    }
  }

  /** Clipped and silent items end by the clock; MediaPlayer reports the end of the others. */
  private void scheduleEndCheck() {
    handler.removeCallbacks(endCheck);
    Item item = items.get(windowIndex);
    if (item.silenceMs != C.TIME_UNSET || item.endMs != C.TIME_UNSET) {
      long remainingMs = Math.max(0, getDuration() - getCurrentPosition());
      handler.postDelayed(endCheck, (long) (remainingMs / playbackParameters.speed));
    }
  }

  private void checkItemEnd() {
    if (getCurrentPosition() >= getDuration()) {
      pausePlayback();
      onItemEnded();
    } else {
      scheduleEndCheck();
    }
  }

  private void onItemEnded() {
    handler.removeCallbacks(endCheck);
    if (windowIndex + 1 < items.size()) {
      openItem(windowIndex + 1, 0);
    } else if (looping) {
      openItem(0, 0);
    } else {
      positionMs = getDuration();
      silenceStartRealtimeMs = -1;
      setState(STATE_ENDED);
    }
  }

  private void onError(IOException cause) {
    playbackError = ExoPlaybackException.createForSource(cause);
    // Only analytics listeners hear of the error; ExoPlayer also calls onPlayerError on its event
    // listeners.
    for (AnalyticsListener listener : analyticsListeners) {
      listener.onPlayerError(eventTime(), playbackError);
    }
    releaseMediaPlayer();
    setState(STATE_IDLE);
  }

  private void releaseMediaPlayer() {
    handler.removeCallbacks(endCheck);
    prepared = false;
    silenceStartRealtimeMs = -1;
    if (mediaPlayer != null) {
      mediaPlayer.release();
      mediaPlayer = null;
    }
  }

  private AnalyticsListener.EventTime eventTime() {
    return new AnalyticsListener.EventTime(SystemClock.elapsedRealtime());
  }

  private void setState(int state) {
    playbackState = state;
    notifyState();
  }

  private void notifyState() {
    for (EventListener listener : listeners) {
      listener.onPlayerStateChanged(playWhenReady, playbackState);
    }
    for (AnalyticsListener listener : analyticsListeners) {
      listener.onPlayerStateChanged(eventTime(), playWhenReady, playbackState);
    }
  }

  public void setPlayWhenReady(boolean playWhenReady) {
    if (this.playWhenReady == playWhenReady) {
      return;
    }
    this.playWhenReady = playWhenReady;
    if (playbackState == STATE_READY) {
      if (playWhenReady) {
        startPlayback();
      } else {
        pausePlayback();
      }
    }
    notifyState();
  }

  public boolean getPlayWhenReady() {
    return playWhenReady;
  }

  public int getPlaybackState() {
    return playbackState;
  }

  public void setPlaybackParameters(PlaybackParameters playbackParameters) {
    // Only stored: the speed and pitch reach MediaPlayer when playback next starts, and no
    // listener hears of the change, whereas ExoPlayer applies them to the current playback.
    this.playbackParameters = playbackParameters;
  }

  public void setVolume(float volume) {
    this.volume = volume;
    if (mediaPlayer != null) {
      mediaPlayer.setVolume(volume, volume);
    }
  }

  public void seekTo(long positionMs) {
    seekTo(windowIndex, positionMs);
  }

  public void seekTo(int windowIndex, long positionMs) {
    if (positionMs == C.TIME_UNSET) {
      positionMs = 0;
    }
    // Only onSeekStarted is sent; ExoPlayer's event listeners also get position discontinuity and
    // seek processed callbacks.
    for (AnalyticsListener listener : analyticsListeners) {
      listener.onSeekStarted(eventTime());
    }
    if (playbackState == STATE_IDLE || items.isEmpty()) {
      this.windowIndex = windowIndex;
      this.positionMs = positionMs;
    } else if (windowIndex != this.windowIndex || playbackState == STATE_ENDED) {
      openItem(windowIndex, positionMs);
    } else if (!prepared) {
      this.positionMs = positionMs;
    } else {
      this.positionMs = positionMs;
      if (mediaPlayer != null) {
        mediaPlayer.seekTo((int) (items.get(windowIndex).startMs + positionMs));
      } else if (silenceStartRealtimeMs >= 0) {
        silenceStartRealtimeMs = SystemClock.elapsedRealtime();
      }
      if (playWhenReady) {
        scheduleEndCheck();
      }
    }
  }

  public void stop(boolean reset) {
    if (!reset) {
      positionMs = getCurrentPosition();
    }
    releaseMediaPlayer();
    if (reset) {
      items.clear();
      windowIndex = 0;
      positionMs = 0;
    }
    playbackError = null;
    setState(STATE_IDLE);
  }

  public void release() {
    releaseMediaPlayer();
    handler.removeCallbacksAndMessages(null);
    playbackState = STATE_IDLE;
  }

  public long getCurrentPosition() {
    if (!prepared || playbackState == STATE_ENDED) {
      return positionMs;
    }
    if (mediaPlayer != null) {
      return Math.max(0, mediaPlayer.getCurrentPosition() - items.get(windowIndex).startMs);
    }
    return silenceStartRealtimeMs < 0 ? positionMs
        : positionMs + (long) ((SystemClock.elapsedRealtime() - silenceStartRealtimeMs) * playbackParameters.speed);
  }

  public long getDuration() {
    if (!prepared) {
      return C.TIME_UNSET;
    }
    Item item = items.get(windowIndex);
    if (item.silenceMs != C.TIME_UNSET) {
      return item.silenceMs;
    }
    long endMs = item.endMs != C.TIME_UNSET ? Math.min(item.endMs, mediaPlayer.getDuration()) : mediaPlayer.getDuration();
    return endMs - item.startMs;
  }

  public long getBufferedPosition() {
    // Reports the whole item as buffered once it is prepared; ExoPlayer reports how far the media
    // has actually loaded.
    return prepared ? getDuration() : getCurrentPosition();
  }

  public int getCurrentWindowIndex() {
    return windowIndex;
  }

  public int getCurrentPeriodIndex() {
    return windowIndex;
  }

  public Timeline getCurrentTimeline() {
    // Always empty, so callers see no windows or periods, unlike ExoPlayer, whose timeline
    // describes the prepared media.
    return Timeline.EMPTY;
  }

  public TrackSelectionArray getCurrentTrackSelections() {
    return trackSelections;
  }

  public ExoPlaybackException getPlaybackError() {
    return playbackError;
  }

  public int getRendererType(int index) {
    return renderers[index].getTrackType();
  }

  public TextComponent getTextComponent() {
    return this;
  }

  public VideoComponent getVideoComponent() {
    return this;
  }

  public void setVideoSurface(Surface surface) {
    this.surface = surface;
    if (mediaPlayer != null) {
      mediaPlayer.setSurface(surface);
    }
  }

  public PlayerMessage createMessage(PlayerMessage.Target target) {
    // The message runs on the sender's thread when sent, not on a playback thread as in ExoPlayer.
    return new PlayerMessage(target);
  }
}
