/*
 * Renders a package's question results on the level detail screen each time a response arrives.
 * One pass over the summaries collects three things: the ids for CurrentLessonState, the 1-based
 * positions of questions scoring below the Good threshold, and whether every question is done. The
 * average score is always shown, while the pass/fail block and its tips appear only when all
 * questions are done. The grid adapter receives the list last.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.haslevel

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.liulishuo.kion.AppRes.ViewIds
import com.liulishuo.kion.R
import com.liulishuo.kion.data.server.booster.PkgQuestionScoreColorEnum
import com.liulishuo.kion.data.server.booster.QuestionSummariesInPkgResp
import com.liulishuo.kion.util.lesson.CurrentLessonState

internal class QuestionSummariesObserver(private val activity: BoosterBankSpeakingCategoryHasLevelDetailActivity) : Observer<QuestionSummariesInPkgResp> {
    override fun onChanged(it: QuestionSummariesInPkgResp) {
        val sort = StringBuffer()
        var allDone = true
        val questionIds = mutableListOf<String>()

        // With a null list nothing is collected: allDone stays true and an empty id list is
        // cached.
        it.questionSummaries?.forEachIndexed { index, item ->
            if (item.scoreInt < PkgQuestionScoreColorEnum.Good.minScore) {
                // Each position ends with a comma, so weak questions at index 0 and 2 give "1,3,".
                sort.append("${index + 1}").append(",")
            }
            questionIds.add(item.questionId)

            if (!item.done) {
                allDone = false
            }
        }

        CurrentLessonState.cachedIds = questionIds

        // The text colour comes from the enum matched to the integer average, while the shown text
        // is the display form of that score.
        val scoreColorEnum = PkgQuestionScoreColorEnum.getPkgQuestionScoreColorEnum(it.pkgAvgScoreInt)
        activity.findViewById<AppCompatTextView>(ViewIds.levelAvgScore).text = it.pkgAvgDisplayScore
        activity.findViewById<AppCompatTextView>(ViewIds.levelAvgScore).setTextColor(ContextCompat.getColor(activity, scoreColorEnum.colorTextResId))

        // 全部完成才展示平均得分率
        if (allDone) {
            activity.findViewById<ConstraintLayout>(ViewIds.avgScoreRootLayout).visibility = View.VISIBLE
            val status: String
            if (it.passed) {
                activity.findViewById<AppCompatTextView>(ViewIds.levelResult).setTextColor(ContextCompat.getColor(activity, R.color.colorTextGreen))
                status = "已通关"
            } else {
                activity.findViewById<AppCompatTextView>(ViewIds.levelResult).setTextColor(ContextCompat.getColor(activity, R.color.colorTextRed))
                status = "未通关"

                // Tips appear only for a failed package that has weak questions; for a passed
                // package, levelTips keeps whatever visibility it had.
                if (sort.isNotEmpty() && sort.length > 1) {
                    activity.findViewById<AppCompatTextView>(ViewIds.levelTips).visibility = View.VISIBLE
                    // The substring drops the trailing comma, so "1,3," is shown as 1,3.
                    activity.findViewById<AppCompatTextView>(ViewIds.levelTips).text = "优先提高第${sort.substring(0, sort.length - 1)}题可增加平均分值顺利闯关"
                } else {
                    activity.findViewById<AppCompatTextView>(ViewIds.levelTips).visibility = View.GONE
                }
            }
            activity.findViewById<AppCompatTextView>(ViewIds.levelResult).text = status
            activity.findViewById<AppCompatTextView>(ViewIds.pkgsLevelBtn).text = "平均得分率 ${it.pkgAvgDisplayScore}·$status"
        } else {
            activity.findViewById<ConstraintLayout>(ViewIds.avgScoreRootLayout).visibility = View.GONE
            activity.findViewById<AppCompatTextView>(ViewIds.levelTips).visibility = View.GONE
        }

        // If questionGridAdapter is null, this update is skipped.
        activity.questionGridAdapter?.setNewData(it.questionSummaries)
    }
}
