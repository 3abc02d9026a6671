/* Stand-in for the maker's LingoRecorder audio processor (not fetched), under the callers'
 * obfuscated name a.a_2: start() before the first data, c(bytes, size) for each block of recorded
 * 16-bit PCM, le() asks the recorder to stop when true, end() after the last block, then release(). */
package com.liulishuo.engzo.lingorecorder.a;

public interface a_2 {
    void start() throws Exception;

    void c(byte[] bytes, int size) throws Exception;

    boolean le();

    void end() throws Exception;

    void release();
}
