/*
 * Click handler that cancels the given animator set, then reports the click.
 */
package com.liulishuo.kion.module.chunking.ui.fragment

import android.animation.AnimatorSet
import android.view.View
import com.liulishuo.thanos.user.behavior.ViewClickReporter

class CancelAnimatorClickListener(private val animator: AnimatorSet) :
    View.OnClickListener {

    override fun onClick(v: View) {
        animator.cancel()
        ViewClickReporter.reportClick(v)
    }
}
