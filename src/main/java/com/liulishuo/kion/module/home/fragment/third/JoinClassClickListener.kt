/*
 * Opens the join-class screen through the fragment, which also tracks the action, then reports the
 * click.
 */
package com.liulishuo.kion.module.home.fragment.third

import android.view.View
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class JoinClassClickListener(
    private val fragment: HomeThirdTabFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.openJoinClass()
        ViewClickReporter.reportClick(v)
    }

}
