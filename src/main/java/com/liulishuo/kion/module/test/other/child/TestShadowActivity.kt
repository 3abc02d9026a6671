/*
 * Debug screen that puts a black shadow on a single text view by passing it to
 * ShadowDrawable.applyShadow while the view is set up.
 */
package com.liulishuo.kion.module.test.other.child

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.base.view.dpToPx
import com.liulishuo.kion.customview.shadow.ShadowDrawable
import kotlinx.android.synthetic.main.activity_test_shadow.*

class TestShadowActivity : BaseActivity() {
    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.showNavIcon()
        toolbarLayout.centerTitle("阴影")
    }

    @SuppressLint("WrongConstant")
    override fun initView(savedInstanceState: Bundle?) {
        // Runs inside initView, so the shadow is applied once each time the activity is created.
        // The two sizes go through dpToPx and the last two arguments are zero.
        ShadowDrawable.applyShadow(
            textView,
            Color.BLACK,
            dpToPx(14),
            dpToPx(8),
            0,
            0
        )
    }

    override val layoutResId: Int
        get() = R.layout.activity_test_shadow

    companion object {
        fun start(context: Context) {
            with(context) {
                startActivity(Intent(this, TestShadowActivity::class.java))
            }
        }
    }

}
