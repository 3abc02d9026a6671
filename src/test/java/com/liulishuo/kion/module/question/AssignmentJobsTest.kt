/*
 * Walks the homework screens end to end under Robolectric, from a tap on the home list through
 * answering, submitting and the report, and checks what the JSON that AppTest.server holds per
 * user receives. Exercises are opened either from the home list with fromHomeList(), which goes
 * through tapHomework(), or straight from an intent. Each test then acts on the current fragment's
 * views and waits with await(), which moves the main looper's clock and sleeps between rounds.
 * Server data is read through user() and answer() under the server object's lock. One test pauses
 * the choreographer, and the @After step sets it running again for the next test.
 */
package com.liulishuo.kion.module.question

import android.app.Activity
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import com.google.gson.JsonObject
import com.liulishuo.kion.AppTest
import com.liulishuo.engzo.lingorecorder.LingoRecorder
import com.liulishuo.kion.R
import com.liulishuo.kion.util.AppFileHelper
import com.liulishuo.kion.data.server.home.AssignmentSceneEnum
import com.liulishuo.kion.data.server.home.AssignmentTypeEnum
import com.liulishuo.kion.module.question.assignment.activity.AssignmentVoiceTestActivity
import com.liulishuo.kion.module.question.assignment.activity.assignment.AssignmentExerciseV2Activity
import com.liulishuo.kion.module.question.assignment.activity.submit.AssignmentSubmittingActivity
import com.liulishuo.kion.module.question.assignment.fragment.audio.AudioQuestionFragment
import com.liulishuo.kion.module.web.WebViewActivity
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.kion.data.server.home.AssignmentStatusEnum
import com.liulishuo.kion.module.home.fragment.first.HomeFirstTabFragment
import com.liulishuo.kion.module.home.fragment.first.MyHomeworkFragment
import com.liulishuo.kion.module.question.assignment.activity.assignment.AssignmentSimulationTestV2Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import com.liulishuo.kion.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File
import java.util.concurrent.TimeUnit

/** Homework jobs: an exercise opened from the home list and done question by question, its audio played, each answer sent to the server, handed on to its submission and report; a picture fill-in; answers kept across a restart; the microphone test before a mock exam; a mock exam from the home list through to its report (users 13800001115-13800001116 with a1 and a3, 13800001111-13800001113 with a11, 13800001121 with a21). */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h640dp") // a phone's screen, on which the pages are checked readable
class AssignmentJobsTest {

    /**
     * The default student assignment that answer() looks under.
     */
    private val said = "u1115_a1"

    /**
     * The mock-exam test pauses the choreographer, and unpausing it here stops the pause from
     * carrying into the next test.
     */
    @After
    fun framesRunFree() = ShadowChoreographer.setPaused(false)

    /**
     * Signed in by default; most tests then sign in as the user whose assignment they need.
     */
    @Before
    fun signedIn() {
        AppTest.reset()
        AppTest.signIn("13800001111", "kion1234")
    }

    @Test
    fun exerciseAnswersReachTheServerPerQuestion() {
        val app = RuntimeEnvironment.getApplication()
        // The recorder reads its input from AppTest.speech(1500) in place of the microphone.
        LingoRecorder.setInputFile(AppTest.speech(1500))
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(200, 0) }
        // "Unit 1 Exercise", the first of the home list
        val a = fromHomeList("13800001115", 0)
        // choice: its audio is downloaded before the page opens, and its play control plays it; then pick "To the park"
        await { a.currentFragment?.view?.findViewById<ViewGroup>(R.id.ll_choice_root)?.childCount == 3 }
        // The choice's audio is downloaded into the user's files dir as a1q1.wav before the page
        // opens; a non-empty file shows the download finished.
        val audio = File(AppFileHelper.getUserFilesDir(), "a1q1.wav")
        assertTrue(audio.length() > 0)
        // The player is stopped first, so isPlaying afterwards can only come from the tap on the
        // play control.
        val player = a.currentFragment!!.lingoAudioPlayer.apply { stop() }
        a.currentFragment!!.requireView().findViewById<View>(R.id.view_audio_player).performClick()
        await { player.isPlaying }
        assertEquals(Uri.fromFile(audio), player.uri)
        val rows = a.currentFragment!!.requireView().findViewById<ViewGroup>(R.id.ll_choice_root)
        fun shades() = (0 until 3).map { AppTest.shade(rows.getChildAt(it)) }
        // Tapping option 2 and then option 1 leaves only option 1 marked: its shade differs from
        // the other two, which share one shade.
        rows.getChildAt(2).performClick()
        rows.getChildAt(1).performClick() // the mark moves to the second tap
        assertTrue(shades().let { it[1] != it[0] && it[0] == it[2] })
        assertTrue(AppTest.readable(a).containsAll(listOf("To the park", "提交答案")))
        a.currentFragment!!.requireView().findViewById<View>(R.id.tvSubmitAnswer).performClick()
        // Waits both for q1 on the server and for the move on, so the fill-in page is the current
        // fragment when holes() reads it.
        await { answer("q1") != null && a.currentIndex == 1 }
        // fill-in: "go", "by"
        await { holes(a).size == 2 }
        // Pairs each hole with a word in order: the first hole gets "go", the second "by".
        holes(a).zip(listOf("go", "by")).forEach { (e, w) -> e.setText(w) }
        AppTest.readable(a)
        a.currentFragment!!.requireView().findViewById<View>(R.id.tvSubmitAnswer).performClick()
        await { answer("q2") != null && a.currentIndex == 2 }
        // spoken answer: the sentence to read is shown, then it is recorded after the cue (the device plays each sound for 200 ms) until the input runs out, committed once scored
        assertEquals("Good morning, how are you today?", a.currentFragment!!.requireView().findViewById<android.widget.TextView>(R.id.tvContent).text.toString())
        // Visibility of the record control, the own-recording player, record-again and commit, in
        // that order.
        fun shown() = listOf(R.id.iv_audio_record, R.id.view_my_audio, R.id.btn_record_again, R.id.btn_commit).map { a.currentFragment!!.requireView().findViewById<View>(it).isShown }
        assertTrue(AppTest.readable(a).contains("Good morning, how are you today?"))
        assertEquals(listOf(true, false, false, false), shown()) // only the record control before recording
        a.currentFragment!!.requireView().findViewById<View>(R.id.iv_audio_record).performClick()
        // answerResult.first turns true once the recording is scored; recording and scoring run in
        // real time, so the wait allows 15 s.
        await(15000, 100) { (a.currentFragment as AudioQuestionFragment).answerResult.first }
        assertTrue(AppTest.readable(a).containsAll(listOf("重新录音", "提交答案")))
        assertEquals(listOf(false, true, true, true), shown())
        a.currentFragment!!.requireView().findViewById<View>(R.id.btn_commit).performClick()
        await(10000, 100) { answer("q3") != null }
        assertTrue(answer("q1").toString().contains("\"index\":1"))
        assertTrue(answer("q2").toString().let { it.contains("\"go\"") && it.contains("\"by\"") })
        // the recording went up to the upload host with its score
        val recording = answer("q3")!!.getAsJsonArray("answers")[0].asJsonObject.getAsJsonArray("partAnswers")[0].asJsonObject.getAsJsonObject("singleAudioAnswer")
        // Both the uploaded audio's address and the score text must be non-empty.
        assertTrue(recording["audioUrl"].asString.isNotEmpty() && recording["scoreResponseBase64"].asString.isNotEmpty())
        // the last question hands on to the submitting screen
        val next = shadowOf(app).nextStartedActivity
        assertEquals(AssignmentSubmittingActivity::class.java.name, next.component?.className)
        assertEquals(said, next.getStringExtra("key_student_assignment_id"))
    }

    @Test
    fun submittingSendsTheAssignmentAndOpensItsReport() {
        AppTest.signIn("13800001112", "kion1234")
        val app = RuntimeEnvironment.getApplication()
        // as the last question of the exercise hands on
        AssignmentSubmittingActivity.start(Robolectric.buildActivity(Activity::class.java).setup().get(), AssignmentTypeEnum.EXERCISE,
            AssignmentSceneEnum.OTHER_SCENE, "u1112_a11", 3)
        Robolectric.buildActivity(AssignmentSubmittingActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        // Waits up to 8 s, at 200 ms a round, for the next activity, which is the report.
        await(8000, 200) { shadowOf(app).peekNextStartedActivity() != null }
        val report = shadowOf(app).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, report.component?.className)
        // The report's URL carries the student assignment id as a query parameter.
        assertTrue(report.getStringExtra(WebViewActivity.EXTRA_URL)!!.contains("studentAssignmentId=u1112_a11"))
        assertTrue(synchronized(AppTest.server) { user("u1112").getAsJsonObject("submitted")?.has("u1112_a11") == true })
    }

    @Test
    fun answersStayInTheCacheAcrossARestartOfTheScreen() {
        AppTest.signIn("13800001113", "kion1234")
        val app = RuntimeEnvironment.getApplication()
        // Opened straight from an intent, not from the home list; the same intent is reused below
        // so the second screen opens the same assignment.
        AssignmentExerciseV2Activity.start(Robolectric.buildActivity(Activity::class.java).setup().get(), AssignmentSceneEnum.OTHER_SCENE, "u1113_a11")
        val intent = shadowOf(app).nextStartedActivity
        val first = Robolectric.buildActivity(AssignmentExerciseV2Activity::class.java, intent).setup()
        await { choices(first.get())?.childCount == 3 }
        choices(first.get())!!.getChildAt(2).performClick()
        first.get().currentFragment!!.requireView().findViewById<View>(R.id.tvSubmitAnswer).performClick()
        await { first.get().currentIndex == 1 }
        // Takes the first screen through pause, stop and destroy, as leaving it would.
        first.pause().stop().destroy()
        // opened again on the first question: the choice made is shown again
        val b = Robolectric.buildActivity(AssignmentExerciseV2Activity::class.java, intent).setup().get()
        await { choices(b)?.childCount == 3 }
        // Option 2 shows as selected again, so the choice was kept.
        await { choices(b)!!.getChildAt(2).isSelected }
        assertTrue(!choices(b)!!.getChildAt(1).isSelected)
    }

    private fun choices(a: AssignmentExerciseV2Activity): ViewGroup? = a.currentFragment?.view?.findViewById(R.id.ll_choice_root)

    @Test
    fun microphoneTestRecordsPlaysBackAndPassesOn() {
        LingoRecorder.setInputFile(AppTest.speech(1500))
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(200, 0) } // the cue before recording ends
        // as the home list opens a mock exam
        AssignmentVoiceTestActivity.startActivity(Robolectric.buildActivity(Activity::class.java).setup().get(), AssignmentSceneEnum.OTHER_SCENE, "u1111_a2")
        val v = Robolectric.buildActivity(AssignmentVoiceTestActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // btn_yes stays hidden until something has been recorded.
        assertFalse(v.findViewById<View>(R.id.btn_yes).isShown) // nothing recorded yet
        v.findViewById<View>(R.id.btn_record).performClick()
        // Recording waits for the cue and runs until the input file ends, so this allows up to 20
        // s, at 100 ms a round.
        await(20000, 100) { v.findViewById<View>(R.id.view_recorded_root).isShown }
        AppTest.readable(v)
        // After a recording, yes and no are shown and the record button is hidden.
        assertEquals(listOf(true, true, false), listOf(R.id.btn_yes, R.id.btn_no, R.id.btn_record).map { v.findViewById<View>(it).isShown })
        assertEquals("听得清", v.findViewById<Button>(R.id.btn_yes).text.toString())
        // Confirming the recording is heard starts the mock exam itself.
        v.findViewById<View>(R.id.btn_yes).performClick()
        await(5000, 100) { shadowOf(app).peekNextStartedActivity() != null }
        val next = shadowOf(app).nextStartedActivity
        // The mock exam gets the same student assignment id the microphone test was opened with.
        assertEquals(AssignmentSimulationTestV2Activity::class.java.name, next.component?.className)
        assertEquals("u1111_a2", next.getStringExtra("key_student_assignment_id"))
    }

    @Test
    fun aMockExamFromTheHomeListIsAnsweredThroughToSubmit() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        LingoRecorder.setInputFile(AppTest.speech(1500))
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(200, 0) }
        // This user has one homework in progress; its row 0 is the mock exam, which opens the
        // microphone test first.
        tapHomework("13800001121", 1, 0)
        val voice = Robolectric.buildActivity(AssignmentVoiceTestActivity::class.java, AppTest.next(AssignmentVoiceTestActivity::class.java)).setup().get()
        voice.jumpToAssignmentActivity() // as a passed microphone test does
        // The pause must come before the exam screen is built, so its first animation frames
        // already wait on the clock.
        ShadowChoreographer.setPaused(true) // the question's steps are timed by animations, whose frames then wait for the clock the test moves
        val a = Robolectric.buildActivity(AssignmentSimulationTestV2Activity::class.java, AppTest.next(AssignmentSimulationTestV2Activity::class.java)).setup().get()
        // the Shanghai read-aloud runs its steps (guide, preparing, the start cue, recording) as the clock moves
        await(60000, 1000) { if (!a.isFinishing) AppTest.readable(a); shadowOf(app).peekNextStartedActivity() != null }
        val next = shadowOf(app).nextStartedActivity
        assertEquals(AssignmentSubmittingActivity::class.java.name, next.component?.className)
        // Starting the submitting screen also finishes the exam screen.
        assertTrue(a.isFinishing)
        // the submitting screen sends the recording's answer and the assignment, then opens the report
        Robolectric.buildActivity(AssignmentSubmittingActivity::class.java, next).setup()
        // Sending the recording and the assignment takes up to 20 s, at 200 ms a round, before the
        // report opens.
        await(20000, 200) { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(WebViewActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        synchronized(AppTest.server) {
            val u = user("u1121")
            assertTrue(u.getAsJsonObject("submitted").has("u1121_a21"))
            // The exam's one question, q211, was sent as a single audio answer with a non-empty
            // address and score.
            val audio = u.getAsJsonObject("answers").getAsJsonObject("u1121_a21").getAsJsonObject("q211").getAsJsonArray("answers")[0].asJsonObject
                .getAsJsonArray("partAnswers")[0].asJsonObject.getAsJsonObject("singleAudioAnswer")
            assertTrue(audio["audioUrl"].asString.isNotEmpty() && audio["scoreResponseBase64"].asString.isNotEmpty())
        }
    }

    @Test
    fun aPictureFillInShowsItsPictureAndTakesItsWords() {
        // Row 1 of this user's two homeworks in progress.
        val a = fromHomeList("13800001116", 1) // "Unit 1 Picture Exercise"
        await { holes(a).size == 2 }
        val frame = a.currentFragment!!.requireView().findViewById<ViewGroup>(R.id.scaleImageFrameLayout)
        // Waits until the picture's ImageView holds a drawable, after p3q1.png is downloaded into
        // the user's files dir.
        await { (frame.getChildAt(0) as? ImageView)?.drawable != null }
        assertTrue(File(AppFileHelper.getUserFilesDir(), "p3q1.png").length() > 0)
        AppTest.readable(a)
        // Checked after AppTest.readable(a), so the picture is shown with a height above zero.
        assertTrue(frame.getChildAt(0).let { it.isShown && it.height > 0 })
        holes(a).zip(listOf("red", "ball")).forEach { (e, w) -> e.setText(w) }
        a.currentFragment!!.requireView().findViewById<View>(R.id.tvSubmitAnswer).performClick()
        // Reads under "u1116_a3", not the default assignment.
        await { answer("q31", "u1116_a3")?.toString()?.let { it.contains("\"red\"") && it.contains("\"ball\"") } == true }
    }

    /** Taps row [index] of [mobile]'s homework in progress on the home screen, once it lists [rows]. */
    private fun tapHomework(mobile: String, rows: Int, index: Int) {
        val home = AppTest.home(mobile)
        // The home screen's first tab holds one MyHomeworkFragment per status; only the one
        // listing homework in progress is used.
        val rv = (home.getFragments()[0] as HomeFirstTabFragment).childFragmentManager.fragments.filterIsInstance<MyHomeworkFragment>().first { it.status == AssignmentStatusEnum.IN_PROGRESS }
            .requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // measure(0, 0) is an UNSPECIFIED measure; the fixed 1080 by 1920 layout on every round
        // lets the RecyclerView create its rows until it holds [rows] of them.
        await { rv.measure(0, 0); rv.layout(0, 0, 1080, 1920); rv.childCount == rows }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // past the list's double-tap guard
        // Taps the row's view itself, as a user's tap would.
        rv.getChildAt(index).performClick()
    }

    /** The exercise at row [index] of [mobile]'s two in progress (Grade 8 Class 1's), opened as a tap does. */
    private fun fromHomeList(mobile: String, index: Int): AssignmentExerciseV2Activity {
        // Every user passed here has exactly two homeworks in progress.
        tapHomework(mobile, 2, index)
        // Builds the exercise from the intent AppTest.next gives for that activity class.
        return Robolectric.buildActivity(AssignmentExerciseV2Activity::class.java, AppTest.next(AssignmentExerciseV2Activity::class.java)).setup().get()
    }

    private fun holes(a: AssignmentExerciseV2Activity): List<EditText> {
        val out = mutableListOf<EditText>()
        // Walks depth first, so the EditTexts come out in the order they sit on the page.
        fun walk(v: View?) { if (v is EditText) out.add(v) else if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) } }
        walk(a.currentFragment?.view)
        return out
    }

    /**
     * first() throws if no user has that id.
     */
    private fun user(id: String): JsonObject = AppTest.server.data.getAsJsonArray("users").map { it.asJsonObject }.first { it["id"].asString == id }

    /** What the server holds as answered to [qid] of the student assignment [said] ("<user>_<assignment>"). */
    private fun answer(qid: String, said: String = this.said): JsonObject? = synchronized(AppTest.server) {
        // The user id is the part before '_', e.g. "u1116_a3" gives "u1116"; null if the user,
        // assignment or question has no answer yet.
        user(said.substringBefore('_')).getAsJsonObject("answers")?.getAsJsonObject(said)?.getAsJsonObject(qid)
    }

    /** Runs the main looper (moving its clock on by [step] ms a round) until [cond] holds. */
    private fun await(ms: Long = 5000, step: Long = 0, cond: () -> Boolean) {
        // The deadline is wall-clock time, not the looper's clock, so a step of 1000 ms over 60 s
        // can move the looper far further than 60 s.
        val end = System.currentTimeMillis() + ms
        while (!cond()) {
            // Throws IllegalStateException("timed out") when the condition has not held by the
            // deadline.
            check(System.currentTimeMillis() < end) { "timed out" }
            // A step of 0 runs only the tasks already due; the 50 ms sleep lets work on other
            // threads go on between checks.
            ShadowLooper.idleMainLooper(step, TimeUnit.MILLISECONDS); Thread.sleep(50)
        }
    }
}
