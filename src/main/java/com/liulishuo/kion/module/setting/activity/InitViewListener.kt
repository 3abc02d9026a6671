/*
 * Handles a tap on the clear-cache row. It opens a confirm dialog whose listener,
 * ClearCacheConfirmListener, receives this object and through it the activity, then reports the
 * click.
 */
package com.liulishuo.kion.module.setting.activity

import android.view.View
import com.liulishuo.kion.util.dialog.DialogUtil
import com.liulishuo.thanos.user.behavior.ViewClickReporter

/**
 * The clear-cache row of SettingActivity: asks first; ClearCacheConfirmListener does the clearing.
 */
class InitViewListener internal constructor(internal val activity: SettingActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        DialogUtil.showCommonCommitDialog(activity, "确定清除缓存吗？", ClearCacheConfirmListener(this))
        ViewClickReporter.reportClick(view)
    }
}
