/*
 * Runs two chunking trainings end to end against AppTest.server. One starts from
 * KionJSHandler.navigate with a model shaped as the web page sends it, the other from
 * BoosterBankSpeakingQuestionActivity.start. Both grant the audio permission, feed the recorder a
 * prepared speech file and give all media a short duration. The booster helpers then step the
 * screens until the report WebViewActivity is started. Each test ends by checking that intent's
 * questionId and the answers the server stored for the user.
 */
package com.liulishuo.kion.module.chunking

import android.view.View
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.liulishuo.engzo.lingorecorder.LingoRecorder
import com.liulishuo.kion.AppTest
import com.liulishuo.kion.R
import com.liulishuo.kion.module.chunking.ui.activity.sr.BoosterSRChunkingActivity
import com.liulishuo.kion.module.question.booster.await
import com.liulishuo.kion.module.question.booster.follow
import com.liulishuo.kion.module.question.booster.next
import com.liulishuo.kion.module.question.booster.nextAfterSteps
import com.liulishuo.kion.module.question.booster.withTimedSteps
import com.liulishuo.kion.module.question.booster.ui.activity.question.bank.speaking.BoosterBankSpeakingQuestionActivity
import com.liulishuo.kion.module.question.booster.ui.fragment.pagegroup.RaChunkingFragment
import com.liulishuo.kion.module.web.KionJSHandler
import com.liulishuo.kion.module.web.WebViewActivity
import com.liulishuo.kion.module.web.jsmodel.navigate.NavigateParamModel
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

/** Chunking training jobs, from the web bridge's navigate call or the question list that holds it, against the servers' stand-in. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h640dp") // a phone's screen, on which the pages are checked readable
class ChunkingJobsTest {

    @Before
    fun signedOut() = AppTest.reset()

    /**
     * A getter, so the application is read at each use rather than when the test object is made.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Created on first use, and since JUnit makes a new instance per test, once per test. It only
     * serves as the context that navigate and start are given.
     */
    private val host by lazy { Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get() }




    @Test
    fun boosterChunkingIsRecordedAndScoredThroughToItsReport() {
        AppTest.signIn("13800001301", "kion1234")
        // Permission, recorder input and media timing are set before any screen opens; the
        // recorder then reads AppTest.speech's file, not a microphone.
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        LingoRecorder.setInputFile(AppTest.speech(3000))
        // Every media file reports a 200 ms duration with no preparation delay, so each playback
        // ends soon after it starts on the looper's clock.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(200, 0) }
        // Parsed with a TypeToken into NavigateParamModel<Any>, so the params object stays a
        // generic map, as a bridge call would leave it.
        val model = Gson().fromJson<NavigateParamModel<Any>>("""{"url":"kion-student://startDoShsebpChunking",
            "params":{"studentShsebpId":"1301","questionId":"q211","hasNext":true,"answerSelectionRule":0}}""",
            object : TypeToken<NavigateParamModel<Any>>() {}.type)
        // A bare Fragment and a null third argument are enough here for navigate to start the
        // chunking screen.
        KionJSHandler(host, Fragment(), null).navigate(model)
        // each sentence is read, scored and played back; after the last the question's report page opens and the screen closes
        var chunking: BoosterSRChunkingActivity? = null
        // a sentence's result face, drawn as it stands (passed) and as a failed score would set it
        val faces = mutableSetOf<Int?>()
        // withTimedSteps yields the report intent; follow returns the chunking activity that
        // navigate started.
        val report = withTimedSteps { chunking = follow(BoosterSRChunkingActivity::class.java)
            // At each step the face, when shown, is shaded, flipped, shaded again and flipped
            // back. Both drawings are collected and the screen goes on in its own state.
            nextAfterSteps(100, chunking) { chunking!!.findViewById<View>(R.id.ivFace).takeIf { it.isShown }?.let { f -> repeat(2) { faces += AppTest.shade(f); f.isSelected = !f.isSelected } } } }
        // Two distinct non-null shades mean the passed and failed faces are drawn differently. If
        // a face is never shown, the set stays empty.
        assertEquals(2, faces.filterNotNull().size)
        assertEquals(WebViewActivity::class.java.name, report.component?.className)
        assertTrue(chunking!!.isFinishing)
        // The report URL may sit in any extra, so every extra's string form is searched; on
        // failure the data string or the extras are printed.
        assertTrue(report.dataString ?: report.extras.toString(), report.extras!!.keySet().any { "${report.extras!!.get(it)}".contains("questionId=q211") })
        val trained = AppTest.server.users["13800001301"]!!.getAsJsonObject("chunking").getAsJsonObject("q211").getAsJsonArray("chunkingResults")
        // Both chunkings of q211 are stored under the user's record on the server, in this order.
        assertEquals(listOf("c211", "c212"), trained.map { it.asJsonObject["chunkingId"].asString })
    }

    @Test
    fun aReadAfterChunkingQuestionOfTheSpeakingBankIsAnsweredThroughToItsReport() {
        AppTest.signIn("13800001302", "kion1234")
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        LingoRecorder.setInputFile(AppTest.speech(3000))
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(200, 0) }
        // the Qingdao bank's read-after question, as the pkg's question list starts it
        BoosterBankSpeakingQuestionActivity.start(host, "pkg13", "b13", "1302")
        val report = withTimedSteps {
            val bank = follow(BoosterBankSpeakingQuestionActivity::class.java)
            // The question page is added after the activity starts. Each poll advances the looper
            // 200 ms until an RaChunkingFragment is present.
            await("question page") { ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); bank.supportFragmentManager.fragments.filterIsInstance<RaChunkingFragment>().firstOrNull() }
            // guide, reading preparation, the cue, then the reading is recorded, scored and sent
            nextAfterSteps(300, bank)
        }
        assertEquals(WebViewActivity::class.java.name, report.component?.className)
        // The same search as in the first test, here for the bank question b13.
        assertTrue(report.extras!!.keySet().any { "${report.extras!!.get(it)}".contains("questionId=b13") })
        val answer = AppTest.server.users["13800001302"]!!.getAsJsonObject("booster").getAsJsonObject("answers").getAsJsonObject("b13")
        // The first part answer of the first answer stored for b13.
        val part = answer.getAsJsonArray("answers")[0].asJsonObject.getAsJsonArray("partAnswers")[0].asJsonObject
        assertEquals("b13p1", part["partId"].asString)
        assertTrue(part.has("singleAudioAnswer")) // the recorded and scored reading
    }
}
