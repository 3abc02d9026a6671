/*
 * Wraps a SharedBandwidthPlayer with uri-based preparation, audio focus handling, optional caching
 * and lifecycle-driven release. prepareSource records the uri, builds a MediaSource through
 * MediaSourceBuilder with the cache from getCache, and applies the stored speed. It then starts or
 * pauses and optionally seeks. start requests audio focus unless hasAudioFocus is set, while
 * pause, stop and release all abandon it. Subclasses can override pausePlayer, stopPlayer,
 * onAudioFocusRequestFailed and onAudioFocusChange; most other methods forward straight to the
 * wrapped player.
 */
package com.liulishuo.lingoplayer;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.liulishuo.lingoplayer.player.SharedBandwidthPlayer;

public class LingoPlayer {

    /**
     * The what-code of the empty message that whenPlaybackComplete posts to the playback looper.
     */
    private static final int MESSAGE_COMPLETE = 100;
    public static final String TAG = "LingoPlayer";

    /**
     * Registered on the wrapped player in the constructor, and also told of every prepare through
     * onPrepare.
     */
    private AuthContext analyticsListener;
    private UnlockDialogCancelListener cacheSource;
    private boolean cacheEnabled = false;
    /**
     * Set to the application context in the constructor; used to get the audio service and to
     * build media sources.
     */
    protected Context context;
    private int audioFocusMode = AudioManager.AUDIOFOCUS_GAIN;
    private boolean hasAudioFocus = false;
    private AudioManager.OnAudioFocusChangeListener audioFocusListener;
    // 播放速度 默认为不变速
    protected float mSpeed = 1.0f;

    protected final SharedBandwidthPlayer player;

    /**
     * The last uri passed to prepareSource, possibly null. AudioPlayerView compares its own uri
     * with this one to decide whether to reload.
     */
    protected Uri uri;
    public Uri getUri() {
        return uri;
    }
    StatsListener eventListener;

    /**
     * Protected, so instances come from subclasses such as LingoVideoPlayer or from this package.
     * The renderers factory and the player receive the caller's context, not the application
     * context.
     */
    protected LingoPlayer(Context context) {
        this.context = context.getApplicationContext();
        this.analyticsListener = new ThanosConfig(this);
        audioFocusListener = new Either(this);
        LingoRenderersFactory renderersFactory = new LingoRenderersFactory(context);
        this.player = new SharedBandwidthPlayer(context, renderersFactory, new DefaultTrackSelector());
        player.addAnalyticsListener(analyticsListener);
    }

    /**
     * 播放器销毁
     */
    public void release() {
        player.release();
        releaseAudioFocus();
    }

    /**
     * 添加统计事件监听器
     */
    public void addAnalyticsListener(AnalyticsListener analyticsListener) {
        player.addAnalyticsListener(analyticsListener);
    }

    public void removeAnalyticsListener(AnalyticsListener analyticsListener) {
        player.removeAnalyticsListener(analyticsListener);
    }

    public void addListener(Player.EventListener eventListener) {
        player.addListener(eventListener);
    }

    public void removeListener(Player.EventListener eventListener) {
        player.removeListener(eventListener);
    }

    public void addTextOutput(TextOutput output) {
        player.addTextOutput(output);
    }

    public void removeTextOutput(TextOutput output) {
        player.removeTextOutput(output);
    }

    public SharedBandwidthPlayer getPlayer() {
        return player;
    }

    public boolean isPlaying() {
        // BUFFERING still counts as playing while playWhenReady is set; IDLE and ENDED never do.
        return player.getPlayWhenReady() &&
                (player.getPlaybackState() == Player.STATE_BUFFERING || player.getPlaybackState() == Player.STATE_READY);
    }

    /**
     * 播放器装配
     * 主要使用外部的 MediaSourceResolver 策略进行解析
     */
    public void prepare(Uri uri, MediaSourceResolver mediaSourceResolver) {
        // Every prepare overload funnels into prepareSource; a start position of -1 keeps the
        // source's default start.
        prepareSource(uri, mediaSourceResolver, true, -1L);
    }

    /**
     * 播放器装配
     */
    public void prepare(Uri uri) {
        prepare(uri, true, -1L);
    }

    /**
     * 播放器装配
     * true 开始播放
     * false 不播放
     */
    public void prepare(Uri uri, boolean playWhenReady) {
        prepare(uri, playWhenReady, -1L);
    }

    public void prepare(Uri uri, MediaSourceResolver mediaSourceResolver, boolean playWhenReady) {
        prepareSource(uri, mediaSourceResolver, playWhenReady, -1L);
    }

    /**
     * 播放器装配
     * 并且可以指定起播时间
     */
    public void prepare(Uri uri, boolean playWhenReady, long startPosition) {
        prepareSource(uri, null, playWhenReady, startPosition);
    }

    public void prepareSource(Uri uri, MediaSourceResolver mediaSourceResolver,
                              boolean playWhenReady, long startPosition) {
        // The uri is stored before the null check, so prepare(null) clears it and leaves the
        // player untouched.
        this.uri = uri;
        ConfigPropertyImpl.d(TAG, String.format("prepare %s %b %d", uri, playWhenReady, startPosition));
        analyticsListener.onPrepare(uri);
        if (this.uri != null) {
            player.prepare(createMediaSource(this.uri, mediaSourceResolver));
            // Speed is applied only here, so setSpeed takes effect on the next prepare; pitch
            // stays at 1.0.
            player.setPlaybackParameters(new PlaybackParameters(mSpeed, 1.0f));
            // Going through start and pause runs the focus logic: start may be denied focus and
            // leave playWhenReady unchanged, and pause abandons focus.
            if (playWhenReady) {
                start();
            } else {
                pause();
            }
            // -1 表示不指定起播时间
            if (startPosition != -1L) {
                seekTo(startPosition);
            }
        }
    }

    public void whenPlaybackComplete(final CompletionListener listener) {
        // With no playback looper, the listener is called at once on the calling thread. Otherwise
        // an empty message is queued on the playback thread, and PlaybackCompleteCallback handles
        // it when that thread reaches it.
        Looper looper = player.getPlaybackLooper();
        if (looper == null) {
            listener.onComplete();
        } else {
            Handler handler = new Handler(looper,
                    new PlaybackCompleteCallback(this, listener 
                    )
            );
            handler.sendEmptyMessage(MESSAGE_COMPLETE);
        }
    }

    /**
     * 绑定生命周期，页面销毁时自动释放播放器
     */
    public void bindLifecycle(Lifecycle lifecycle) {
        bindLifecycle(lifecycle, null);
    }

    /**
     * 自定义页面结束时的执行逻辑
     */
    public void bindLifecycle(Lifecycle lifecycle, LifecycleObserver observer) {
        // A null lifecycle is ignored. With no observer given, a LifecycleHandler releases the
        // player on ON_DESTROY.
        if (lifecycle == null) {
            return;
        }
        if (observer != null) {
            lifecycle.addObserver(observer);
        } else {
            lifecycle.addObserver(new LifecycleHandler());
        }
    }


    public void setEventListener(StatsListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    /**
     * 为 true 时 start() 不再申请音频焦点
     */
    public final void setHasAudioFocus(boolean hasAudioFocus) {
        this.hasAudioFocus = hasAudioFocus;
    }

    public final void setAudioFocusMode(int mode){
        this.audioFocusMode = mode;
    }

    public final int getAudioFocusMode(){
        return this.audioFocusMode;
    }

    public final boolean hasAudioFocus() {
        return hasAudioFocus;
    }

    public void start() {
        // Focus is requested for STREAM_MUSIC with the configured mode, AUDIOFOCUS_GAIN by
        // default. If the request is denied, playWhenReady is left as it was and the hook runs
        // instead.
        if (!hasAudioFocus()) {
            AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

            int result = mAudioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, getAudioFocusMode());
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                player.setPlayWhenReady(true);
            } else {
                onAudioFocusRequestFailed();
            }
        } else {
            player.setPlayWhenReady(true);
        }
    }

    /**
     * Empty hooks for subclasses; LingoVideoPlayer overrides onAudioFocusChange to pause on focus
     * loss.
     */
    protected void onAudioFocusRequestFailed() {
    }

    protected void onAudioFocusChange(int focusChange) {
    }

    protected void pausePlayer() {
        player.setPlayWhenReady(false);
    }

    public void pause() {
        // Pausing drops audio focus, so the next start has to request it again unless
        // hasAudioFocus is set.
        pausePlayer();
        releaseAudioFocus();
    }

    /**
     * Only stored; the speed is applied on the next prepareSource.
     */
    public void setSpeed(float speed) {
        mSpeed = speed;
    }

    protected void releaseAudioFocus() {
        AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.abandonAudioFocus(audioFocusListener);
    }

    public void seekTo(long positionMs) {
        player.seekTo(positionMs);
    }

    public void setVolume(float volume) {
        player.setVolume(volume);
    }

    protected void stopPlayer(boolean resetPosition) {
        player.setPlayWhenReady(false);
        // resetPosition is passed to the wrapped player's stop as its reset flag.
        player.stop(resetPosition);
    }

    public void stop() {
        // Defaults to keeping the position.
        stop(false);
    }

    public void setCacheSource(UnlockDialogCancelListener cacheSource) {
        this.cacheSource = cacheSource;
    }

    public void seekTo(int windowIndex, long positionMs) {
        player.seekTo(windowIndex, positionMs);
    }

    public void stop(boolean resetPosition) {
        stopPlayer(resetPosition);
        releaseAudioFocus();
    }

    Cache getCache() {
        // A per-player cache source wins over the global default from LingoPlayerConfig; when
        // neither is set, the builder gets null.
        if(cacheSource != null) {
            return  cacheSource.getCache();
        }

        UnlockDialogCancelListener defaultCache = LingoPlayerConfig.getDefaultCache();
        if(defaultCache != null) {
            return defaultCache.getCache();
        }

        return null;
    }

    public MediaSource createMediaSource(Uri uri, MediaSourceResolver mediaSourceResolver) {
        // cacheEnabled controls only the builder's custom HTTP flag; the cache from getCache is
        // set whether or not it is enabled.
        return new MediaSourceBuilder()
                .setMediaSourceResolver(mediaSourceResolver)
                .setUseCustomHttp(cacheEnabled)
                .setCache(getCache())
                .createMediaSource(uri, context);
    }

    public int getPlaybackState() {
        return player.getPlaybackState();
    }

    public long getBufferedPosition() {
        return player.getBufferedPosition();
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public int getCurrentWindowIndex() {
        return player.getCurrentWindowIndex();
    }

    public long getDuration() {
        return player.getDuration();
    }

    public boolean getPlayWhenReady() {
        return player.getPlayWhenReady();
    }

    @SuppressWarnings("WeakerAccess")
    class LifecycleHandler implements LifecycleObserver {

        /**
         * Releases the player when the bound lifecycle reaches ON_DESTROY.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void release() {
            LingoPlayer.this.release();
        }
    }

}
