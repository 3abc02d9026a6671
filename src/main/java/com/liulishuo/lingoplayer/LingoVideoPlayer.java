/*
 * Extends LingoPlayer with video output, timeline and track queries, a pause on audio focus loss,
 * and a lifecycle observer that pauses and restores playback. bindLifecycle installs this class's
 * LifecycleHandler. On ON_PAUSE it remembers the position and play intent; on ON_RESUME it
 * re-prepares an idle player at that position, or resumes an existing one from zero if it had
 * ended. setVideoSink sends the frame sink to each video renderer as a player message.
 */
package com.liulishuo.lingoplayer;

import android.content.Context;
import android.media.AudioManager;
import android.view.Surface;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.PlayerMessage;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.liulishuo.lingoplayer.ffmpeg.FrameOutput;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class LingoVideoPlayer extends LingoPlayer {
    private FrameOutput videoSink;

    public LingoVideoPlayer(Context context) {
        super(context);
        player.addListener(new VideoEventListener(this));
    }

    @Override
    public void bindLifecycle(Lifecycle lifecycle) {
        // Only this overload is replaced; bindLifecycle(lifecycle, observer) still uses the
        // caller's observer.
        super.bindLifecycle(lifecycle, new LifecycleHandler());
    }

    public Timeline getCurrentTimeline() {
        return player.getCurrentTimeline();
    }

    public TrackSelectionArray getCurrentTrackSelections() {
        return player.getCurrentTrackSelections();
    }

    public int getCurrentPeriodIndex() {
        return player.getCurrentPeriodIndex();
    }

    public ExoPlaybackException getPlaybackError() {
        return player.getPlaybackError();
    }

    public int getRendererType(int index) {
        return player.getRendererType(index);
    }

    public Player.TextComponent getTextComponent() {
        return player.getTextComponent();
    }

    public Player.VideoComponent getVideoComponent() {
        return player.getVideoComponent();
    }

    @Override
    protected void onAudioFocusChange(int focusChange) {
        // Transient and permanent loss both pause, which also abandons focus; other focus changes,
        // including can-duck loss and gains, are ignored.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS:
                pause();
        }
    }

    public void setVideoSurface(Surface surface) {
        player.setVideoSurface(surface);
    }

    public void setVideoSink(@Nullable FrameOutput videoSink) {
        // Each video-track renderer gets one message that carries the new sink, possibly null, to
        // the playback thread.
        Renderer[] renderers = player.getRenderers();
        List<PlayerMessage> messages = new ArrayList<>();

        for (Renderer renderer : renderers) {
            if (renderer.getTrackType() == C.TRACK_TYPE_VIDEO) {
                messages.add(player.createMessage(renderer)
                        .setType(10000)
                        .setPayload(videoSink)
                        .send());
            }
        }
        // 替换旧的输出时需等待消息送达
        if(this.videoSink != null && this.videoSink != videoSink) {
            try {
                for (PlayerMessage message : messages) {
                    message.blockUntilDelivered();
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag and stops waiting on the remaining messages.
                Thread.currentThread().interrupt();
            }
        }
        this.videoSink = videoSink;
    }

    @SuppressWarnings("WeakerAccess")
    class LifecycleHandler implements LifecycleObserver {
        /**
         * With these defaults, a resume before any pause prepares from position 0 and plays.
         */
        private boolean playWhenReady = true;

        private long positionMs = 0;

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        public void onPause() {
            // Position and intent are captured before pause(), so they reflect the state before
            // the forced pause.
            positionMs = player.getCurrentPosition();
            playWhenReady = player.getPlayWhenReady();
            pause();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        public void onResume() {
            if (uri != null) {
                // An IDLE player, for example after stop or a playback error, must prepare the
                // same uri again at the saved position. Otherwise playback continues, from 0 if it
                // had ended.
                if (player.getPlaybackState() == Player.STATE_IDLE) {
                    prepare(uri, playWhenReady, positionMs);
                } else {
                    if (player.getPlaybackState() == Player.STATE_ENDED) {
                        seekTo(0);
                    }
                    if (playWhenReady) {
                        start();
                    } else {
                        pause();
                    }
                }
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void release() {
            // Stops and then releases; both calls abandon audio focus.
            LingoVideoPlayer.this.stop();
            LingoVideoPlayer.this.release();
        }
    }
}
