/*
 * Data holder that pairs a question id with its stored part answer and optional reference score
 * points, and checks itself through AnswerValidator.
 */
package com.liulishuo.kion.module.question.assignment.fragment.exercise.record.base.vo

import com.liulishuo.kion.data.server.assignment.question.RefScorePointsBean
import com.liulishuo.kion.db.entity.PartAnswerRealm
import com.liulishuo.kion.module.question.base.check.AnswerValidator

data class RecordAnswer(
    val questionId: String,
    val partAnswerRealm: PartAnswerRealm,
    val refScorePoints: List<RefScorePointsBean>?
) : AnswerValidator {
    override fun checkValidAnswer(): Pair<Boolean, String> {
        // The answer is valid only when the single audio answer is set, and the message is empty
        // whether or not it passes.
        return Pair(partAnswerRealm.singleAudioAnswer != null, "")
    }

    override fun toString(): String {
        return "ExerciseRecordAnswerVo(questionId=$questionId, partAnswerRealm=$partAnswerRealm, " +
            "refScorePoints=$refScorePoints)"
    }
}
