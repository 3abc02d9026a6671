/*
 * Callback interface that receives a PlaybackStats snapshot through onStats.
 */
package com.liulishuo.lingoplayer;

public interface StatsListener {
    void onStats(PlaybackStats stats);
}
