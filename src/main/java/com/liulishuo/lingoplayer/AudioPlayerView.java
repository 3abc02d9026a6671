/*
 * A FrameLayout that inflates a play/pause/stop control layout and sends button clicks to a
 * LingoPlayer through a replaceable ControlDispatcher. Clicks reach ComponentListener. If this
 * view's uri differs from the player's current uri, it first asks the PlaybackPreparer to load the
 * source and then starts playback; otherwise it acts on the clicked button. The same listener is
 * registered on the player, so each player state change re-runs updateButtonVisibility, which
 * shows either play alone or pause and stop together. Clicks only reach a player after setPlayer;
 * setUri ties the view to one source, so a player busy with another uri counts as not playing
 * here.
 */
package com.liulishuo.lingoplayer;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.liulishuo.thanos.user.behavior.ViewClickReporter;

public class AudioPlayerView extends FrameLayout {

    /**
     * Sits between the click handler and the player so a caller can alter or suppress stop and
     * play/pause requests; this view ignores the boolean each method returns.
     */
    public interface ControlDispatcher {
        /**
         * Dispatches a {@link LingoPlayer#stop(boolean)}.
         *
         * @param player The player to which the operation should be dispatched.
         * @param resetState Whether the player state should be reset.
         * @return True if the operation was dispatched. False if suppressed.
         */
        boolean dispatchStop(LingoPlayer player, boolean resetState);

        /**
         * Dispatches a {@link LingoPlayer#start()} or a {@link LingoPlayer#pause()}.
         *
         * @param player The player to which the operation should be dispatched.
         * @param playWhenReady Whether playback should proceed when ready.
         * @return True if the operation was dispatched. False if suppressed.
         */
        boolean dispatchSetPlayWhenReady(LingoPlayer player, boolean playWhenReady);
    }

    /**
     * The default implementation of {@link ControlDispatcher}.
     */
    public static class DefaultControlDispatcher implements ControlDispatcher {

        @Override
        public boolean dispatchStop(LingoPlayer player, boolean resetState) {
            player.stop(resetState);
            return true;
        }

        @Override
        public boolean dispatchSetPlayWhenReady(LingoPlayer player, boolean playWhenReady) {
            if (playWhenReady) {
                player.start();
            } else {
                player.pause();
            }
            return true;
        }
    }

    /**
     * One instance serves as the click handler of all three buttons and as the player's event
     * listener, so setPlayer can remove exactly the instance it added.
     */
    private final ComponentListener componentListener;
    /**
     * The buttons are looked up by id in the inflated layout and stay null when a custom layout
     * omits them; every use checks for null.
     */
    private final View playButton;
    private final View pauseButton;
    private final View stopButton;
    /**
     * Never null: the constructor installs a default, and setControlDispatcher replaces null with
     * a new default.
     */
    private ControlDispatcher controlDispatcher;
    private LingoPlayer player;
    private PlaybackPreparer playbackPreparer;
    /**
     * The source this view controls. When it is set and differs from player.uri, a click reloads
     * through the preparer instead of acting on the current media.
     */
    private Uri uri;

    private final class ComponentListener extends Player.DefaultEventListener
            implements View.OnClickListener {

        private void preparePlayback() {
            if (playbackPreparer != null) {
                playbackPreparer.preparePlayback();
            }
        }

        @Override
        public void onClick(View view) {
            if (player != null) {
                // A mismatched uri takes priority over which button was pressed, so even pause or
                // stop starts playback after the preparer is asked to load. uri.equals(null) is
                // false, so a player with no uri also takes this branch.
                if (uri != null && !uri.equals(player.uri)) {
                    preparePlayback();
                    controlDispatcher.dispatchSetPlayWhenReady(player, true);
                } else if (view == playButton) {
                    // IDLE means nothing is loaded, so the preparer must load media. ENDED means
                    // the media finished, so seeking to C.TIME_UNSET (the default position) of the
                    // current window lets play start it again.
                    if (player.getPlaybackState() == Player.STATE_IDLE) {
                        preparePlayback();
                    } else if (player.getPlaybackState() == Player.STATE_ENDED) {
                        player.seekTo(player.getCurrentWindowIndex(), C.TIME_UNSET);
                    }
                    controlDispatcher.dispatchSetPlayWhenReady(player, true);
                } else if (view == pauseButton) {
                    controlDispatcher.dispatchSetPlayWhenReady(player, false);
                } else if (view == stopButton) {
                    controlDispatcher.dispatchStop(player, true);
                }
            }
            // Reported for every click, even when no player is attached.
            ViewClickReporter.INSTANCE.reportClick(view);
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // Runs on both play-intent changes and state transitions, which keeps the buttons in
            // step with control that happens elsewhere.
            updateButtonVisibility();
        }
    }

    public AudioPlayerView(@NonNull Context context) {
        this(context, null);
    }

    public AudioPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        componentListener = new ComponentListener();

        controlDispatcher = new DefaultControlDispatcher();

        // A controller_layout_id attribute in XML overrides the default layout. The TypedArray is
        // recycled in finally even if the lookup throws.
        int controllerLayoutId = R.layout.view_audio_player_control;
        if (attrs != null) {
            TypedArray a =
                    context.getTheme().obtainStyledAttributes(attrs, R.styleable.AudioPlayerView, 0, 0);
            try {
                controllerLayoutId = a.getResourceId(R.styleable.AudioPlayerView_controller_layout_id, controllerLayoutId);
            } finally {
                a.recycle();
            }
        }

        // The layout is inflated with this view as root, so the findViewById calls below search
        // the inflated controls.
        LayoutInflater.from(context).inflate(controllerLayoutId, this);
        playButton = findViewById(R.id.exo_play);
        if (playButton != null) {
            playButton.setOnClickListener(componentListener);
        }
        pauseButton = findViewById(R.id.exo_pause);
        if (pauseButton != null) {
            pauseButton.setOnClickListener(componentListener);
        }
        stopButton = findViewById(R.id.exo_stop);
        if (stopButton != null) {
            stopButton.setOnClickListener(componentListener);
        }
    }

    private boolean isPlaying() {
        // BUFFERING and READY count as playing when playWhenReady is set; IDLE and ENDED never do.
        return player != null
                && player.getPlaybackState() != Player.STATE_ENDED
                && player.getPlaybackState() != Player.STATE_IDLE
                && player.getPlayWhenReady();
    }

    private void updateButtonVisibility() {
        boolean isPlayingCurrent = isPlaying();
        // When a uri is set, the player only counts as playing here if it is playing that uri. For
        // example, a player on uri A and a view for uri B shows the play button.
        if (uri != null && player != null) {
            isPlayingCurrent = isPlayingCurrent && uri.equals(player.uri);
        }
        if (playButton != null) playButton.setVisibility(isPlayingCurrent ? GONE : VISIBLE);
        if (pauseButton != null) pauseButton.setVisibility(isPlayingCurrent ? VISIBLE : GONE);
        if (stopButton != null) stopButton.setVisibility(isPlayingCurrent ? VISIBLE : GONE);
    }


    public void setControlDispatcher(ControlDispatcher controlDispatcher) {
        this.controlDispatcher = controlDispatcher == null ? new DefaultControlDispatcher() : controlDispatcher;
    }

    public void setPlaybackPreparer(PlaybackPreparer playbackPreparer) {
        this.playbackPreparer = playbackPreparer;
    }

    public void setPlayer(LingoPlayer player) {
        // Passing the same instance does nothing, so the listener is never added twice.
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            this.player.removeListener(componentListener);
        }
        this.player = player;
        if (player != null) {
            player.addListener(componentListener);
        }
        // Refreshes now so the buttons match the new player, or its absence, before any event
        // arrives.
        updateButtonVisibility();
    }


    public void setUri(Uri uri) {
        // The buttons are not refreshed here; they update on the next player state change or
        // setPlayer.
        this.uri = uri;
    }

}
