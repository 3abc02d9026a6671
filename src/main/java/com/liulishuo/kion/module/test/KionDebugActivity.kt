/*
 * Builds a debug screen where everything is wired in initView. The toolbar shows the current API
 * mode, and a button label shows whether debug mode is on. Three switches show and edit shared
 * debug flags, two buttons step a read timeout saved to the debug config, and the remaining
 * buttons launch test screens. The activity reads no intent extras and loads nothing in initData,
 * and other code opens it through start with any Context.
 */
package com.liulishuo.kion.module.test

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.Switch
import android.widget.TextView
import com.liulishuo.kion.R
import com.liulishuo.kion.ViewIds
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.base.config.DebugConfig
import com.liulishuo.kion.base.config.EnvResolver
import com.liulishuo.kion.base.view.click
import com.liulishuo.kion.customview.EAudioAnswerStatusView
import com.liulishuo.kion.module.test.other.TestOtherActivity

class KionDebugActivity : BaseActivity() {
    /**
     * Left empty because the screen needs no extras.
     */
    override fun parseIntent(intent: Intent, savedInstanceState: Bundle?) {

    }

    override val layoutResId: Int
        get() = R.layout.activity_debug

    /**
     * The right-hand toolbar text is the API mode of the current app environment, shown in green
     * with no click handler.
     */
    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.showNavIcon()
            .centerTitle("Debug")
            .setRightText(DebugConfig.appEnv.apiMode, R.color.colorGreen, null)
    }

    companion object {
        /**
         * Works from any Context. No flags are added to the intent.
         */
        fun start(context: Context) {
            val intent = Intent(context, KionDebugActivity::class.java)
            context.startActivity(intent)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        val textView = findViewById<Button>(ViewIds.id.btnTestBuildConfig)
        // The label is computed once when the view is built and is not refreshed later.
        textView.text = "isDebugMode = ${EnvResolver.isDebugMode()}"

        // Each switch is set to the current flag value before its listener is attached. Because of
        // this order, the initial assignment does not pass through the listener.
        findViewById<Switch>(ViewIds.id.switchEncode).apply {
            isChecked = DebugConfig.openEncode
        }
        findViewById<Switch>(ViewIds.id.switchEncode).setOnCheckedChangeListener(EncodeSwitchListener)
        findViewById<Switch>(ViewIds.id.switchAssignmentTest).apply {
            isChecked = DebugConfig.submitAssignmentFromCache
        }
        findViewById<Switch>(ViewIds.id.switchAssignmentTest).setOnCheckedChangeListener(
            AssignmentTestSwitchListener
        )
        findViewById<Switch>(ViewIds.id.switchAccelerate).apply {
            isChecked = EAudioAnswerStatusView.isDebugAccelerate
        }
        findViewById<Switch>(ViewIds.id.switchAccelerate).setOnCheckedChangeListener(
            AccelerateSwitchListener
        )
        // Read timeout is adjusted in steps of 15, kept above 15 and below 120
        var timeout = DebugConfig.debugReadTimeout
        // The local timeout is captured by both click lambdas, so they share one counter. Each tap
        // updates the label and then writes the new value back to the config.
        findViewById<TextView>(ViewIds.id.tvReadTimeout).text = timeout.toString()
        findViewById<Button>(ViewIds.id.btnDec).click {
            // A tap does nothing once the value is 15 or less. Otherwise the value drops by 15, so
            // 45 becomes 30.
            if (timeout <= 15) return@click
            timeout -= 15
            findViewById<TextView>(ViewIds.id.tvReadTimeout).text = timeout.toString()
            DebugConfig.debugReadTimeout = timeout
        }
        findViewById<Button>(ViewIds.id.btnInc).click {
            // A tap does nothing once the value is 120 or more. Otherwise the value rises by 15,
            // so 105 becomes 120 and the next tap is ignored.
            if (timeout >= 120) return@click
            timeout += 15
            findViewById<TextView>(ViewIds.id.tvReadTimeout).text = timeout.toString()
            DebugConfig.debugReadTimeout = timeout
        }
        findViewById<Button>(ViewIds.id.btnOther).click {
            TestOtherActivity.start(this)
        }
        // Each of these buttons gets its own listener object that holds this activity, launches
        // one test screen and reports the click.
        findViewById<Button>(ViewIds.id.btnChunking).setOnClickListener(ChunkingClickListener(this))
        findViewById<Button>(ViewIds.id.btnAssignmentsTest).setOnClickListener(
            AssignmentsTestClickListener(this)
        )

        findViewById<Button>(ViewIds.id.btnBooster).setOnClickListener(BoosterClickListener(this))
        findViewById<Button>(ViewIds.id.btnBoosterPaper).setOnClickListener(OpenBoosterPaperListener(this))
        findViewById<Button>(ViewIds.id.btnBoosterFurtherLearn).setOnClickListener(
            OpenFurtherLearnListListener(this)
        )
        findViewById<Button>(ViewIds.id.btnQuestionAnalysis).setOnClickListener(
            OpenQuestionAnalysisListener(this)
        )
        findViewById<Button>(ViewIds.id.btnEduyun).setOnClickListener(OpenEduyunRouterListener(this))

        // This button only reports the click. It opens nothing.
        findViewById<Button>(ViewIds.id.btnTestFunction).setOnClickListener(ClickTrackingListener)
    }

    /**
     * Left empty because all the state this screen shows is read in initView.
     */
    override fun initData() {

    }

}
