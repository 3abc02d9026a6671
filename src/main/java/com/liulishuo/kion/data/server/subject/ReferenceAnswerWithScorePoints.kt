/*
 * Holds a reference answer read from JSON through Gson's field names, with score points,
 * correctness and reference text, and is Parcelable via Parcelize.
 */
package com.liulishuo.kion.data.server.subject

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ReferenceAnswerWithScorePoints(
        @SerializedName("score_points")
        val scorePoints: List<ScorePoint>?,
        @SerializedName("is_correct")
        val correct: Boolean,
        @SerializedName("ref_text")
        val refText: String?) : BaseOptionData(), Parcelable {

    companion object {
        /**
         * Copies the three fields across unchanged, with no checks or defaults.
         */
        fun transform(answer: AlternativeAnswer): ReferenceAnswerWithScorePoints {
            return ReferenceAnswerWithScorePoints(answer.mScorePoints, answer.correct, answer.refText)
        }
    }
}
