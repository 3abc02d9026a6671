/*
 * Drives HomeActivity's three tabs against AppTest.server, each test signing in its own user
 * through AppTest.home. Helpers reach into the activity: list picks a homework list by status, and
 * titles lays out its RecyclerView to read the row titles. boosterPage returns the fragment in the
 * learning tab's container. post changes server state behind the app's back with the user's token.
 * Such changes then show through a pull to refresh or by switching tabs away and back, and the
 * checks that depend on them go through await. The "me" tab test also reruns the application's
 * onCreate to check that the eye-protection setting survives a start.
 */
package com.liulishuo.kion.module.home

import com.liulishuo.kion.AppTest.await
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.kion.AppTest
import com.liulishuo.kion.R
import com.liulishuo.kion.base.misc.EyeProtectManager
import com.liulishuo.kion.customview.ClearEditText
import com.liulishuo.kion.data.server.home.AssignmentStatusEnum
import com.liulishuo.kion.module.home.activity.HomeActivity
import com.liulishuo.kion.module.home.fragment.first.HomeFirstTabFragment
import com.liulishuo.kion.module.home.fragment.first.MyHomeworkFragment
import com.liulishuo.kion.module.home.fragment.second.HomeSecondTabFragment
import com.liulishuo.kion.module.home.fragment.second.learn.BoosterLearningSetSailFragment
import com.liulishuo.kion.module.home.fragment.second.learn.BoosterNoPurchaseNoTestFragment
import com.liulishuo.kion.module.home.fragment.second.learn.BoosterNoPurchaseWithTestFragment
import com.liulishuo.kion.module.home.fragment.second.learn.BoosterPreTestFragment
import com.liulishuo.kion.module.question.assignment.activity.assignment.AssignmentExerciseV2Activity
import com.liulishuo.kion.module.setting.activity.EditNicknameActivity
import com.liulishuo.kion.module.setting.activity.SettingActivity
import com.liulishuo.kion.module.web.WebViewActivity
import com.liulishuo.kion.util.session.UserSession
import com.liulishuo.kion.util.sp.SPKeyEnum
import com.liulishuo.kion.util.sp.SpStore
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import com.liulishuo.kion.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Home and its tabs, the booster tab by booster state, the "me" tab, editing the nickname. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h640dp") // a phone's screen, on which the pages are checked readable
class HomeJobsTest {

    /**
     * reset signs out, and each test then signs in its own user.
     */
    @Before
    fun signedOutAgainstTheStandIn() {
        AppTest.reset()
    }

    /**
     * Tab 0 holds one MyHomeworkFragment per status; first throws if the status has no list.
     */
    private fun list(home: HomeActivity, status: AssignmentStatusEnum) =
        (home.getFragments()[0] as HomeFirstTabFragment).childFragmentManager.fragments.filterIsInstance<MyHomeworkFragment>().first { it.status == status }

    private fun titles(f: MyHomeworkFragment): List<String> {
        val rv = f.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The fixed 1080 by 1920 layout creates the child rows to read; only rows that fit in it
        // are counted.
        rv.measure(0, 0); rv.layout(0, 0, 1080, 1920)
        // mapNotNull skips rows without a tvTitle view.
        return (0 until rv.childCount).mapNotNull { rv.getChildAt(it).findViewById<TextView>(R.id.tvTitle)?.text?.toString() }
    }

    /**
     * A direct OkHttp POST with an empty JSON body and the user's bearer token; the response is
     * closed unread.
     */
    private fun post(path: String, token: String) = OkHttpClient().newCall(Request.Builder().url(AppTest.server.baseUrl + path)
        .header("Authorization", "Bearer $token").post(RequestBody.create(MediaType.parse("application/json"), "{}")).build()).execute().close()

    /**
     * Index 1 is the learning tab. Its page sits in flContainer and is null until one is added.
     */
    private fun boosterPage(home: HomeActivity): Fragment? =
        (home.getFragments()[1] as HomeSecondTabFragment).childFragmentManager.findFragmentById(R.id.flContainer)

    /** The homework tab lists the user's assignments in progress and closed, refreshes, opens an item; tabs switch. */
    @Test
    fun homeworkListsRefreshOpenAndTabsSwitch() {
        val home = AppTest.home("13800010001")
        val inProgress = list(home, AssignmentStatusEnum.IN_PROGRESS)
        val closed = list(home, AssignmentStatusEnum.CLOSED)
        // Both lists are awaited before their exact titles are compared.
        await("the lists") { titles(inProgress).isNotEmpty() && titles(closed).isNotEmpty() }
        assertEquals(listOf("Unit 1 Exercise", "Unit 1 Picture Exercise"), titles(inProgress))
        assertEquals(listOf("Mock Speaking Test"), titles(closed))
        assertTrue("Unit 1 Exercise" in AppTest.readable(home))

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // past the list's double-tap guard
        inProgress.requireView().findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0).performClick()
        // nextStartedActivity takes the intent off the queue, so the next check sees only the
        // closed list's start.
        assertEquals(AssignmentExerciseV2Activity::class.java.name,
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component?.className)
        // Another second passes the guard again for the closed list's click.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        closed.requireView().findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0).performClick()
        assertEquals(WebViewActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component?.className)

        // the assignment is submitted elsewhere: pulling to refresh moves it to the closed list
        post("/api/v2/s/assignment/submit/u10a1_a1", UserSession.getUser()!!.token)
        inProgress.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        // Both lists refresh, since each shows only its own status.
        closed.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        await("the refresh") { titles(closed).size == 2 && titles(inProgress) == listOf("Unit 1 Picture Exercise") }

        home.findViewById<View>(R.id.tabLearning).performClick()
        // Runs the tab switch before the selection and visibility checks.
        ShadowLooper.idleMainLooper()
        assertTrue(home.findViewById<View>(R.id.tabLearning).isSelected)
        // the open tab is drawn unlike the others, and follows a switch
        fun shades() = listOf(R.id.tabHomework, R.id.tabLearning, R.id.tabProfile).map { AppTest.shade(home.findViewById(it)) }
        // Index 1 is the learning tab: it alone has a different shade, while the homework and
        // profile tabs match.
        assertTrue(shades().let { it[1] != it[0] && it[0] == it[2] })
        assertTrue(home.getFragments()[0]!!.isHidden)
        // Tabs switch by hiding and showing fragments, so getFragments keeps all three.
        assertFalse(home.getFragments()[1]!!.isHidden)
        home.findViewById<View>(R.id.tabProfile).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(home.getFragments()[1]!!.isHidden)
        assertFalse(home.getFragments()[2]!!.isHidden)
        assertTrue(home.findViewById<View>(R.id.tabProfile).isSelected)
        // After the switch to profile, the profile tab's shade is the odd one and the other two
        // match.
        assertTrue(shades().let { it[2] != it[0] && it[0] == it[1] })
        AppTest.readable(home)
    }

    /** The booster tab shows the page of the user's booster state, unpaid until the test pays. */
    @Test
    fun boosterTabFollowsTheBoosterState() {
        val home = AppTest.home("13800010002")
        home.findViewById<View>(R.id.tabLearning).performClick()
        // A user without a purchase lands on the no-purchase, no-test page.
        await("the unpaid page") { boosterPage(home) is BoosterNoPurchaseNoTestFragment }

        AppTest.server.setPaid("13800010002", "shsebp")
        // The switch away and back is what the test relies on to show the paid state.
        home.findViewById<View>(R.id.tabHomework).performClick()
        home.findViewById<View>(R.id.tabLearning).performClick()
        await("the pretest page") { boosterPage(home) is BoosterPreTestFragment }

        // skipping the pretest sets sail
        boosterPage(home)!!.requireView().findViewById<View>(R.id.stvSkipPreTest).performClick()
        // The set-sail state may arrive later, so every poll switches tabs again until the page
        // appears.
        await("the set-sail page") {
            home.findViewById<View>(R.id.tabHomework).performClick()
            home.findViewById<View>(R.id.tabLearning).performClick()
            boosterPage(home) is BoosterLearningSetSailFragment
        }
    }

    /** The "me" tab shows the profile, picks and stores the exam city, and keeps the eye-protection switch, whose overlay covers the other screens and a new start. */
    @Test
    fun meTabShowsProfileCityAndEyeProtection() {
        val home = AppTest.home("13800010003")
        home.findViewById<View>(R.id.tabProfile).performClick()
        // The nickname comes from the server's profile of this user.
        await("the nickname") { home.findViewById<TextView>(R.id.nickNameTv).text.toString() == "Cat" }

        home.findViewById<View>(R.id.studentCityView).performClick()
        await("the city dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Done is pressed without changing the choice, so the dialog's preset city is what gets
        // stored and shown.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnDone).performClick()
        // Read from UserSession and polled until the save has gone through.
        await("the stored city") { UserSession.getUser()?.examCityCode == "310000" }
        assertEquals("Shanghai Shanghai", home.findViewById<View>(R.id.studentCityView).findViewById<TextView>(R.id.tv_right).text.toString())

        val eye = home.findViewById<Switch>(R.id.switchEyeProtection)
        // The switch starts off for this user.
        assertFalse(eye.isChecked)
        eye.performClick()
        assertTrue(EyeProtectManager.isEyeProtectEnabled())
        // The overlay's id belongs to the base module's R class, unlike the screen ids.
        assertTrue(home.findViewById<View>(com.liulishuo.kion.base.R.id.view_eye_protect) != null)
        assertTrue(SpStore.getCommon(SPKeyEnum.KeyEyeProtectEnable, false))
        // another screen: settings, opened from the "me" tab
        home.findViewById<View>(R.id.settingView).performClick()
        // The settings screen gets its own overlay on creation while the setting is on.
        val settings = Robolectric.buildActivity(SettingActivity::class.java, AppTest.next(SettingActivity::class.java)).setup().get()
        assertTrue(settings.findViewById<View>(com.liulishuo.kion.base.R.id.view_eye_protect) != null)
        // a new start: the process begins with the switch off and the app's start reads the stored one
        EyeProtectManager.init(false)
        // Reruns the application's start with the manager off, so the overlay below can come only
        // from the stored setting.
        RuntimeEnvironment.getApplication().onCreate()
        // Still signed in, so the launch intent leads to home.
        val again = Robolectric.buildActivity(HomeActivity::class.java, AppTest.launch()).setup().get()
        assertTrue(again.findViewById<View>(com.liulishuo.kion.base.R.id.view_eye_protect) != null)
        again.findViewById<View>(R.id.tabProfile).performClick()
        ShadowLooper.idleMainLooper()
        // The switch reflects the stored setting, and the click turns protection off.
        again.findViewById<Switch>(R.id.switchEyeProtection).also { assertTrue(it.isChecked) }.performClick()
        assertFalse(EyeProtectManager.isEyeProtectEnabled())
        assertTrue(again.findViewById<View>(com.liulishuo.kion.base.R.id.view_eye_protect) == null)
        // The default is true, so only a stored false passes.
        assertFalse(SpStore.getCommon(SPKeyEnum.KeyEyeProtectEnable, true))
    }

    /** The nickname is edited from the "me" tab, saved and shown. */
    @Test
    fun editNicknameFromMeTab() {
        val home = AppTest.home("13800010004")
        home.findViewById<View>(R.id.tabProfile).performClick()
        home.findViewById<View>(R.id.nickNameClickView).performClick()
        // The edit screen is built from the intent the click started.
        val edit = Robolectric.buildActivity(EditNicknameActivity::class.java,
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup().get()
        // Dan is this user's current nickname on the server.
        assertEquals("Dan", edit.findViewById<ClearEditText>(R.id.etNickname).text.toString())
        edit.findViewById<ClearEditText>(R.id.etNickname).setText("Daniel")
        edit.findViewById<View>(R.id.tvSubmit).performClick()
        // The screen closes after the save, so isFinishing is polled.
        await("the save") { edit.isFinishing }
        // The session holds the new nickname, and the "me" tab is polled until it shows it as
        // well.
        assertEquals("Daniel", UserSession.getUser()?.nick)
        await("the nickname on the me tab") { home.findViewById<TextView>(R.id.nickNameTv).text.toString() == "Daniel" }
    }
}
