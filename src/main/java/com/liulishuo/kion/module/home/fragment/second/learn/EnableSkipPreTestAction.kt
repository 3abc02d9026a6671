/*
 * Re-enables the pre-test fragment's skip button when its skip request finishes by success, error
 * or disposal.
 */
package com.liulishuo.kion.module.home.fragment.second.learn

import com.coorchice.library.SuperTextView
import com.liulishuo.kion.R
import io.reactivex.functions.Action

internal class EnableSkipPreTestAction(private val fragment: BoosterPreTestFragment) : Action {

    override fun run() {
        fragment.requireView().findViewById<SuperTextView>(R.id.stvSkipPreTest).isEnabled = true
    }

}
