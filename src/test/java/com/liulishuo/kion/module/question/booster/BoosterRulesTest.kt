/*
 * Robolectric tests of the booster rules: each one drives real screens from a bare host activity,
 * then checks what followed. A click on a locked item must start no activity, and a saved last
 * position must bring up a resume dialog that leads to the voice test with a continue flag. A
 * short chunking reading must still reach the result screen, with its recordings on disk and its
 * results on the stub server. An MCT pretest question must get the error page, a pkg done with
 * zero points must leave the next level locked, and a wrong blank must call back once its shake
 * ends. Where a click may post its work, the main looper is idled before the check.
 */
package com.liulishuo.kion.module.question.booster

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.liulishuo.kion.AppTest
import com.liulishuo.kion.R
import com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.BoosterBankSpeakCategoryActivity
import com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.haslevel.BoosterBankSpeakingCategoryHasLevelActivity
import com.liulishuo.kion.module.question.booster.ui.activity.paper.paperlist.BoosterPaperListActivity
import com.liulishuo.kion.module.question.booster.ui.activity.question.paper.voicetest.BoosterPaperQuestionVoiceTestActivity
import com.liulishuo.kion.customview.VoiceTestStatusView
import com.liulishuo.kion.customview.question.listenfitb.FITBEditTextLayout
import com.liulishuo.kion.module.question.base.booster.paper.ErrorPaperFragment
import com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.haslevel.BoosterSwitchLevelActivity
import com.liulishuo.kion.module.question.booster.ui.activity.question.paper.BoosterPaperPreTestQuestionActivity
import com.liulishuo.kion.module.question.booster.ui.activity.question.paper.voicetest.PreTestBoosterPaperQuestionVoiceTestActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import com.liulishuo.kion.module.chunking.ui.activity.report.AssignmentSRChunkingResultActivity
import com.liulishuo.kion.util.AppFileHelper
import com.liulishuo.engzo.lingorecorder.LingoRecorder
import com.liulishuo.kion.module.chunking.ui.activity.sr.AssignmentSRChunkingActivity
import org.robolectric.shadows.ShadowMediaPlayer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.liulishuo.kion.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The rules the booster jobs rest on: what stays locked unpaid, where a paper resumes, a chunking reading under the pass mark. */
@RunWith(AppTestRunner::class)
class BoosterRulesTest {

    /**
     * Runs before every test, so each test starts from reset state signed in as this account;
     * tests that need another user sign in again on top of it.
     */
    @Before
    fun signedInUnpaid() {
        AppTest.reset()
        AppTest.signIn("13800001205", "kion1234")
    }

    /**
     * Its shadow records every activity start, which the tests read through nextStartedActivity.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** The screen the booster tab's page sits on: what starts each job's first screen. */
    private val host by lazy { Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get() }


    /**
     * Opens the paper list for "1205" and waits until its pager holds exactly two pages; takeIf
     * turns any other count, and a null adapter, into null.
     */
    private fun papers(): ViewPager2 {
        BoosterPaperListActivity.start(host, "1205")
        val pager = open(BoosterPaperListActivity::class.java, next()).findViewById<ViewPager2>(R.id.viewPager2)
        await("papers") { pager.adapter?.itemCount?.takeIf { it == 2 } }
        return pager
    }

    @Test
    fun aLockedPkgOfTheSpeakingBankOpensNothingUnpaid() {
        BoosterBankSpeakCategoryActivity.start(host)
        val categories = open(BoosterBankSpeakCategoryActivity::class.java, next())
        // indexOfFirst gives -1 when no category is SPEAKING, and takeIf maps that to null.
        val speaking = await("categories") { categories.categoryAdapter.data.indexOfFirst { it.kind == "SPEAKING" }.takeIf { it >= 0 } }
        row(categories.findViewById(R.id.recyclerView), speaking).performClick()
        val level = open(BoosterBankSpeakingCategoryHasLevelActivity::class.java, next())
        row(level.findViewById(R.id.recyclerView), 0).performClick()
        // Lets any work the click posted run, so a start it would make is recorded before the
        // assert.
        ShadowLooper.idleMainLooper()
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aLockedMockPaperOpensNothingUnpaid() {
        val pager = papers()
        pastFastClick()
        // The cast relies on ViewPager2 keeping its pages in an internal RecyclerView as its first
        // child.
        row(pager.getChildAt(0) as RecyclerView, 1).performClick()
        ShadowLooper.idleMainLooper()
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aPaperLeftPartWayOffersToResumeWhereItStopped() {
        // The 2 stored here is expected in the dialog title as "第3大题": the zero-based part index
        // is shown one-based.
        BoosterAnswerManager.insertOrUpdateLastPosition("u1205_m1", "q7", 2, 1)
        val pager = papers()
        pastFastClick()
        row(pager.getChildAt(0) as RecyclerView, 0).performClick()
        val dialog = await("resume dialog") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        assertTrue(dialog.findViewById<TextView>(R.id.tvTitle).text.contains("第3大题"))
        // Accepting the dialog must start the voice test screen with key_is_continue set, rather
        // than a fresh start.
        dialog.findViewById<View>(R.id.stvPositive).performClick()
        val voice = next()
        assertEquals(BoosterPaperQuestionVoiceTestActivity::class.java.name, voice.component?.className)
        assertTrue(voice.getBooleanExtra("key_is_continue", false))
    }

    @Test
    fun aChunkingReadingUnderThePassMarkIsReadOnceMore() {
        AppTest.signIn("13800001224", "kion1234")
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        LingoRecorder.setInputFile(AppTest.speech(600)) // too short a reading to pass (85)
        // Robolectric reports every played file as 200 ms long with no preparation delay, so each
        // playback ends almost at once.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(200, 0) }
        AssignmentSRChunkingActivity.start(host, "u1224_a21", "SIMULATION_TEST", "q211")
        val result = withTimedSteps { open(AssignmentSRChunkingActivity::class.java, next()); nextAfterSteps(100) }
        assertEquals(AssignmentSRChunkingResultActivity::class.java.name, result.component?.className)
        // each of the two sentences was recorded twice: read, then read after its playback
        assertEquals(4, AppFileHelper.getUserFilesDir().listFiles { f -> f.name.endsWith("_recode.wav") }!!.size)
        // The stub server's user object is read directly; its chunking entry for q211 must end up
        // holding two results.
        val trained = AppTest.server.users["13800001224"]!!.getAsJsonObject("chunking").getAsJsonObject("q211").getAsJsonArray("chunkingResults")
        assertEquals(2, trained.size())
    }

    @Test
    fun aPretestQuestionOfATypeNoPaperPageTakesShowsTheUnsupportedPage() {
        // a pretest of its own for this user's city, whose MCT question is an exercise type
        synchronized(AppTest.server) {
            // Locked on the server object because its request routing holds the same monitor, so
            // these edits can't interleave with a request being answered.
            AppTest.server.data.getAsJsonArray("assignments").add(com.google.gson.JsonParser.parseString("""{"id":"p1242","title":"Pretest",
                "assignmentType":"SIMULATION_TEST","questions":[{"id":"q1242","type":"MCT","content":{"parts":[]}}]}"""))
            // Maps city 319999 to the new pretest and puts this user in that city, so the pretest
            // launched below is p1242.
            AppTest.server.data.getAsJsonObject("pretestByCity").addProperty("319999", "p1242")
            AppTest.server.users["13800001242"]!!.getAsJsonObject("kion").addProperty("examCityCode", "319999")
        }
        AppTest.signIn("13800001242", "kion1234")
        PreTestBoosterPaperQuestionVoiceTestActivity.launch(host)
        // Calls the status view's callback directly to move on to the paper.
        open(PreTestBoosterPaperQuestionVoiceTestActivity::class.java, next()).findViewById<VoiceTestStatusView>(R.id.view_voice_test).eventCallBack!!.jumpToAssignmentActivity()
        val paper = open(BoosterPaperPreTestQuestionActivity::class.java, next())
        val page = await("the page") { paper.supportFragmentManager.fragments.filterIsInstance<ErrorPaperFragment>().firstOrNull()?.view }
        // The message names the unsupported type, MCT, in parentheses.
        assertEquals("该题型客户端暂不支持（MCT）", page.findViewById<TextView>(R.id.tvQuestionErrorTips).text.toString())
    }

    @Test
    fun aPkgDoneBelowThePassMarkOpensNoLevel() {
        AppTest.signIn("13800001246", "kion1234")
        // Marks the sku as paid for this user's id on the stub server.
        AppTest.server.setPaid("13800001246", "shsebp")
        val bankScreen = openLevelledBank(host)
        val bank = bankScreen.get()
        await("level A") { bank.adapter.data.takeIf { it.isNotEmpty() } }
        sendAnswer(bank, "pkg11", "b11", 1) // the wrong option: 0 points
        // Pausing and resuming the screen comes before the done dialog is expected.
        bankScreen.pause().resume()
        val done = await("done dialog") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        done.cancel()
        ShadowLooper.idleMainLooper()
        assertTrue(ShadowDialog.getLatestDialog() === done) // no offer to unlock the next level
        bank.findViewById<View>(R.id.pkgsLevelBtn).performClick()
        val switch = open(BoosterSwitchLevelActivity::class.java, next())
        // Row 1 of the level list must still show its lock.
        assertEquals(View.VISIBLE, row(switch.findViewById(R.id.recyclerView), 1).findViewById<View>(R.id.levelLock).visibility)
    }

    @Test
    fun aWrongBlankShakesAndThenReportsTheEndOfItsMarking() {
        // Set as the content view so the layout is attached to a window.
        val blank = FITBEditTextLayout(host).also { host.setContentView(it) }
        var finished = false
        blank.wrongAnswerMarkAndShake { finished = true }
        // Advances the main looper two seconds of clock, time for the shake to finish and the
        // callback to run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertTrue(finished)
    }
}
