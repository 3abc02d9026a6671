/*
 * Routes the previous button to the current fragment's first action, then reports the click; with
 * no current fragment only the report happens.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.question.base

import android.view.View

import com.liulishuo.thanos.user.behavior.ViewClickReporter

//上一题点击监听
internal class PreviousClickListener(private val activity: BaseBoosterQuestionActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        activity.currentFragment?.performFirstAction()

        ViewClickReporter.reportClick(v)
    }
}
