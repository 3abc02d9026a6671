/*
 * Routes the show-answer button to the current fragment's third action, then reports the click;
 * with no current fragment only the report happens.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.question.base

import android.view.View

import com.liulishuo.thanos.user.behavior.ViewClickReporter

//显示答案点击监听
internal class ShowAnswerClickListener(private val activity: BaseBoosterQuestionActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        activity.currentFragment?.performThirdAction()

        ViewClickReporter.reportClick(v)
    }
}
