/*
 * Pools frame buffers in a FIFO queue guarded by the instance lock. When the pool is empty it
 * makes a new buffer tied to this decoder, so the pool grows to the peak number of buffers out at
 * once.
 */
package com.liulishuo.lingoplayer.ffmpeg;

import java.util.ArrayDeque;

/**
 * Owner of the decoded frame buffers: a released buffer goes back to the decoder and is handed out
 * again for the next frame.
 */
public final class FFmpegDecoder {
    private final ArrayDeque<FFmpegFrameBuffer> availableBuffers = new ArrayDeque<>();

    synchronized FFmpegFrameBuffer dequeueFrameBuffer() {
        FFmpegFrameBuffer buffer = availableBuffers.poll();
        return buffer != null ? buffer : new FFmpegFrameBuffer(this);
    }

    synchronized void releaseFrameBuffer(FFmpegFrameBuffer buffer) {
        availableBuffers.add(buffer);
    }
}
