/*
 * Wraps an audio2audio answer as a question id plus its single part answer record.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.audio2audio.vo

import com.liulishuo.kion.db.entity.PartAnswerRealm
import com.liulishuo.kion.module.question.base.check.AnswerValidator

/**
 * audio2audio的最终答案
 */
data class AudioToAudioAnswer(
        val questionId: String,
        val partAnswerRealm: PartAnswerRealm
) : AnswerValidator {
    /**
     * Always returns a passing result with an empty message, whatever the part answer holds.
     */
    override fun checkValidAnswer(): Pair<Boolean, String> {
        return true to ""
    }

    override fun toString(): String {
        return "A2AAnswerVo(questionId=$questionId, partAnswerRealm=$partAnswerRealm)"
    }
}
