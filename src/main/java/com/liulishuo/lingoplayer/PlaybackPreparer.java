package com.liulishuo.lingoplayer;

/**
 * Prepares playback when it is requested.
 */
public interface PlaybackPreparer {

    /**
     * Called when playback needs to be prepared.
     */
    void preparePlayback();

}
