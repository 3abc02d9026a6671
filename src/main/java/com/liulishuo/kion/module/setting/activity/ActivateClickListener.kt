/*
 * Asks the user to confirm the chosen exam region before a card code is activated. The dialog
 * title quotes the region text in tvRegion at the moment of the click, and RegionConfirmCallback
 * does the binding once the user confirms.
 */
package com.liulishuo.kion.module.setting.activity

import android.view.View
import android.widget.EditText
import com.coorchice.library.SuperTextView
import com.liulishuo.kion.ViewIds
import com.liulishuo.kion.util.dialog.DialogUtil
import com.liulishuo.thanos.user.behavior.ViewClickReporter

/**
 * Both properties are internal so RegionConfirmCallback can read the activity and the card input
 * when the user confirms.
 */
internal class ActivateClickListener(
        internal val activity: ActiveCardActivity,
        internal val cardCodeInput: EditText
) : View.OnClickListener {
    override fun onClick(v: View?) {
        DialogUtil.showCommonCommitDialog(activity,
                title = "你选择的考试地区为${activity.findViewById<SuperTextView>(ViewIds.tvRegion).text}," +
                        "是否确认激活？", positiveText = "确认激活",
                callBackListener = RegionConfirmCallback(this))
        // The click is reported as soon as the dialog opens, whether or not the user goes on to
        // confirm.
        ViewClickReporter.reportClick(v)
    }
}
