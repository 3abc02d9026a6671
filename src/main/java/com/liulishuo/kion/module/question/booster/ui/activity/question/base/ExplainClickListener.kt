/*
 * Routes the explanation button to the current fragment's fifth action, then reports the click;
 * with no current fragment only the report happens.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.question.base

import android.view.View

import com.liulishuo.thanos.user.behavior.ViewClickReporter

//解析点击监听
internal class ExplainClickListener(private val activity: BaseBoosterQuestionActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        activity.currentFragment?.performFifthAction()

        ViewClickReporter.reportClick(v)
    }
}
