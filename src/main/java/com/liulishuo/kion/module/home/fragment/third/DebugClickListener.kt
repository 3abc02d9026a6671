package com.liulishuo.kion.module.home.fragment.third

import android.view.View
import com.liulishuo.kion.module.test.KionDebugActivity
import com.liulishuo.thanos.user.behavior.ViewClickReporter

/**
 * 打开调试页
 */
class DebugClickListener(
        private val fragment: HomeThirdTabFragment
) :
    View.OnClickListener {

    override fun onClick(v: View) {
        // The activity the fragment is attached to, not fragment.context.
        KionDebugActivity.start(fragment.requireActivity())

        ViewClickReporter.reportClick(v)
    }
}
