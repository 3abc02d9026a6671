/*
 * Receives a package's question summaries, caches their question ids in CurrentLessonState and
 * then passes the response to the activity's updateUI.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.nolevel

import androidx.lifecycle.Observer
import com.liulishuo.kion.data.server.booster.QuestionSummariesInPkgResp
import com.liulishuo.kion.util.lesson.CurrentLessonState

internal class QuestionSummariesObserver2(private val activity: BoosterNoLevelDetailActivity):
    Observer<QuestionSummariesInPkgResp> {

    override fun onChanged(t: QuestionSummariesInPkgResp) {
        // A null summaries list leaves the previously cached ids unchanged.
        t.questionSummaries?.map { it.questionId }?.let {
            CurrentLessonState.cachedIds = it
        }
        activity.updateUI(t)
    }
}
