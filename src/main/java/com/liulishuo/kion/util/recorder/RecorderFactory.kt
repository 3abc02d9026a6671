/*
 * Builds a new LingoRecorder on each call and passes it the 16000 Hz, 1-channel and 16-bit
 * constants through fj, ej and dj.
 */
package com.liulishuo.kion.util.recorder

import com.liulishuo.engzo.lingorecorder.LingoRecorder

object RecorderFactory {
    const val SAMPLE_RATE = 16000
    const val CHANNEL_COUNT = 1
    private const val BITS_PER_SAMPLE = 16
    const val BIT_RATE = 24000

    fun createRecorder(): LingoRecorder {
        return LingoRecorder().apply {
            fj(SAMPLE_RATE)
            ej(CHANNEL_COUNT)
            dj(BITS_PER_SAMPLE)
        }
    }
}
