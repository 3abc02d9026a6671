package com.liulishuo.kion.data.local.algorithm

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The audio_format of a score request: AlgorithmScoreAudioProcessor sends opus encoded from 16 kHz mono.
 */
@Keep
class AudioFormat(
    @SerializedName("type")
    val type: String = "opus",
    @SerializedName("sample_rate")
    val sampleRate: Int = 16000,
    @SerializedName("channel")
    val channel: Int = 1
)
