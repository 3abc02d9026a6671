/*
 * Test screen for a LingoAudioPlayer. On setup it reads the durations of two asset audio files and
 * writes them to the debug log. A button tap then prepares the player with a URI from
 * `getConcatUri`, built from the silence URI string given twice. The player is a local of
 * initView, kept alive only by the click lambda and the listener that both reference it.
 */
package com.liulishuo.kion.module.test.other.child

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.base.view.clickWithTrigger
import com.liulishuo.kion.module.question.assignment.viewmodel.IAssignmentAudioUri
import com.liulishuo.kion.util.LogUtil
import com.liulishuo.kion.util.MediaUtils
import com.liulishuo.lingoplayer.LingoAudioPlayer
import com.liulishuo.lingoplayer.uri.LlsUriFactory

class TestLingoPlayerActivity : BaseActivity(), IAssignmentAudioUri {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, TestLingoPlayerActivity::class.java))
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        val lingoPlayer = LingoAudioPlayer(this)
        LlsUriFactory.assetUri("intro_essay_to_read.mp3")
        LlsUriFactory.assetUri("silence6.mp3")
        // Both durations are used only in the log lines below; neither affects the URI the player
        // prepares.
        val immediateSilenceDuration = MediaUtils.readAssetDuration(this, "silence6.mp3")
        val essayToReadDuration = MediaUtils.readAssetDuration(this, "intro_essay_to_read.mp3")
        LogUtil.debugTagged(
            tagName,
            "lll real duration = ${getTwiceDuration(essayToReadDuration) + 1000}"
        )
        LogUtil.debugTagged(
            tagName,
            "lll real duration silenceDuration = $immediateSilenceDuration"
        )

        // The silence URI is passed as a string because getConcatUri takes strings here.
        val silenceSString = getSilenceUri().toString()

        val button: Button = findViewById(R.id.audioPlayerView)
        // Each tap calls `prepare` again with the same concatenated source, so repeated taps
        // re-prepare the same audio.
        button.clickWithTrigger {
            lingoPlayer.prepare(
                getConcatUri(silenceSString, silenceSString)
            )
        }
        // Clicks are delivered only after initView returns, so the listener is attached before any
        // `prepare` call can run despite being added after the click handler.
        lingoPlayer.addListener(LingoPlayerListener(this, lingoPlayer))
    }

    var timeStamp = 0L
    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.showNavIcon()
        toolbarLayout.centerTitle("lingo player 测试")
    }

    override val layoutResId: Int
        get() = R.layout.activity_test_lingo_player
}
