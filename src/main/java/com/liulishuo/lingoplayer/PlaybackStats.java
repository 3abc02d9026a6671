/*
 * Mutable record of one playback's metrics, the type StatsListener.onStats receives. Every value
 * is given to the constructor and can then be overwritten one field at a time through the setters.
 * The only logic is the toString formatting.
 */
package com.liulishuo.lingoplayer;

import android.net.Uri;

public class PlaybackStats {

    private long firstBufferMs = -1L;
    private int reBufferingCount = 0;
    /**
     * Held as a String rather than an exception object, so only the error's text is kept.
     */
    private String error;
    private Uri uri;
    private int seekCount = 0;
    private long playDurationMs = 0L;
    private int droppedFrameCount = 0;

    /**
     * Assigns all seven fields exactly as given with no range checks, so negative counts or
     * durations are stored unchanged.
     */
    public PlaybackStats(long firstBufferMs, int reBufferingCount, String error, Uri uri, int seekCount, long playDurationMs, int droppedFrameCount) {
        this.firstBufferMs = firstBufferMs;
        this.reBufferingCount = reBufferingCount;
        this.error = error;
        this.uri = uri;
        this.seekCount = seekCount;
        this.playDurationMs = playDurationMs;
        this.droppedFrameCount = droppedFrameCount;
    }

    public void setFirstBufferMs(long firstBufferMs) {
        this.firstBufferMs = firstBufferMs;
    }

    public void setPlayDurationMs(long playDurationMs) {
        this.playDurationMs = playDurationMs;
    }

    public void setDroppedFrameCount(int droppedFrameCount) {
        this.droppedFrameCount = droppedFrameCount;
    }

    public void setReBufferingCount(int reBufferingCount) {
        this.reBufferingCount = reBufferingCount;
    }

    public void setSeekCount(int seekCount) {
        this.seekCount = seekCount;
    }

    public void setError(String error) {
        this.error = error;
    }

    public int getDroppedFrameCount() {
        return droppedFrameCount;
    }

    public long getFirstBufferMs() {
        return firstBufferMs;
    }

    public String getError() {
        return error;
    }

    public Uri getUri() {
        return uri;
    }

    public long getPlayDurationMs() {
        return playDurationMs;
    }

    public int getReBufferingCount() {
        return reBufferingCount;
    }

    public int getSeekCount() {
        return seekCount;
    }

    /**
     * The uri can be replaced after construction, so one instance may be reused for another uri.
     */
    public void setUri(Uri uri) {
        this.uri = uri;
    }

    /**
     * The key for reBufferingCount is written as reBuffingCount, so anything parsing this output
     * must match that spelling. The error is wrapped in single quotes and prints as 'null' when
     * unset.
     */
    @Override
    public String toString() {
        return "Stats{" +
                "firstBufferMs=" + firstBufferMs +
                ", reBuffingCount=" + reBufferingCount +
                ", error='" + error + '\'' +
                ", uri=" + uri +
                ", seekCount=" + seekCount +
                ", playDurationMs=" + playDurationMs +
                ", droppedFrameCount=" + droppedFrameCount +
                '}';
    }
}
