/*
 * Every message this callback receives, whatever its what, calls onComplete. Returning true marks
 * the message as handled, so the Handler's own handleMessage does not run.
 */
package com.liulishuo.lingoplayer;

import android.os.Handler;
import android.os.Message;

/**
 * Runs a CompletionListener when the playback looper reaches the completion message.
 */
class PlaybackCompleteCallback implements Handler.Callback {
    private final LingoPlayer player;
    private final CompletionListener listener;

    PlaybackCompleteCallback(LingoPlayer player, CompletionListener listener) {
        this.player = player;
        this.listener = listener;
    }

    @Override
    public boolean handleMessage(Message msg) {
        listener.onComplete();
        return true;
    }
}
