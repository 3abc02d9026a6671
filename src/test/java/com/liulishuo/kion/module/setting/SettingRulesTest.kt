/*
 * Checks single rules and error paths of the settings screens and helpers in isolation, each test
 * already signed in from @Before. Most tests open one activity directly with a plain explicit
 * intent; others call a helper such as CacheSizeFunction or UpdateCheckConsumer. Waiting goes
 * through AppTest.await. Outcomes are read from views, toasts, the shadow application's start
 * queue, shown dialogs and the server's records.
 */
package com.liulishuo.kion.module.setting

import com.liulishuo.kion.AppTest.await
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.liulishuo.kion.AppTest
import com.liulishuo.kion.R
import com.liulishuo.kion.module.setting.activity.AboutUsActivity
import com.liulishuo.kion.module.setting.activity.ActiveCardActivity
import com.liulishuo.kion.module.setting.activity.security.deleteaccount.ApplyForDeleteAccountActivity
import com.liulishuo.kion.module.setting.activity.studentcode.StudentCodeCheckActivity
import com.liulishuo.kion.util.CacheSizeFunction
import com.liulishuo.kion.util.UpdateCheckConsumer
import com.liulishuo.kion.data.server.home.UpdateStrategy
import com.liulishuo.kion.data.server.home.VersionCheckResponse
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The rules and error paths the settings jobs rest on. */
@RunWith(AppTestRunner::class)
class SettingRulesTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val server get() = AppTest.server

    /**
     * Every test starts from reset state, signed in as the same account, whose server user id is
     * u1101.
     */
    @Before
    fun signedInAgainstTheStandIn() {
        AppTest.reset()
        AppTest.signIn("13800001101")
    }

    private fun <T : android.app.Activity> open(cls: Class<T>): T = Robolectric.buildActivity(cls, Intent(app, cls)).setup().get()

    /**
     * Commit is enabled only while all three boxes are checked, and unchecking any one disables it
     * again.
     */
    @Test
    fun deletionIsAppliedForOnlyWithAllThreeConfirmations() {
        val apply = open(ApplyForDeleteAccountActivity::class.java)
        val boxes = listOf(R.id.checkbox1, R.id.checkbox2, R.id.checkbox3).map { apply.findViewById<CheckBox>(it) }
        val commit = apply.findViewById<View>(R.id.tvCommit)
        boxes[0].isChecked = true
        boxes[2].isChecked = true
        // With two of three boxes checked, commit stays disabled.
        assertFalse(commit.isEnabled)
        boxes[1].isChecked = true
        assertTrue(commit.isEnabled)
        boxes[0].isChecked = false
        assertFalse(commit.isEnabled)
    }

    /**
     * A wrong password must show the error_student_code_psw string and start no next screen.
     */
    @Test
    fun aWrongStudentCodePasswordIsToldAndGoesNoFurther() {
        val check = open(StudentCodeCheckActivity::class.java)
        check.findViewById<EditText>(R.id.examCodeEt).setText("S2023001")
        check.findViewById<EditText>(R.id.examPswEt).setText("000000")
        check.findViewById<View>(R.id.ensureView).performClick()
        await("toast") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.error_student_code_psw) }
        // nextStartedActivity is null when nothing was queued, so no bind screen was launched.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    /**
     * For a code the server never issued, the refusal comes back as a toast. The screen stays, and
     * the account gains no products.
     */
    @Test
    fun aCardTheServerNeverIssuedIsRefused() {
        val card = open(ActiveCardActivity::class.java)
        card.findViewById<EditText>(R.id.etCardCode).setText("KNOTSOLD")
        card.findViewById<View>(R.id.btnSubmit).performClick()
        // The activation confirmation is the common dialog, confirmed through its stvPositive
        // view.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.stvPositive).performClick()
        await("refusal") { ShadowToast.getTextOfLatestToast() == "invalid activation card" }
        assertFalse(card.isFinishing)
        // isNullOrEmpty accepts both a missing entry and an empty list for u1101.
        assertTrue(synchronized(server) { server.paid["u1101"].isNullOrEmpty() })
    }

    /**
     * 1000 bytes is below one megabyte, so the helper returns an empty string rather than a
     * fractional size.
     */
    @Test
    fun lessThanAMegabyteOfCacheShowsNoSize() {
        File(app.cacheDir, "small.bin").writeBytes(ByteArray(1000))
        assertEquals("", CacheSizeFunction(app).apply(app))
    }

    /**
     * An optional offer that was declined is not offered again for the same version, but a
     * different version is offered anew.
     */
    @Test
    fun anOptionalUpdateIsOfferedOnceForAVersion() {
        val page = open(AboutUsActivity::class.java)
        val offer = VersionCheckResponse("99.0.1", "new", "better", "", null, UpdateStrategy.USER_DETERMINED.value)
        UpdateCheckConsumer(page).accept(offer)
        val first = ShadowDialog.getLatestDialog() as AlertDialog
        // The first offer is declined with its negative button.
        first.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        UpdateCheckConsumer(page).accept(offer)
        // No new dialog was created, so the latest dialog is still the first one.
        assertTrue(ShadowDialog.getLatestDialog() === first)
        UpdateCheckConsumer(page).accept(offer.copy(version = "99.0.2"))
        // The new version string produces a fresh dialog.
        assertFalse(ShadowDialog.getLatestDialog() === first)
    }
}
