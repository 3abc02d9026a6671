package com.liulishuo.kion.module.question

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.google.gson.JsonObject
import com.liulishuo.kion.AppTest
import com.liulishuo.engzo.lingorecorder.LingoRecorder
import com.liulishuo.kion.R
import com.liulishuo.kion.data.server.home.AssignmentSceneEnum
import com.liulishuo.kion.module.question.assignment.activity.AssignmentVoiceTestActivity
import com.liulishuo.kion.module.question.assignment.activity.assignment.AssignmentExerciseV2Activity
import com.liulishuo.kion.module.question.assignment.activity.assignment.AssignmentSimulationTestV2Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.DataOutputStream
import java.util.concurrent.TimeUnit
import java.io.File
import java.io.FileOutputStream
import kotlin.math.sin

/** Homework jobs: an exercise done question by question, each answer sent to the server; the microphone test before a mock exam (user 13800001111, assignment a11). */
@RunWith(RobolectricTestRunner::class)
class AssignmentJobsTest {

    private val said = "u1111_a11"

    @Before
    fun signedIn() {
        AppTest.reset()
        AppTest.signIn("13800001111", "kion1234")
    }

    @Test
    fun exerciseAnswersReachTheServerPerQuestion() {
        val app = RuntimeEnvironment.getApplication()
        // as the home list's item click opens it
        AssignmentExerciseV2Activity.start(Robolectric.buildActivity(Activity::class.java).setup().get(), AssignmentSceneEnum.OTHER_SCENE, said)
        val a = Robolectric.buildActivity(AssignmentExerciseV2Activity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // choice: pick "To the park"
        await { a.currentFragment?.view?.findViewById<ViewGroup>(R.id.ll_choice_root)?.childCount == 3 }
        a.currentFragment!!.requireView().findViewById<ViewGroup>(R.id.ll_choice_root).getChildAt(1).performClick()
        a.currentFragment!!.requireView().findViewById<View>(R.id.tvSubmitAnswer).performClick()
        await { answer("q111") != null && a.currentIndex == 1 }
        // fill-in: "go", "by"
        await { holes(a).size == 2 }
        holes(a).zip(listOf("go", "by")).forEach { (e, w) -> e.setText(w) }
        a.currentFragment!!.requireView().findViewById<View>(R.id.tvSubmitAnswer).performClick()
        await { answer("q112") != null && a.currentIndex == 2 }
        assertTrue(answer("q111").toString().contains("\"index\":1"))
        assertTrue(answer("q112").toString().let { it.contains("\"go\"") && it.contains("\"by\"") })
    }

    @Test
    fun microphoneTestRecordsPlaysBackAndPassesOn() {
        LingoRecorder.setInputFile(speech(1500))
        val app = RuntimeEnvironment.getApplication()
        // as the home list opens a mock exam
        AssignmentVoiceTestActivity.startActivity(Robolectric.buildActivity(Activity::class.java).setup().get(), AssignmentSceneEnum.OTHER_SCENE, "u1111_a2")
        val v = Robolectric.buildActivity(AssignmentVoiceTestActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        v.findViewById<View>(R.id.btn_record).performClick()
        await(20000, 100) { v.findViewById<View>(R.id.btn_yes).isShown }
        v.findViewById<View>(R.id.btn_yes).performClick()
        await(5000, 100) { shadowOf(app).peekNextStartedActivity() != null }
        val next = shadowOf(app).nextStartedActivity
        assertEquals(AssignmentSimulationTestV2Activity::class.java.name, next.component?.className)
        assertEquals("u1111_a2", next.getStringExtra("key_student_assignment_id"))
    }

    private fun holes(a: AssignmentExerciseV2Activity): List<EditText> {
        val out = mutableListOf<EditText>()
        fun walk(v: View?) { if (v is EditText) out.add(v) else if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) } }
        walk(a.currentFragment?.view)
        return out
    }

    private fun answer(qid: String): JsonObject? = synchronized(AppTest.server) {
        AppTest.server.data.getAsJsonArray("users").map { it.asJsonObject }.first { it["id"].asString == "u1111" }
            .getAsJsonObject("answers")?.getAsJsonObject(said)?.getAsJsonObject(qid)
    }

    /** A 16 kHz mono 16-bit WAV tone of [ms], loud enough to be scored as speech. */
    private fun speech(ms: Int): File = File.createTempFile("speech", ".wav").apply {
        val n = 16 * ms
        DataOutputStream(FileOutputStream(this)).use { o ->
            fun le(x: Int, b: Int) = repeat(b) { o.write(x shr (8 * it) and 0xff) }
            o.writeBytes("RIFF"); le(36 + 2 * n, 4); o.writeBytes("WAVEfmt "); le(16, 4); le(1, 2); le(1, 2)
            le(16000, 4); le(32000, 4); le(2, 2); le(16, 2); o.writeBytes("data"); le(2 * n, 4)
            repeat(n) { le((10000 * sin(it * 0.12)).toInt(), 2) }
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
