package com.liulishuo.kion.module.question

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.liulishuo.engzo.lingorecorder.LingoRecorder
import com.liulishuo.kion.AppTest
import com.liulishuo.kion.R
import com.liulishuo.kion.assignment.async.AssignmentAsyncTask
import com.liulishuo.kion.data.server.home.AssignmentSceneEnum
import com.liulishuo.kion.data.server.home.AssignmentTypeEnum
import com.liulishuo.kion.module.question.assignment.activity.assignment.AssignmentExerciseV2Activity
import com.liulishuo.kion.module.question.assignment.activity.submit.AssignmentSubmittingActivity
import com.liulishuo.kion.module.question.assignment.fragment.audio.AudioQuestionFragment
import com.liulishuo.kion.module.question.base.assignment.ErrorQuestionFragment
import com.liulishuo.kion.util.session.UserSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.liulishuo.kion.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.DataOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.Base64
import java.util.concurrent.TimeUnit
import kotlin.math.sin

/**
 * What the exercise's answers rest on: choices, fill-ins and true-or-false statements are sent as
 * given and scored right or wrong by the server; an answer the server did not take is sent again; a
 * spoken answer scored low, or met by a scoring server that is down, can be recorded again; the
 * answer sheet and the page of a question type the app does not know (users 13800001131-13800001137,
 * assignments a12-a14).
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h640dp") // a phone's screen, on which the pages are checked readable
class AssignmentAnswerRulesTest {

    @Before
    fun signedOut() {
        AppTest.reset()
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(200, 0) }
    }

    @Test
    fun rightAndWrongAnswersAreSentAsGivenAndScoredByTheServer() {
        val a = exercise("13800001131", "u1131_a12")
        // no submit before an option is picked
        await { choices(a)?.childCount == 3 }
        assertEquals(View.GONE, a.currentFragment!!.requireView().findViewById<View>(R.id.groupBottom).visibility)
        choose(a, 1) // "To the park", the right one
        await { a.currentIndex == 1 }
        choose(a, 1) // "Pears", a wrong one
        await { a.currentIndex == 2 }
        // fill-in: no submit until every hole holds text; the words go as typed, trimmed
        await { holes(a).size == 2 }
        holes(a)[0].setText("go")
        assertEquals(View.GONE, a.currentFragment!!.requireView().findViewById<View>(R.id.groupBottom).visibility)
        holes(a)[1].setText(" Bye ")
        assertEquals(View.VISIBLE, a.currentFragment!!.requireView().findViewById<View>(R.id.groupBottom).visibility)
        a.currentFragment!!.requireView().findViewById<View>(R.id.tvSubmitAnswer).performClick()
        await { answer("u1131", "q123") != null }
        assertTrue(answer("u1131", "q121").toString().contains("\"index\":1"))
        assertTrue(answer("u1131", "q122").toString().contains("\"index\":1"))
        assertTrue(answer("u1131", "q123").toString().contains("[\"go\",\"Bye\"]"))
        // submitted: 100 for the right choice, 0 for the wrong one, 50 for one hole of two, 0 for the unanswered
        submit("u1131_a12")
        assertEquals(37, synchronized(AppTest.server) { user("u1131").getAsJsonObject("submitted")["u1131_a12"].asInt })
    }

    @Test
    fun trueOrFalseIsSentPerStatementOnceEachHasOne() {
        val a = exercise("13800001136", "u1136_a14")
        await { choices(a)?.childCount == 2 }
        val group = a.currentFragment!!.requireView().findViewById<View>(R.id.groupBottom)
        choices(a)!!.getChildAt(0).findViewById<View>(R.id.tvMatch).performClick() // right: Tom goes to the park
        assertNotEquals(AppTest.shade(choices(a)!!.getChildAt(0).findViewById(R.id.tvMatch)), AppTest.shade(choices(a)!!.getChildAt(0).findViewById(R.id.tvUnMatch)))
        assertEquals(View.GONE, group.visibility)
        choices(a)!!.getChildAt(1).findViewById<View>(R.id.tvMatch).performClick() // wrong: he goes on Sunday
        assertEquals(View.VISIBLE, group.visibility)
        AppTest.readable(a)
        a.currentFragment!!.requireView().findViewById<View>(R.id.tvSubmitAnswer).performClick()
        // the only question hands the exercise on to its submission: one statement of two right
        Robolectric.buildActivity(AssignmentSubmittingActivity::class.java, AppTest.next(AssignmentSubmittingActivity::class.java)).setup()
        await(8000, 200) { synchronized(AppTest.server) { user("u1136").getAsJsonObject("submitted")?.has("u1136_a14") == true } }
        val parts = synchronized(AppTest.server) { user("u1136").getAsJsonObject("answers").getAsJsonObject("u1136_a14").getAsJsonObject("q141").toString() }
        assertTrue(parts, parts.contains("{\"partId\":\"q141p1\",\"optionAnswer\":{\"index\":0}}") && parts.contains("{\"partId\":\"q141p2\",\"optionAnswer\":{\"index\":0}}"))
        assertEquals(50, synchronized(AppTest.server) { user("u1136").getAsJsonObject("submitted")["u1136_a14"].asInt })
    }

    @Test
    fun anAnswerTheServerDidNotTakeIsSentAgainWhenTheAssignmentIsSubmitted() {
        val a = exercise("13800001135", "u1135_a12")
        await { choices(a)?.childCount == 3 }
        // signed out meanwhile: the server refuses the answer, which stays in the cache unsent
        UserSession.setUser(null)
        choose(a, 1)
        val task = AssignmentAsyncTask.getInstance("u1135_a12")!!
        await { a.currentIndex == 1 && task.currentTaskStatus == AssignmentAsyncTask.TaskStatus.Uninitialized }
        assertNull(answer("u1135", "q121"))
        AppTest.signIn("13800001135", "kion1234")
        submit("u1135_a12")
        assertTrue(answer("u1135", "q121").toString().contains("\"index\":1"))
        assertEquals(25, synchronized(AppTest.server) { user("u1135").getAsJsonObject("submitted")["u1135_a12"].asInt })
    }

    @Test
    fun aSpokenAnswerScoredNothingCanBeRecordedAgainAndTheNewOneIsSent() {
        val q = spokenQuestion("13800001132", "u1132_a12")
        // silence: the stand-in scores it 0, and the page still offers to commit or record again
        LingoRecorder.setInputFile(wav(1500, 0))
        q.requireView().findViewById<View>(R.id.iv_audio_record).performClick()
        await(15000, 100) { overall(q) != null }
        assertEquals(0, overall(q))
        assertTrue(q.requireView().findViewById<View>(R.id.btn_commit).isShown)
        LingoRecorder.setInputFile(wav(1500, 10000))
        q.requireView().findViewById<View>(R.id.btn_record_again).performClick()
        q.requireView().findViewById<View>(R.id.iv_audio_record).performClick()
        await(15000, 100) { (overall(q) ?: 0) > 0 }
        q.requireView().findViewById<View>(R.id.btn_commit).performClick()
        await(10000, 100) { answer("u1132", "q124") != null }
        val sent = answer("u1132", "q124")!!.getAsJsonArray("answers")[0].asJsonObject.getAsJsonArray("partAnswers")[0].asJsonObject
            .getAsJsonObject("singleAudioAnswer")["scoreResponseBase64"].asString
        assertEquals(overall(q), overallOf(sent))
    }

    @Test
    fun aScoringServerThatIsDownShowsItsErrorAndTheAnswerCanBeRecordedAgain() {
        val q = spokenQuestion("13800001137", "u1137_a12")
        LingoRecorder.setInputFile(wav(1500, 10000))
        AppTest.server.scoreRefused = true
        try {
            q.requireView().findViewById<View>(R.id.iv_audio_record).performClick()
            await(10000, 100) { ShadowDialog.getLatestDialog()?.isShowing == true }
        } finally {
            AppTest.server.scoreRefused = false
        }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("打分失败", dialog.findViewById<TextView>(R.id.tvTitle).text.toString())
        dialog.findViewById<View>(R.id.stvPositive).performClick()
        // the recording the error stopped comes to its end, and a new one is scored
        await(5000, 100) { !q.lingoRecorder.isRecording }
        q.requireView().findViewById<View>(R.id.iv_audio_record).performClick()
        await(15000, 100) { (overall(q) ?: 0) > 0 }
        // the stand-in recorder ends with its input, before the page's own stop; leaving the exercise
        // keeps the score timeout that this stop starts from showing its dialog in a later test
        q.requireActivity().finish()
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp") // the sheet lists every question
    fun theAnswerSheetJumpsToAQuestionAndHandsOnToTheReport() {
        val a = exercise("13800001133", "u1133_a12")
        choose(a, 0)
        await { a.currentIndex == 1 }
        a.findViewById<View>(R.id.tv_nav_right).performClick()
        val rows = a.answerSheetView!!.findViewById<RecyclerView>(R.id.recyclerView)
        await(5000, 50) { rows.childCount == 4 && a.answerSheetView!!.isShowing() }
        assertEquals("已作答", rows.getChildAt(0).findViewById<TextView>(R.id.tvFinished).text.toString())
        assertEquals("", rows.getChildAt(1).findViewById<TextView>(R.id.tvFinished).text.toString())
        // a row opens its question
        rows.getChildAt(2).performClick()
        await { a.currentIndex == 2 && holes(a).size == 2 }
        // the sheet's report button asks first, then hands the whole assignment on to be submitted
        a.findViewById<View>(R.id.tv_nav_right).performClick()
        a.answerSheetView!!.findViewById<View>(R.id.tvSubmit).performClick()
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals("共 4 题，已答 1 题", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // past the double-tap guard
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        val next = AppTest.next(AssignmentSubmittingActivity::class.java)
        assertEquals("u1133_a12", next.getStringExtra("key_student_assignment_id"))
        assertTrue(a.isFinishing)
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp") // the sheet lists every question
    fun aQuestionTypeTheAppDoesNotKnowShowsItsErrorPageAndTheSheetLeadsOn() {
        val a = exercise("13800001134", "u1134_a13")
        await { a.currentFragment is ErrorQuestionFragment && a.currentFragment!!.view != null }
        assertEquals("该题型客户端暂不支持（WORD_PUZZLE）",
            a.currentFragment!!.requireView().findViewById<TextView>(R.id.tvQuestionErrorTips).text.toString())
        assertFalse(a.currentFragment!!.isInteractive())
        AppTest.readable(a)
        a.findViewById<View>(R.id.tv_nav_right).performClick()
        val rows = a.answerSheetView!!.findViewById<RecyclerView>(R.id.recyclerView)
        await(5000, 50) { rows.childCount == 2 }
        rows.getChildAt(1).performClick()
        await { a.currentIndex == 1 && choices(a)?.childCount == 3 }
    }

    /** Signed in as [mobile], the exercise [said] as the home list's item click opens it. */
    private fun exercise(mobile: String, said: String, index: Int = 0): AssignmentExerciseV2Activity {
        AppTest.signIn(mobile, "kion1234")
        val app = RuntimeEnvironment.getApplication()
        AssignmentExerciseV2Activity.start(Robolectric.buildActivity(Activity::class.java).setup().get(), AssignmentSceneEnum.OTHER_SCENE, said, index)
        return Robolectric.buildActivity(AssignmentExerciseV2Activity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    /** The spoken question of exercise [said] (its fourth), opened as [mobile] with the microphone allowed. */
    private fun spokenQuestion(mobile: String, said: String): AudioQuestionFragment {
        val a = exercise(mobile, said, index = 3)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        await { a.currentFragment is AudioQuestionFragment && a.currentFragment!!.view != null }
        return a.currentFragment as AudioQuestionFragment
    }

    /** Picks option [i] of the choice question shown and submits it. */
    private fun choose(a: AssignmentExerciseV2Activity, i: Int) {
        await { choices(a)?.childCount ?: 0 > i }
        choices(a)!!.getChildAt(i).performClick()
        a.currentFragment!!.requireView().findViewById<View>(R.id.tvSubmitAnswer).performClick()
    }

    /** Submits [said] as the last question hands on, and waits for the server to hold it. */
    private fun submit(said: String) {
        AssignmentSubmittingActivity.start(Robolectric.buildActivity(Activity::class.java).setup().get(), AssignmentTypeEnum.EXERCISE,
            AssignmentSceneEnum.OTHER_SCENE, said, 4)
        Robolectric.buildActivity(AssignmentSubmittingActivity::class.java, AppTest.next(AssignmentSubmittingActivity::class.java)).setup()
        await(8000, 200) { synchronized(AppTest.server) { user(said.substringBefore('_')).getAsJsonObject("submitted")?.has(said) == true } }
    }

    private fun choices(a: AssignmentExerciseV2Activity): ViewGroup? = a.currentFragment?.view?.findViewById(R.id.ll_choice_root)

    private fun holes(a: AssignmentExerciseV2Activity): List<EditText> {
        val out = mutableListOf<EditText>()
        fun walk(v: View?) { if (v is EditText) out.add(v) else if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) } }
        walk(a.currentFragment?.view)
        return out
    }

    /** The overall score of the recording the page holds, null before one is scored. */
    private fun overall(q: AudioQuestionFragment): Int? = q.answerVo.partAnswerRealm.singleAudioAnswer?.scoreResponseBase64?.let { overallOf(it) }

    private fun overallOf(base64: String): Int =
        JsonParser.parseString(String(Base64.getMimeDecoder().decode(base64), Charsets.UTF_8)).asJsonObject.getAsJsonObject("result")["overall"].asInt

    private fun user(id: String): JsonObject = AppTest.server.data.getAsJsonArray("users").map { it.asJsonObject }.first { it["id"].asString == id }

    private fun answer(uid: String, qid: String): JsonObject? = synchronized(AppTest.server) {
        user(uid).getAsJsonObject("answers")?.getAsJsonObject("${uid}_a12")?.getAsJsonObject(qid)
    }

    /** A 16 kHz mono 16-bit WAV of [ms]: a tone of [amplitude] (0 is silence). */
    private fun wav(ms: Int, amplitude: Int): File = File.createTempFile("answer", ".wav").apply {
        val n = 16 * ms
        DataOutputStream(FileOutputStream(this)).use { o ->
            fun le(x: Int, b: Int) = repeat(b) { o.write(x shr (8 * it) and 0xff) }
            o.writeBytes("RIFF"); le(36 + 2 * n, 4); o.writeBytes("WAVEfmt "); le(16, 4); le(1, 2); le(1, 2)
            le(16000, 4); le(32000, 4); le(2, 2); le(16, 2); o.writeBytes("data"); le(2 * n, 4)
            repeat(n) { le((amplitude * sin(it * 0.12)).toInt(), 2) }
        }
        deleteOnExit()
    }

    /** Runs the main looper (moving its clock on by [step] ms a round) until [cond] holds. */
    private fun await(ms: Long = 5000, step: Long = 0, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            ShadowLooper.idleMainLooper(step, TimeUnit.MILLISECONDS); Thread.sleep(50)
        }
    }
}
