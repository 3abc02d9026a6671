/*
 * Reacts to the status layout's retry by showing loading and restarting the activity's resource
 * download; status changes themselves are ignored.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.question.base

import com.liulishuo.kion.customview.statusview.some.MultiStatusListener
import com.liulishuo.kion.customview.statusview.some.StatusLayoutEnum

//问题状态监听
class QuestionStatusListener(private val activity: BaseBoosterQuestionActivity) : MultiStatusListener {

    override fun onChange(oldViewStatus: StatusLayoutEnum, newViewStatus: StatusLayoutEnum) {}

    override fun onRetry() {
        activity.multiStatusLayout.showLoading()
        activity.startDownloadResource()
    }
}
