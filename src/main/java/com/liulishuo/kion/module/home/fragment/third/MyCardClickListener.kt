/*
 * Opens the card activation screen through the fragment, which also tracks the action, then
 * reports the click.
 */
package com.liulishuo.kion.module.home.fragment.third

import android.view.View
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class MyCardClickListener(
    private val fragment: HomeThirdTabFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.openActiveCard()
        ViewClickReporter.reportClick(v)
    }

}
