package com.liulishuo.kion.module.home.fragment.second.learn

import android.os.Bundle
import com.coorchice.library.SuperTextView
import com.liulishuo.kion.R
import com.liulishuo.kion.base.view.clickWithTrigger
import com.liulishuo.kion.module.home.fragment.second.learn.base.NoPurchaseTestedFragment

class BoosterShareFragment : NoPurchaseTestedFragment() {

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        requireView().findViewById<SuperTextView>(R.id.stvShareToWechat).clickWithTrigger {
            // Unlike the other share button, this one only reloads the home tab (homeFragment). It
            // does nothing when homeFragment is null.
            homeFragment?.bindListeners()
        }

    }

}
