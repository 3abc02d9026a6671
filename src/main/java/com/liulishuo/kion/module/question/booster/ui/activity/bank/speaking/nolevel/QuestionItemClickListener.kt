/*
 * Handles a tap on a question inside a package. It first writes the package, question, title and
 * difficulty into the shared CurrentLessonState. A finished question then opens its report page.
 * An unfinished one opens the speaking screen, but only if the record-audio permission check
 * passes.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.nolevel

import android.view.View
import com.liulishuo.kion.data.server.booster.QuestionSummariesInPkgResp
import com.liulishuo.kion.module.question.booster.ui.activity.question.bank.speaking.BoosterBankSpeakingQuestionActivity
import com.liulishuo.kion.module.web.WebUrl
import com.liulishuo.kion.module.web.WebViewActivity
import com.liulishuo.kion.util.lesson.CurrentLessonState
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class QuestionItemClickListener(
    private val summary: QuestionSummariesInPkgResp.QuestionSummaries,
    private val activity: BoosterNoLevelDetailActivity): View.OnClickListener {

    override fun onClick(v: View) {
        v.isSelected = true

        // This flag is set before either branch runs, so it stays set even when the permission
        // check stops navigation.
        CurrentLessonState.hasPendingSync = true

        CurrentLessonState.currentPkgId = activity.pkgId
        CurrentLessonState.currentQuestionIdId = summary.questionId
        CurrentLessonState.studentShsebpId = activity.studentShsebpId.toString()
        CurrentLessonState.currentTitle = summary.title
        CurrentLessonState.currentDifficulty = summary.difficulty.toString()

        if (summary.done) {
            WebViewActivity.start(
                activity,
                WebUrl.buildBoosterReportUrl(activity.studentShsebpId.toString(), summary.questionId)
            )
        } else if (activity.checkRecordAudioPermission()){
            BoosterBankSpeakingQuestionActivity.start(activity, activity.pkgId, summary.questionId, activity.studentShsebpId.toString())
        }

        ViewClickReporter.reportClick(v)
    }
}
