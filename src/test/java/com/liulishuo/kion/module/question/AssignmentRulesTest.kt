/*
 * Drives the assignment submitting screen under Robolectric with the session user cleared, so its
 * submission is refused and a retry dialog shows. refusedSubmission starts the screen as the app
 * would, returns the showing dialog and leaves the screen's controller in screen, which the leave
 * test reads afterwards. Each test then signs in again, taps a dialog button, and asks submitted
 * whether the test server's JSON now lists the assignment.
 */
package com.liulishuo.kion.module.question

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.liulishuo.kion.AppTest
import com.liulishuo.kion.R
import com.liulishuo.kion.data.server.home.AssignmentSceneEnum
import com.liulishuo.kion.data.server.home.AssignmentTypeEnum
import com.liulishuo.kion.module.question.assignment.activity.submit.AssignmentSubmittingActivity
import com.liulishuo.kion.module.web.WebViewActivity
import com.liulishuo.kion.util.session.UserSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.liulishuo.kion.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** What submitting homework rests on: a submission the server refuses offers to go on or leave (user 13800001114). */
@RunWith(AppTestRunner::class)
class AssignmentRulesTest {

    @Before
    fun signedIn() {
        AppTest.reset()
        AppTest.signIn("13800001114", "kion1234")
    }

    @Test
    fun aRefusedSubmissionOffersToGoOnAndGoingOnSubmits() {
        val dialog = refusedSubmission("u1114_a11")
        // The cleared user forced the refusal; with a user again, going on can reach the server,
        // as the report launch and the submitted check confirm.
        AppTest.signIn("13800001114", "kion1234")
        dialog.findViewById<View>(R.id.stvPositive).performClick()
        AppTest.await("the report") { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        assertEquals(WebViewActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component?.className)
        assertTrue(submitted("u1114_a11"))
    }

    @Test
    fun leavingARefusedSubmissionSubmitsNothing() {
        val dialog = refusedSubmission("u1114_a1")
        // Signed in again, so an empty submission record afterwards comes from the negative button
        // and not from a missing user.
        AppTest.signIn("13800001114", "kion1234")
        dialog.findViewById<View>(R.id.stvNegative).performClick()
        assertTrue(screen!!.get().isFinishing)
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        assertFalse(submitted("u1114_a1"))
    }

    /**
     * Only refusedSubmission sets this; the !! in the leave test throws if that helper did not run
     * first.
     */
    private var screen: ActivityController<AssignmentSubmittingActivity>? = null

    /** Opens the submitting screen as an exercise's last question does, while the server refuses the user (signed out). */
    private fun refusedSubmission(said: String): android.app.Dialog {
        val app = RuntimeEnvironment.getApplication()
        // Started from a set-up throwaway activity so the app builds its own intent, which is read
        // back below from the application's started-activity queue.
        AssignmentSubmittingActivity.start(Robolectric.buildActivity(Activity::class.java).setup().get(), AssignmentTypeEnum.EXERCISE,
            AssignmentSceneEnum.OTHER_SCENE, said, 3)
        // Cleared after the intent is built but before the screen is created, so the screen
        // submits with no user.
        UserSession.setUser(null)
        screen = Robolectric.buildActivity(AssignmentSubmittingActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        AppTest.await("the retry dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The exact tip text tells the retry dialog apart from any other dialog ShadowDialog
        // reports as latest.
        assertEquals("报告生成中断，请检查网络情况", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvTips).text.toString())
        return ShadowDialog.getLatestDialog()
    }

    /**
     * Reads under the server object's lock; first throws if the user entry is absent, and a
     * missing submitted object yields false.
     */
    private fun submitted(said: String): Boolean = synchronized(AppTest.server) {
        AppTest.server.data.getAsJsonArray("users").map { it.asJsonObject }.first { it["id"].asString == "u1114" }
            .getAsJsonObject("submitted")?.has(said) == true
    }
}
