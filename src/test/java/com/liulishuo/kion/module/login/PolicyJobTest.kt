/*
 * Checks the agreement gate and the policy links of the sign-in screens. The sign-in screen must
 * refuse commit until the agreement box is checked, and its privacy-policy link must show the
 * newer policy text it fetched from the server and stored. The forgot-password screen's
 * user-agreement link must open a screen that shows some agreement text. Links are fired by
 * calling the matching ClickableSpan's onClick directly, and what a policy screen shows is read
 * from its WebView's shadow.
 */
package com.liulishuo.kion.module.login

import com.liulishuo.kion.AppTest.await
import android.app.Activity
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.liulishuo.kion.AppTest
import com.liulishuo.kion.R
import com.liulishuo.kion.module.login.activity.ForgetPasswordInputPhoneActivity
import com.liulishuo.kion.module.login.activity.LoginActivity
import com.liulishuo.kion.module.login.activity.PrivacyPolicySpan2
import com.liulishuo.kion.module.login.activity.UserAgreementSpan
import com.liulishuo.kion.module.setting.activity.policy.PrivacyPolicyActivity
import com.liulishuo.kion.module.setting.activity.policy.ServicePolicyActivity
import com.liulishuo.kion.module.web.webview.SimpleX5WebView
import com.liulishuo.kion.util.sp.SPKeyEnum
import com.liulishuo.kion.util.sp.SpStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.liulishuo.kion.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** Privacy policy and user agreement: the agreement check and the links of the sign-in screens. */
@RunWith(AppTestRunner::class)
class PolicyJobTest {

    @Before
    fun signedOut() = AppTest.reset()

    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    private fun <T : Activity> open(cls: Class<T>): T {
        // Nothing is awaited: the start must already be queued, and a null intent fails the class
        // check through the safe calls.
        val intent: Intent? = app.nextStartedActivity
        assertEquals(cls.name, intent?.component?.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    private fun Activity.link(type: Class<*>) = findViewById<TextView>(R.id.tvAgreement).let { tv ->
        (tv.text as Spanned).getSpans(0, tv.text.length, ClickableSpan::class.java).single { type.isInstance(it) }.onClick(tv)
    }

    /** What the policy screen's web view was given to show. */
    private fun Activity.shown(): String? =
        shadowOf(findViewById<SimpleX5WebView>(R.id.webView).view as WebView).lastLoadData?.data

    @Test
    fun loginScreenAgreementAndPrivacyPolicyFromServer() {
        val login = Robolectric.buildActivity(LoginActivity::class.java, AppTest.launch()).setup().get()
        login.findViewById<EditText>(R.id.etPhoneNumber).setText("13800000001")
        ShadowToast.reset()
        // The agreement box is left unchecked, so commit must be refused.
        login.findViewById<TextView>(R.id.tvCommit).performClick()
        assertEquals(login.getString(R.string.login_toast_agreement_not_check), ShadowToast.getTextOfLatestToast())
        // The refusal starts no screen.
        assertNull(app.nextStartedActivity)

        // the login screen fetched the newer policy from the server; its link shows that text
        val text = AppTest.server.data.getAsJsonObject("policy")["content"].asString
        // The stored value defaults to an empty string and is searched for the server's text, so
        // the wait ends only after the fetch has been stored.
        await("policy fetch") { SpStore.getCommon(SPKeyEnum.NewestPrivacyPolicy, "").toString().contains(text) }
        login.link(PrivacyPolicySpan2::class.java)
        val policy = open(PrivacyPolicyActivity::class.java)
        // The policy screen must show exactly the fetched text.
        await("policy text") { policy.shown() == text }
    }

    @Test
    fun forgetPasswordScreenLinksTheUserAgreement() {
        val forget = Robolectric.buildActivity(ForgetPasswordInputPhoneActivity::class.java).setup().get()
        forget.link(UserAgreementSpan::class.java)
        val agreement = open(ServicePolicyActivity::class.java)
        // Any non-empty text is accepted here; the content itself is not compared.
        await("agreement text") { agreement.shown()?.isNotEmpty() == true }
    }
}
