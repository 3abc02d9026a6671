/* Stand-in for the maker's OpusEncoder (a native Opus codec, not fetched): gathers 16-bit samples
 * into 20 ms frames and hands each frame on to the callback as little-endian bytes, without
 * compressing them. a_2 keeps the callers' obfuscated name for the data callback. */
package com.liulishuo.opus;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class OpusEncoder {

    public interface a_2 {
        void onDataAvailable(byte[] bytes);
    }

    private a_2 callback;
    private short[] frame = new short[0];
    private int filled;

    public void init(a_2 callback, int sampleRate, int channels, int bitrate) {
        this.callback = callback;
        this.frame = new short[sampleRate / 50 * channels];
        this.filled = 0;
    }

    public void writeData(short[] data, int length) {
        for (int i = 0; i < length; i++) {
            frame[filled++] = data[i];
            if (filled == frame.length) {
                emit();
            }
        }
    }

    public void flush() {
        if (filled > 0) {
            emit();
        }
    }

    public void release() {
        callback = null;
        filled = 0;
    }

    private void emit() {
        ByteBuffer bytes = ByteBuffer.allocate(filled * 2).order(ByteOrder.LITTLE_ENDIAN);
        bytes.asShortBuffer().put(frame, 0, filled);
        filled = 0;
        if (callback != null) {
            callback.onDataAvailable(bytes.array());
        }
    }
}
