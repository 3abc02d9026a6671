/*
 * Routes the report button to the current fragment's fourth action, then reports the click; with
 * no current fragment only the report happens.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.question.base

import android.view.View

import com.liulishuo.thanos.user.behavior.ViewClickReporter

//举报点击监听
internal class ReportClickListener(private val activity: BaseBoosterQuestionActivity) : View.OnClickListener{

    override fun onClick(v: View) {
        activity.currentFragment?.performFourthAction()

        ViewClickReporter.reportClick(v)
    }
}
