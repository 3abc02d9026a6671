/*
 * Server form of a reference answer and its score points. Converting it keeps a null scorePoints
 * as null and turns a missing isCorrect into false.
 */
package com.liulishuo.kion.data.server.assignment.question

import com.liulishuo.kion.data.server.subject.ReferenceAnswerWithScorePoints
import com.liulishuo.kion.data.server.subject.ScorePoint
import java.io.Serializable

/**
 * 参考答案及其得分点
 */
data class RefScorePointsBean(
    val scorePoints: List<ScorePointBean>?,
    val isCorrect: Boolean?,
    val refText: String?
) : Serializable {
    /**
     * Each ScorePointBean becomes one ScorePoint that carries its keyWords list unchanged.
     */
    data class ScorePointBean(val keyWords: List<String>?) : Serializable

    /** The same answer in the algorithm's score_meta form */
    fun toScoreMetaRefScorePoints() = ReferenceAnswerWithScorePoints(
        scorePoints?.map { ScorePoint(it.keyWords) }, isCorrect ?: false, refText
    )
}
