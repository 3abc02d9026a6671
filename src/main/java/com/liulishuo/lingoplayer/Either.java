/*
 * Registered with AudioManager as the focus listener, it forwards each focus-change code unchanged
 * to the player it was built with.
 */
package com.liulishuo.lingoplayer;

import android.media.AudioManager;

/**
 * Hands audio focus changes on to the player.
 */
class Either implements AudioManager.OnAudioFocusChangeListener {
    private final LingoPlayer player;

    Either(LingoPlayer player) {
        this.player = player;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        player.onAudioFocusChange(focusChange);
    }
}
