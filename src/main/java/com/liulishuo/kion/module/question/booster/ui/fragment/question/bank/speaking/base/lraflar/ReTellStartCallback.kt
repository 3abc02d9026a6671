/*
 * Starts the retell step by showing a recording state limited to promptTimeoutMs, which ends
 * through StopRecordCallback. It then starts scoring the recording against the second question's
 * first part.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.lraflar

import com.liulishuo.kion.common.timemachine.TimeVo
import com.liulishuo.kion.customview.question.answer.AnswerState
import com.liulishuo.kion.module.question.base.check.vo.CommonAlgoVo

class ReTellStartCallback(val outer: SpeakingFillBlankFragment) : Function1<TimeVo, Unit> {
    override fun invoke(it: TimeVo) {
        // The recording state is shown before the id checks, so it appears even when scoring is
        // skipped.
        outer.answerMultiStatusLayout.show(AnswerState.Recording(outer.promptTimeoutMs, outer.lingoRecorder, onFinishBlock = StopRecordCallback(this)))
        // Records the answer to the second question only when its ids and score metadata are present
        val questionID = outer.questionVo.questions?.getOrNull(1)?.id ?: return
        // Unlike the question lookup, the part is taken with get(0), which throws on a present but
        // empty parts list.
        val questionPartID = outer.questionVo.questions?.getOrNull(1)?.content?.parts?.get(0)?.id
        val scoreMeta = outer.questionVo.questions?.getOrNull(1)?.content?.parts?.get(0)?.audioPart?.algorithmScoreMetadata?.scoreMeta
        if (scoreMeta != null && questionPartID != null) {
            // The scoring result flows into SubmitAnswerCallback together with both ids.
            outer.startRecordCommon(CommonAlgoVo(questionID, questionPartID, scoreMeta), SubmitAnswerCallback(questionPartID, questionID, this))
        }
    }
}
