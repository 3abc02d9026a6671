/*
 * Gson model of the metadata sent with a scoring request, nested as metadata, then score_meta,
 * then the read-aloud and semi-open option blocks. getRequestId reads through both levels to the
 * request id required by the base type. Every class is marked @Keep so code shrinking keeps the
 * classes and fields that Gson's reflection needs. @SerializedName fixes the JSON keys whatever
 * the Kotlin property names are.
 */
package com.liulishuo.kion.data.local.algorithm

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.liulishuo.kion.data.server.subject.ReferenceAnswerWithScorePoints

/**
 * 评分请求的 metadata (built by CommonAlgoVo from the question's score meta)
 */
@Keep
class AlgorithmScoreMetaData(
    @SerializedName("metadata")
    val metadata: Metadata
) : BaseAlgorithmScoreMetaData() {

    /**
     * requestId is the only String in ScoreMeta typed non-null; every other text field may be
     * absent.
     */
    override fun getRequestId(): String = metadata.scoreMeta.requestId

    @Keep
    class Metadata(
        @SerializedName("score_meta")
        val scoreMeta: ScoreMeta
    ) : BaseMetadata() {

        /**
         * readaloudOpt and semiopenOpt are typed non-null, unlike the other fields, so both option
         * blocks must be present in any score_meta built from this class.
         */
        @Keep
        class ScoreMeta(
            @SerializedName("request_id")
            val requestId: String,
            @SerializedName("type")
            val type: String?,
            @SerializedName("incorrect_ans_hit_rule")
            val incorrectAnsHitRule: String?,
            @SerializedName("rich_text")
            val richText: String?,
            @SerializedName("ref_answer")
            val refAnswer: String?,
            @SerializedName("score_point")
            val scorePoint: String?,
            @SerializedName("question_type")
            val questionType: String?,
            @SerializedName("target_audience")
            val targetAudience: String?,
            @SerializedName("ref_score_points")
            val refScorePoints: List<ReferenceAnswerWithScorePoints>?,
            @SerializedName("readaloud_opt")
            val readaloudOpt: ReadaloudOpt,
            @SerializedName("semiopen_opt")
            val semiopenOpt: SemiopenOpt
        )
    }

    /**
     * prosodyOpts is typed non-null, while the model option and the flexible-net flag may be left
     * out.
     */
    @Keep
    class ReadaloudOpt(
        @SerializedName("readaloud_model_opt")
        val readaloudModelOpt: String?,
        @SerializedName("prosody_opts")
        val prosodyOpts: ProsodyOpts,
        @SerializedName("use_flexible_net")
        val useFlexibleNet: Boolean?
    ) {
        @Keep
        class ProsodyOpts(
            @SerializedName("detect_syllable_stress")
            val detectSyllableStress: Boolean?,
            @SerializedName("detect_liason")
            val detectLiason: Boolean?
        )
    }

    @Keep
    class SemiopenOpt(
        @SerializedName("semiopen_model_opt")
        val semiopenModelOpt: String?
    )
}
