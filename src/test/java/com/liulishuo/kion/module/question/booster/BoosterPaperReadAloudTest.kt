/*
 * Drives a signed-in user through the third mock paper of a booster package until the paper is
 * submitted. Before it starts, microphone permission is granted, recorded speech is fed to the
 * recorder and every played audio is reported as short. Animation frames are held by
 * withTimedSteps, so the test moves the main looper clock itself: first until the guided-record
 * page shows, then in one-second rounds through the question's timed steps until the submitting
 * screen starts. Once that screen finishes, the stub server's stored user record is read under its
 * lock to check the part answer's audio URL and the submitted mark.
 */
package com.liulishuo.kion.module.question.booster

import com.liulishuo.engzo.lingorecorder.LingoRecorder
import com.liulishuo.kion.AppTest
import com.liulishuo.kion.module.question.booster.ui.activity.question.paper.BoosterPaperQuestionActivity
import com.liulishuo.kion.module.question.booster.ui.activity.question.paper.submit.BoosterPaperSubmittingActivity
import com.liulishuo.kion.module.question.booster.ui.fragment.question.paper.jiangsu.GuidedRecordFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import com.liulishuo.kion.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import java.util.concurrent.TimeUnit

/** A mock paper's guided read-aloud (READ_AFTER_2), answered through to submit. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h640dp") // a phone's screen, on which the pages are checked readable
class BoosterPaperReadAloudTest {

    @Before
    fun signedOut() = AppTest.reset()

    private val app get() = RuntimeEnvironment.getApplication()

    private val host by lazy { Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get() }


    @Test
    fun aGuidedReadAloudIsRecordedThroughToSubmit() {
        AppTest.signIn("13800001401", "kion1234")
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        LingoRecorder.setInputFile(AppTest.speech(1500))
        // Every media file is reported with a 200 ms duration and no preparation delay, so each
        // prompt plays out within a few clock rounds.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(200, 0) }
        startThirdPaper(host, "1401", "u1401_m1401")
        withTimedSteps {
            val paper = follow(BoosterPaperQuestionActivity::class.java)
            // Each try moves the paused clock 200 ms before looking for the fragment, because the
            // page appears only after timed steps.
            await("the read-aloud page") { ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
                paper.supportFragmentManager.fragments.filterIsInstance<GuidedRecordFragment>().firstOrNull() }
            // At 1000 ms a round, the 60 s preparation takes about 60 rounds, well inside
            // nextAfterSteps' one-minute wall-clock limit, since each round sleeps only 20 ms.
            val submitting = nextAfterSteps(1000, paper) // intro, 60 s to prepare, the recording
            assertEquals(BoosterPaperSubmittingActivity::class.java.name, submitting.component?.className)
            val done = open(BoosterPaperSubmittingActivity::class.java, submitting)
            await("the paper sent") { ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); done.isFinishing.takeIf { it } }
        }
        val u = AppTest.server.users["13800001401"]!!
        // The answer tree is read under the server object's monitor, the same lock the rules test
        // takes when it edits the server's data.
        synchronized(AppTest.server) {
            assertTrue(u.getAsJsonObject("answers").getAsJsonObject("u1401_m1401").getAsJsonObject("q1401").getAsJsonArray("answers")[0].asJsonObject
                .getAsJsonArray("partAnswers")[0].asJsonObject.getAsJsonObject("singleAudioAnswer").has("audioUrl"))
            assertTrue(u.getAsJsonObject("submitted").has("u1401_m1401"))
        }
    }
}
