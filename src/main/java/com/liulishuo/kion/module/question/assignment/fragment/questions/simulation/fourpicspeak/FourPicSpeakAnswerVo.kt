/*
 * Carries a four-picture speaking answer: the question id, the stored part answer and its score
 * metadata, with a validity check that accepts any answer.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.fourpicspeak

import com.liulishuo.kion.data.server.assignment.question.AlgorithmScoreMetadataBean
import com.liulishuo.kion.db.entity.PartAnswerRealm
import com.liulishuo.kion.module.question.base.check.AnswerValidator

data class FourPicSpeakAnswerVo(val questionId: String, val partAnswerRealm: PartAnswerRealm, val scoreMeta: AlgorithmScoreMetadataBean.ScoreMeta) : AnswerValidator {
    /**
     * Always reports the answer as valid and gives an empty message, so callers never reject it
     * here.
     */
    override fun checkValidAnswer(): Pair<Boolean, String> {
        return Pair(true, "")
    }
}
