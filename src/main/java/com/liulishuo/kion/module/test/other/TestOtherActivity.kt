/*
 * Works as a debug menu screen: initView binds each button in activity_test_other to an action,
 * and nearly every action opens one test screen. Most buttons get a small listener class that
 * holds this activity and calls ViewClickReporter after it launches. The last three buttons use
 * the click extension with a lambda instead. The Firebase button deliberately throws.
 */
package com.liulishuo.kion.module.test.other

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import com.liulishuo.kion.AppResources.ViewIds
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.base.view.click
import com.liulishuo.kion.module.test.other.child.TestAnimActivity
import com.liulishuo.kion.module.test.other.child.TestProgressBarInDialogActivity
import com.liulishuo.kion.module.test.other.child.TestShadowActivity
import com.liulishuo.kion.util.LogUtil

class TestOtherActivity : BaseActivity() {
    /**
     * Needs only a Context, so callers can open the menu without knowing about BaseActivity.
     */
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, TestOtherActivity::class.java))
        }
    }

    /**
     * This layout must contain every ViewIds button that initView looks up. findViewById returns
     * null for a missing id, and the following setOnClickListener or click call then throws.
     */
    override val layoutResId: Int
        get() = R.layout.activity_test_other

    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.centerTitle("低频测试")
        toolbarLayout.showNavIcon()
    }

    /**
     * Every listener class is built with this activity so it can launch its screen from it.
     * NoOpClickListener is a shared object and needs no activity.
     */
    override fun initView(savedInstanceState: Bundle?) {
        findViewById<Button>(ViewIds.btnWebDebug).setOnClickListener(ZxingClickListener(this))
        findViewById<Button>(ViewIds.btnAssignmentsAsyncTaskTest).setOnClickListener(NoOpClickListener)
        findViewById<Button>(ViewIds.btnFontSize).setOnClickListener(TextViewHeightClickListener(this))
        findViewById<Button>(ViewIds.btnDebugNet).setOnClickListener(DebugNetworkClickListener(this))
        findViewById<Button>(ViewIds.btnTestMarkdown).setOnClickListener(MarkdownClickListener(this))
        findViewById<Button>(ViewIds.btnFirebaseForceCrash)
            .click {
                // Deliberately crashes to test crash reporting
                emptyList<Any>()[400]
                LogUtil.debugTagged(tagName, "test for changelog")
                LogUtil.debugTagged(tagName, "test for changelog 11 merge from dev ")
                LogUtil.debugTagged(tagName, "test for changelog 22 merge from other ")
            }
        findViewById<Button>(ViewIds.btnWaveform).setOnClickListener(WaveformClickListener(this))
        findViewById<Button>(ViewIds.btnLottie).setOnClickListener(LottieClickListener(this))
        findViewById<Button>(ViewIds.btnBoosterPaper).setOnClickListener(BoosterPaperClickListener(this))
        findViewById<Button>(ViewIds.btnRegionChoose).setOnClickListener(
            RegionChooseClickListener(
                this
            )
        )
        findViewById<Button>(ViewIds.btnLingoPlayer).setOnClickListener(LingoPlayerClickListener(this))
        findViewById<Button>(ViewIds.btnTestRealm).setOnClickListener(RealmClickListener(this))
        findViewById<Button>(ViewIds.btnTestRetrofit).setOnClickListener(RetrofitClickListener(this))
        // These three buttons use the click extension with a lambda that has this activity in
        // scope. Unlike the listener classes, the lambdas make no ViewClickReporter call
        // themselves.
        findViewById<Button>(ViewIds.btnTestProgressBar).click {
            TestProgressBarInDialogActivity.start(this)
        }
        findViewById<Button>(ViewIds.btnShadow).click {
            TestShadowActivity.start(this)
        }
        findViewById<Button>(ViewIds.btnTestAnim).click {
            TestAnimActivity.start(this)
        }
    }

}
