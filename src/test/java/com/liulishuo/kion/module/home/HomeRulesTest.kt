/*
 * Drives the home screen and its tabs under Robolectric and checks four rules. Tapping a started
 * assignment opens a dialog instead of a new screen. A learner without a purchase who has taken
 * the pretest gets BoosterNoPurchaseWithTestFragment. The "me" tab shows the stored exam city, and
 * an empty nickname is refused. Each test signs in through AppTest, works the real views and idles
 * the main looper so posted work runs before it asserts; which data a test sees depends on the
 * phone number it signs in with.
 */
package com.liulishuo.kion.module.home

import com.liulishuo.kion.AppTest.await
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.kion.AppTest
import com.liulishuo.kion.R
import com.liulishuo.kion.customview.ClearEditText
import com.liulishuo.kion.data.server.home.AssignmentStatusEnum
import com.liulishuo.kion.module.home.activity.HomeActivity
import com.liulishuo.kion.module.home.fragment.first.HomeFirstTabFragment
import com.liulishuo.kion.module.home.fragment.first.MyHomeworkFragment
import com.liulishuo.kion.module.home.fragment.second.HomeSecondTabFragment
import com.liulishuo.kion.module.home.fragment.second.learn.BoosterNoPurchaseWithTestFragment
import com.liulishuo.kion.module.setting.activity.EditNicknameActivity
import com.liulishuo.kion.util.session.UserSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.liulishuo.kion.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The rules the home jobs rest on: a started assignment, the booster state after the pretest, the stored city, the nickname check. */
@RunWith(AppTestRunner::class)
class HomeRulesTest {

    /**
     * JUnit runs this before every test, so each test starts from whatever state AppTest.reset
     * leaves.
     */
    @Before
    fun signedOutAgainstTheStandIn() {
        AppTest.reset()
    }

    @Test
    fun startedAssignmentAsksToContinueInsteadOfOpening() {
        val home = AppTest.home("13800010005")
        // first throws when no MyHomeworkFragment has IN_PROGRESS status, so the test fails before
        // it touches any row.
        val rv = (home.getFragments()[0] as HomeFirstTabFragment).childFragmentManager.fragments.filterIsInstance<MyHomeworkFragment>()
            .first { it.status == AssignmentStatusEnum.IN_PROGRESS }.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // A RecyclerView creates its rows only during layout, so each poll measures it (0 and 0
        // are unspecified specs) and lays it out on a 1080 by 1920 frame until at least one row
        // exists.
        await("the list") { rv.measure(0, 0); rv.layout(0, 0, 1080, 1920); rv.childCount > 0 }
        // The first row's progress label must match this text exactly.
        assertEquals("完成 33%", rv.getChildAt(0).findViewById<TextView>(R.id.tvProcess).text.toString())
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // past the list's double-tap guard
        rv.getChildAt(0).performClick()
        ShadowLooper.idleMainLooper()
        // No intent was queued by the tap, so the started assignment did not open its own screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        // Comparing with true makes a missing dialog fail the assertion instead of throwing on
        // null.
        assertEquals(true, ShadowDialog.getLatestDialog()?.isShowing)
    }

    @Test
    fun unpaidUserPastThePretestSeesTheReportPage() {
        val home = AppTest.home("13800010006")
        home.findViewById<View>(R.id.tabLearning).performClick()
        // The learning tab fills its container later, so the check is repeated until the fragment
        // in flContainer has the booster type; any other fragment there reads as false.
        await("the booster page") {
            (home.getFragments()[1] as HomeSecondTabFragment).childFragmentManager
                .findFragmentById(R.id.flContainer) is BoosterNoPurchaseWithTestFragment
        }
    }

    @Test
    fun storedExamCityIsShownBesideItsLabel() {
        // home as sign-in opens it: no launcher, so no cities cached before the "me" tab asks for them
        AppTest.signIn()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.tabProfile).performClick()
        val city = home.findViewById<View>(R.id.studentCityView)
        // The text is compared whole, so a partly filled city does not end the wait.
        await("the city") { city.findViewById<TextView>(R.id.tv_right).text.toString() == "Shanghai Shanghai" }
        assertEquals("考试城市", city.findViewById<TextView>(R.id.tv_left).text.toString())
    }

    @Test
    fun emptyNicknameIsRefused() {
        AppTest.signIn("13800010005")
        val edit = Robolectric.buildActivity(EditNicknameActivity::class.java).setup().get()
        edit.findViewById<ClearEditText>(R.id.etNickname).setText("")
        val submit = edit.findViewById<View>(R.id.tvSubmit)
        // With the field empty, submit starts disabled.
        assertFalse(submit.isEnabled)
        // performClick calls the listener even on a disabled view, so this also checks that the
        // screen's own guard refuses the empty name with an alert.
        submit.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(true, ShadowAlertDialog.getLatestAlertDialog()?.isShowing)
        // The screen stays open after the refusal.
        assertFalse(edit.isFinishing)
        // The signed-in user keeps the nickname they had before, so nothing was saved.
        assertEquals("Eve", UserSession.getUser()?.nick)
    }
}
