/*
 * Thin overloads that map play onto LingoPlayer.prepare. Play without a flag starts playback as
 * soon as the player is ready. Listener registration goes straight to the inherited addListener.
 */
package com.liulishuo.lingoplayer;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.Player;

/**
 * The audio player of the app's screens: a LingoPlayer whose play calls prepare the uri and start
 * it at once unless told otherwise.
 */
public class LingoAudioPlayer extends LingoPlayer {

    public LingoAudioPlayer(Context context) {
        super(context);
    }

    public void play(Uri uri) {
        prepare(uri, true);
    }

    public void play(Uri uri, boolean playWhenReady) {
        prepare(uri, playWhenReady);
    }

    /**
     * startPosition is passed through to prepare as given.
     */
    public void play(Uri uri, boolean playWhenReady, long startPosition) {
        prepare(uri, playWhenReady, startPosition);
    }

    /**
     * A public alias of addListener.
     */
    public void addEventListener(Player.EventListener eventListener) {
        addListener(eventListener);
    }
}
