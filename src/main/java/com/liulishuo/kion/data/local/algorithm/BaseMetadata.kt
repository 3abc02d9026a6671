/*
 * Base metadata giving every subclass a default audio format, serialized under audio_format.
 */
package com.liulishuo.kion.data.local.algorithm

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
abstract class BaseMetadata {
    @SerializedName("audio_format")
    val audioFormat: AudioFormat = AudioFormat()
}
