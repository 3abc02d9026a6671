/*
 * Runs three steps per click: an analytics event, a web page for the question, and a click report
 * for the view.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.question.bank.listening

import android.view.View
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.module.web.WebUrl
import com.liulishuo.kion.module.web.WebViewActivity
import com.liulishuo.thanos.user.behavior.ViewClickReporter

/**
 * Tracks the "show answer" click and opens the answer page of the question.
 */
internal class ShowAnswerClickListener(
    private val activity: BoosterBankListeningExerciseQuestionActivity,
    private val questionId: String
) : View.OnClickListener {

    override fun onClick(v: View) {
        // pkgId is read from the activity at click time, but questionId is fixed when the listener
        // is built.
        activity.trackEvent(
            UmsAction.CLICK_BOOSTER_LISTEN_SHOW_ANSWER,
            "pkg_id" to activity.pkgId,
            "question_id" to questionId
        )

        WebViewActivity.start(activity, WebUrl.questionAnswer(questionId))
        ViewClickReporter.reportClick(v)
    }
}
