/*
 * Handles each summaries response for the category activity: it stores the question ids in
 * CurrentLessonState and passes the summaries to the activity's list adapter.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.nolevel

import androidx.lifecycle.Observer
import com.liulishuo.kion.data.server.booster.QuestionSummariesInPkgResp
import com.liulishuo.kion.util.lesson.CurrentLessonState

internal class QuestionSummariesObserver(
    private val activity: BoosterBankSpeakingCategoryNoLevelDetailActivity
) : Observer<QuestionSummariesInPkgResp> {
    override fun onChanged(resp: QuestionSummariesInPkgResp) {
        // A null summary list leaves the previously cached ids in place.
        resp.questionSummaries?.map { it.questionId }?.let {
            CurrentLessonState.cachedIds = it
        }
        // Skipped when the activity has no adapter yet.
        activity.questionListAdapter?.setNewData(resp.questionSummaries)
    }
}
