/*
 * Opens the nickname editor when a context is available and tracks CLICK_NAME even without one.
 * The fragment re-reads the nickname from UserSession when it becomes visible again.
 */
package com.liulishuo.kion.module.home.fragment.third

import android.view.View
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.module.setting.activity.EditNicknameActivity
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class NickNameClickListener(
    private val fragment: HomeThirdTabFragment
): View.OnClickListener {

    override fun onClick(v: View) {
        fragment.context?.let { EditNicknameActivity.start(it) }
        fragment.trackAction(UmsAction.CLICK_NAME)
        ViewClickReporter.reportClick(v)
    }

}
