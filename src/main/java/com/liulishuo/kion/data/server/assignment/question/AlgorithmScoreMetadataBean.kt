/*
 * Server-side mirror of the scoring metadata. It has the same fields as the algorithm's ScoreMeta,
 * but every one is nullable and there is no request id. Anything that builds the algorithm form
 * must therefore supply the id and non-null option blocks, and must convert refScorePoints. The
 * nested types implement Serializable too, because Java serialization of the outer bean needs
 * every non-transient field to be serializable.
 */
package com.liulishuo.kion.data.server.assignment.question

import java.io.Serializable

/**
 * 评分所需数据; CommonAlgoVo turns scoreMeta into the algorithm's AlgorithmScoreMetaData
 */
data class AlgorithmScoreMetadataBean(val scoreMeta: ScoreMeta?) : Serializable {

    data class ScoreMeta(
        val type: String?,
        val incorrectAnsHitRule: String?,
        val richText: String?,
        val refAnswer: String?,
        val scorePoint: String?,
        val questionType: String?,
        val targetAudience: String?,
        val refScorePoints: List<RefScorePointsBean>?,
        val readaloudOpt: ReadaloudOpt?,
        val semiopenOpt: SemiopenOpt?
    ) : Serializable

    data class ReadaloudOpt(
        val readaloudModelOpt: String?,
        val prosodyOpts: ProsodyOpts?,
        val useFlexibleNet: Boolean?
    ) : Serializable

    data class ProsodyOpts(val detectSyllableStress: Boolean?, val detectLiason: Boolean?) : Serializable

    data class SemiopenOpt(val semiopenModelOpt: String?) : Serializable
}
