/*
 * Runs the pre-test variant of the paper question screen. It loads pretest questions through the
 * view model, then builds fragments and the pager from the result. When the last question is
 * submitted, it hands off to the submitting screen and closes itself; exit prompts use the booster
 * exit message.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.question.paper

import android.content.Context
import android.content.Intent

import com.liulishuo.kion.R
import com.liulishuo.kion.module.question.booster.ui.activity.question.paper.submit.PreTestBoosterPaperSubmittingActivity

class BoosterPaperPreTestQuestionActivity : BoosterPaperQuestionActivity() {

    companion object {
        /**
         * Packs the assignment id, the continue flag and the web-report flag as extras under these
         * keys; fromWebReport defaults to false.
         */
        fun start(context: Context, studentAssignmentId: String, isContinue: Boolean, fromWebReport: Boolean = false) {
            context.startActivity(Intent(context, BoosterPaperPreTestQuestionActivity::class.java).apply {
                putExtra("key_student_assignment_id", studentAssignmentId)
                putExtra("key_is_continue", isContinue)
                putExtra("key_from_web_report", fromWebReport)
            })
        }
    }

    override fun startDownloadResource() {
        // Three callbacks: progress updates the loading view, success builds the pages, and
        // failure shows the hide view.
        boosterQuestionPaperViewModel.loadPretestQuestion(
            { progress ->
                multiStatusLayout.showProgress(progress, "正在载入课程")
            },
            {
                studentAssignmentId = it.studentAssignmentId
                multiStatusLayout.hindAll()
                //当前位置不超过最后一题
                if ((this@BoosterPaperPreTestQuestionActivity).currentIndex >= lastQuestionIndex) {
                    (this@BoosterPaperPreTestQuestionActivity).currentIndex = lastQuestionIndex
                }

                // currentIndex has been clamped just above, so a saved index of 12 with
                // lastQuestionIndex 9 resumes at 9.
                initFragments(it)

                // Reset after initFragments so the adapter reads the newly built fragmentList.
                resetViewPager()
            },
            {
                multiStatusLayout.showHideView()
            })
    }

    override fun submittedLastQuestion() {
        PreTestBoosterPaperSubmittingActivity.launch(
            this@BoosterPaperPreTestQuestionActivity,
            studentAssignmentId,
            getQuestionCount()
        )
        // Closes this screen so the submitting screen takes its place.
        finish()
    }

    override fun getExitMessage(): String = getString(R.string.message_exit_booster)
}
