/* Stand-in for the maker's LingoRecorder volume listener (not fetched), under the callers'
 * obfuscated name d.c_2: a(volume) gets the RMS amplitude of each recorded block. */
package com.liulishuo.engzo.lingorecorder.d;

public interface c_2 {
    void a(double volume);
}
