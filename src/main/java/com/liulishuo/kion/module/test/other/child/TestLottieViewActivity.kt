/*
 * Preview screen that loads one Lottie animation into the view. The animation is the raw resource
 * held by `PkgQuestionScoreLockEnum.UnlockNearly`. The start button is handed to a
 * `LottieClickListener` built with this activity.
 */
package com.liulishuo.kion.module.test.other.child

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import com.airbnb.lottie.LottieAnimationView
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.data.server.booster.PkgQuestionScoreLockEnum
import com.liulishuo.kion.R

class TestLottieViewActivity : BaseActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, TestLottieViewActivity::class.java))
        }
    }

    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.centerTitle("Lottie Preview")
        toolbarLayout.showNavIcon()
    }

    override fun initView(savedInstanceState: Bundle?) {
        val view = findViewById<LottieAnimationView>(R.id.lottieAnimationView)
        // The animation is set during initView, before the button listener exists, so it is
        // already loaded into the view by the time the start button can be tapped.
        view.setAnimation(PkgQuestionScoreLockEnum.UnlockNearly.lottieFileRawRes)
        findViewById<Button>(R.id.btnStart).setOnClickListener(LottieClickListener(this))
    }

    override val layoutResId: Int
        get() = R.layout.layout_test_lottie_view
}
