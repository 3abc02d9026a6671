/*
 * Handles each new question-list response for the detail screen: it caches the question ids in
 * CurrentLessonState, then hands the whole response to the activity to redraw.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.haslevel

import androidx.lifecycle.Observer
import com.liulishuo.kion.data.server.booster.QuestionSummariesInPkgResp
import com.liulishuo.kion.util.lesson.CurrentLessonState

/**
 * 设置题目列表
 *
 */
internal class DetailQuestionsObserver(private val activity: BoosterHasLevelDetailActivity) : Observer<QuestionSummariesInPkgResp> {
    override fun onChanged(it: QuestionSummariesInPkgResp) {
        // A null list leaves the previously cached ids in place.
        it.questionSummaries?.let {
            CurrentLessonState.cachedIds = it.map { it.questionId }
        }

        activity.updateUI(it)
    }
}
