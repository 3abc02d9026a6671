/*
 * Robolectric tests of chunking rules. The first checks that a repeat requested through
 * KionJSHandler reads the open question again in the same activity and replaces the answer the
 * server holds. The second checks that a chunking started for a question id the server lacks
 * leaves ChunkingViewModel in its error state. The third checks that a TimeMachine with a timed
 * step followed by a block step runs the block only once, even after a resume.
 */
package com.liulishuo.kion.module.chunking

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.liulishuo.engzo.lingorecorder.LingoRecorder
import com.liulishuo.kion.AppTest
import com.liulishuo.kion.common.timemachine.TimeMachine
import com.liulishuo.kion.module.chunking.ui.activity.sr.BoosterSRChunkingActivity
import com.liulishuo.kion.module.chunking.viewmodel.ChunkingViewModel
import com.liulishuo.kion.module.chunking.viewmodel.ChunkingViewStatus
import com.liulishuo.kion.module.question.booster.await
import com.liulishuo.kion.module.question.booster.next
import com.liulishuo.kion.module.question.booster.nextAfterSteps
import com.liulishuo.kion.module.question.booster.open
import com.liulishuo.kion.module.question.booster.ui.activity.question.bank.speaking.BoosterBankSpeakingQuestionActivity
import com.liulishuo.kion.module.question.booster.ui.fragment.pagegroup.RaChunkingFragment
import com.liulishuo.kion.module.web.KionJSHandler
import com.liulishuo.kion.module.web.jsmodel.navigate.NavigateParamModel
import com.liulishuo.kion.util.lesson.CurrentLessonState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.liulishuo.kion.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import java.util.concurrent.TimeUnit

/** The rules the chunking jobs rest on: repeating from the report, a chunking the server does not hold. */
@RunWith(AppTestRunner::class)
class ChunkingRulesTest {

    /**
     * Runs before each test, so every test starts from the state that AppTest.reset leaves.
     */
    @Before
    fun signedOut() = AppTest.reset()

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * JUnit creates a new test instance for each test, so each test builds its own host
     * FragmentActivity on first use.
     */
    private val host by lazy { Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get() }

    /**
     * The TypeToken keeps the generic NavigateParamModel<Any> type that Gson would otherwise lose
     * to erasure. The parsed model then goes to navigate with host as the activity and a bare
     * Fragment.
     */
    private fun navigate(json: String) = KionJSHandler(host, Fragment(), null)
        .navigate(Gson().fromJson<NavigateParamModel<Any>>(json, object : TypeToken<NavigateParamModel<Any>>() {}.type))


    /**
     * Each extra is turned into a string, and the first one containing "questionId=" is returned.
     * Missing extras fail the !!, and having no matching extra makes first throw.
     */
    private fun reportUrl(report: Intent) = report.extras!!.keySet().map { "${report.extras!!.get(it)}" }.first { it.contains("questionId=") }

    @Test
    fun repeatFromTheReportReadsTheQuestionOnceMoreInTheSameScreen() {
        AppTest.signIn("13800001303", "kion1234")
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        LingoRecorder.setInputFile(AppTest.speech(3000))
        // ShadowMediaPlayer.MediaInfo(200, 0) makes every audio report a 200 ms duration with no
        // preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(200, 0) }
        // as the list without levels leaves the lesson state when it opens a question
        CurrentLessonState.hasPendingSync = true
        CurrentLessonState.currentPkgId = "pkg13"
        CurrentLessonState.currentQuestionIdId = "b13"
        CurrentLessonState.studentShsebpId = "1303"
        BoosterBankSpeakingQuestionActivity.start(host, "pkg13", "b13", "1303")
        // The choreographer stays paused for the whole test, and the finally block restores it so
        // later tests in the process are not affected.
        ShadowChoreographer.setPaused(true)
        try {
            val bank = open(BoosterBankSpeakingQuestionActivity::class.java, next())
            // The looper clock moves 200 ms in each round until the chunking fragment is attached.
            await("question page") { ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); bank.supportFragmentManager.fragments.filterIsInstance<RaChunkingFragment>().firstOrNull() }
            assertTrue(reportUrl(nextAfterSteps(300)).contains("submitCount=1"))
            // The first stored answer is kept so the final assertion can show the repeat replaced
            // it.
            val first = AppTest.server.users["13800001303"]!!.getAsJsonObject("booster").getAsJsonObject("answers").get("b13")
            // the report page's repeat call: the open question is read again, and its report counts the second submission
            navigate("""{"url":"kion-student://startDoShsebpRepeat","params":{}}""")
            val again = nextAfterSteps(300)
            assertTrue(reportUrl(again).contains("submitCount=2"))
            // The repeat must reuse the open activity and not finish it.
            assertTrue(!bank.isFinishing)
            assertTrue(AppTest.server.users["13800001303"]!!.getAsJsonObject("booster").getAsJsonObject("answers").get("b13") != first)
        } finally {
            ShadowChoreographer.setPaused(false)
            // hasPendingSync is static state, so it is cleared even when an assertion fails.
            CurrentLessonState.hasPendingSync = false
        }
    }

    @Test
    fun aChunkingTheServerDoesNotHoldEndsInTheErrorState() {
        AppTest.signIn("13800001204", "kion1234")
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        // "none" is a question id the server does not hold.
        navigate("""{"url":"kion-student://startDoShsebpChunking","params":{"studentShsebpId":"1204","questionId":"none","hasNext":false,"answerSelectionRule":0}}""")
        val next = next()
        assertEquals(BoosterSRChunkingActivity::class.java.name, next.component?.className)
        // The ViewModelProvider is scoped to the opened activity, so it returns the same
        // ChunkingViewModel instance the activity uses.
        val vm = ViewModelProvider(open(BoosterSRChunkingActivity::class.java, next)).get(ChunkingViewModel::class.java)
        await("the error") { vm.resultLiveData.value as? ChunkingViewStatus.ChunkingError }
    }

    /** Each sentence shows for a timed step, then records in the next: a resume must not start the recording twice. */
    @Test
    fun aStepAfterATimedOneIsNotStartedAgainByAResume() {
        var recordings = 0
        val machine = TimeMachine(host.lifecycle)
            .buildCountDownStatus(100L, "sentence") {}
            .buildBlockStatus("record") { recordings++ }
        machine.startFromFirst(true)
        // One second of idling passes the 100 ms countdown, which moves the machine into "record"
        // and brings recordings to 1.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // Resuming the block step that is already running must not run its block again, so the
        // count stays at 1.
        machine.resumeCurrentStatus(false)
        assertEquals(1, recordings)

        // the same when the timed step is left by hand before its time is up
        machine.clearStatus().buildCountDownStatus(60_000L, "sentence") {}.buildBlockStatus("record") { recordings++ }
        machine.startFromFirst(true)
        ShadowLooper.idleMainLooper()
        machine.nextStatus()
        ShadowLooper.idleMainLooper()
        machine.resumeCurrentStatus(false)
        // The total of 2 is one recording from each half of the test.
        assertEquals(2, recordings)
    }
}
