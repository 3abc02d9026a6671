package com.liulishuo.kion.module.question.booster

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.liulishuo.engzo.lingorecorder.LingoRecorder
import com.liulishuo.kion.AppTest
import com.liulishuo.kion.R
import com.liulishuo.kion.customview.VoiceTestStatusView
import com.liulishuo.kion.module.question.booster.ui.activity.paper.paperlist.BoosterPaperListActivity
import com.liulishuo.kion.module.question.booster.ui.activity.question.paper.BoosterPaperQuestionActivity
import com.liulishuo.kion.module.question.booster.ui.activity.question.paper.submit.BoosterPaperSubmittingActivity
import com.liulishuo.kion.module.question.booster.ui.activity.question.paper.voicetest.BoosterPaperQuestionVoiceTestActivity
import com.liulishuo.kion.module.question.booster.ui.fragment.question.paper.jiangsu.GuidedRecordFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import java.util.concurrent.TimeUnit

/** A mock paper's guided read-aloud (READ_AFTER_2), answered through to submit. */
@RunWith(RobolectricTestRunner::class)
class BoosterPaperReadAloudTest {

    @Before
    fun signedOut() = AppTest.reset()

    private val app get() = RuntimeEnvironment.getApplication()

    private val host by lazy { Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get() }

    /** The next screen started while the timed steps run on, the clock moving [stepMs] a round; fails after a minute. */
    private fun nextAfterSteps(stepMs: Long): Intent {
        val end = System.currentTimeMillis() + 60000
        while (true) {
            check(System.currentTimeMillis() < end) { "timed out waiting for the next screen" }
            ShadowLooper.idleMainLooper(stepMs, TimeUnit.MILLISECONDS); Thread.sleep(20)
            shadowOf(app).nextStartedActivity?.let { return it }
        }
    }

    @Test
    fun aGuidedReadAloudIsRecordedThroughToSubmit() {
        AppTest.signIn("13800001401", "kion1234")
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        LingoRecorder.setInputFile(AppTest.speech(1500))
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(200, 0) }
        BoosterPaperListActivity.start(host, "1401")
        val pager = open(BoosterPaperListActivity::class.java, next()).findViewById<ViewPager2>(R.id.viewPager2)
        await("papers") { pager.adapter?.itemCount?.takeIf { it == 3 } }
        pager.setCurrentItem(2, false)
        val rv = pager.getChildAt(0) as RecyclerView
        pastFastClick()
        await("its cover") { rv.measure(0, 0); rv.layout(0, 0, 1000, 1000); rv.findViewHolderForAdapterPosition(2) }.itemView.performClick()
        val voice = next()
        assertEquals("u1401_m1401", voice.getStringExtra("key_student_assignment_id"))
        open(BoosterPaperQuestionVoiceTestActivity::class.java, voice).findViewById<VoiceTestStatusView>(R.id.view_voice_test).eventCallBack!!.jumpToAssignmentActivity()
        ShadowChoreographer.setPaused(true)
        try {
            val paper = next().let { assertEquals(BoosterPaperQuestionActivity::class.java.name, it.component?.className); open(BoosterPaperQuestionActivity::class.java, it) }
            await("the read-aloud page") { ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
                paper.supportFragmentManager.fragments.filterIsInstance<GuidedRecordFragment>().firstOrNull() }
            val submitting = nextAfterSteps(1000) // intro, 60 s to prepare, the recording
            assertEquals(BoosterPaperSubmittingActivity::class.java.name, submitting.component?.className)
            val done = open(BoosterPaperSubmittingActivity::class.java, submitting)
            await("the paper sent") { ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); done.isFinishing.takeIf { it } }
        } finally { ShadowChoreographer.setPaused(false) }
        val u = AppTest.server.users["13800001401"]!!
        synchronized(AppTest.server) {
            assertTrue(u.getAsJsonObject("answers").getAsJsonObject("u1401_m1401").getAsJsonObject("q1401").getAsJsonArray("answers")[0].asJsonObject
                .getAsJsonArray("partAnswers")[0].asJsonObject.getAsJsonObject("singleAudioAnswer").has("audioUrl"))
            assertTrue(u.getAsJsonObject("submitted").has("u1401_m1401"))
        }
    }
}
