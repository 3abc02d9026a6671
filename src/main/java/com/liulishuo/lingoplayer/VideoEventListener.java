/*
 * Acts only on STATE_ENDED and gives up the player's audio focus then; pausing, idling and errors
 * leave the focus held.
 */
package com.liulishuo.lingoplayer;

import com.google.android.exoplayer2.Player;

/**
 * Gives up audio focus once a video has played to its end.
 */
class VideoEventListener implements Player.EventListener {
    private final LingoVideoPlayer player;

    VideoEventListener(LingoVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == Player.STATE_ENDED) {
            player.releaseAudioFocus();
        }
    }
}
