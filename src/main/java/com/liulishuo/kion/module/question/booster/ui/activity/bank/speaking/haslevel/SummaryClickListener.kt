/*
 * Opens one question from a package's summary list. A finished question shows its report in a web
 * view, and an unfinished one starts the speaking question screen. The activity supplies the
 * package id and the student's id for both routes.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.haslevel

import android.view.View
import com.liulishuo.kion.data.server.booster.QuestionSummariesInPkgResp
import com.liulishuo.kion.module.question.booster.ui.activity.question.bank.speaking.BoosterBankSpeakingQuestionActivity
import com.liulishuo.kion.module.web.WebUrl
import com.liulishuo.kion.module.web.WebViewActivity
import com.liulishuo.kion.util.lesson.CurrentLessonState
import com.liulishuo.thanos.user.behavior.ViewClickReporter
import kotlin.jvm.internal.Ref

class SummaryClickListener(private val summary: QuestionSummariesInPkgResp.QuestionSummaries, private val activity: BoosterHasLevelDetailActivity, private val position: Int, private val buffer: StringBuffer, private val flag: Ref.BooleanRef) : View.OnClickListener {

    override fun onClick(v: View) {
        v.isSelected = true

        summary.let {
            // Before the report opens, the current package, question and student are stored in
            // CurrentLessonState, and the pending sync flag is cleared.
            if (it.done) {
                CurrentLessonState.hasPendingSync = false
                CurrentLessonState.currentPkgId = activity.pkgId
                CurrentLessonState.currentQuestionIdId = it.questionId
                CurrentLessonState.studentShsebpId = activity.studentShsebpId.toString()

                WebViewActivity.start(activity, WebUrl.buildBoosterReportUrl(activity.studentShsebpId.toString(), it.questionId))

            } else {
                // Without record permission nothing opens. return@let leaves only the lambda, so
                // the click is still reported and the view stays selected.
                if (!activity.checkRecordAudioPermission()) {
                    return@let
                }

                BoosterBankSpeakingQuestionActivity.start(activity, activity.pkgId, it.questionId, activity.studentShsebpId.toString())
            }
        }
        ViewClickReporter.reportClick(v)
    }

}
