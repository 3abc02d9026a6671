/*
 * Holds a stress-word question's server fields (audioId, richText, richIpa) plus a locally set
 * audioText, and can move between Android components as a Parcelable or through Java
 * serialization.
 */
package com.liulishuo.kion.data.server.subject

import com.google.gson.annotations.Expose
import java.io.Serializable
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class StressWordPronounData(
        @com.google.gson.annotations.SerializedName("audioId") val audioId: String? = null,
        @com.google.gson.annotations.SerializedName("richText") val richText: String? = null,
        @com.google.gson.annotations.SerializedName("richIpa") val richIpa: String? = null,
        // Filled in locally, never read from or written to JSON
        @Expose(serialize = false, deserialize = false) var audioText: String? = null
) : BaseSingleQuestionData(), Parcelable, Serializable {

    /**
     * Always passes, so audioId is never checked against downloaded audio here.
     */
    override fun checkDownloadResourceValid(): Boolean {
        return true
    }
}
