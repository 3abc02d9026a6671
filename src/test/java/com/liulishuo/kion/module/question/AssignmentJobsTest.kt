package com.liulishuo.kion.module.question

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.google.gson.JsonObject
import com.liulishuo.kion.AppTest
import com.liulishuo.kion.R
import com.liulishuo.kion.data.server.home.AssignmentSceneEnum
import com.liulishuo.kion.module.question.assignment.activity.assignment.AssignmentExerciseV2Activity
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Homework jobs: an exercise done question by question, each answer sent to the server (user 13800001111, assignment a11). */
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

    private fun await(ms: Long = 5000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            ShadowLooper.idleMainLooper(); Thread.sleep(50)
        }
    }
}
