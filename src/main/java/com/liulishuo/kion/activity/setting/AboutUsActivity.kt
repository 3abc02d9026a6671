/*
 * Shows the about-us screen by overriding BaseActivity's hooks, which give the layout, the
 * tracking page and the toolbar and view setup. initView builds the text in tvAgreements with two
 * coloured, clickable policy titles. Each title opens its policy screen and records its own
 * tracking action. initView then fills tvCopyright.
 */
package com.liulishuo.kion.activity.setting

import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.view.View
import com.liulishuo.kion.R
import com.liulishuo.kion.activity.setting.policy.PrivacyPolicyActivity
import com.liulishuo.kion.activity.setting.policy.ServicePolicyActivity
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.config.AppConfig
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.util.SpanUtils
import com.liulishuo.kion.util.view.SimpleClickableSpan
import kotlinx.android.synthetic.main.activity_about_us.*

class AboutUsActivity : BaseActivity() {
    override fun umsInitPage(): UmsPage? = UmsPage.PAGE_ABOUT_US

    override val layoutResId: Int
        get() = R.layout.activity_about_us

    // Nothing is read here because launch starts this screen with a bare Intent that has no
    // extras.
    override fun parseIntent(intent: Intent) {

    }

    override fun initToolbar() {
        toolbarLayout()?.run {
            setTitle("关于我们")
            showBackButton()
        }
    }

    override fun initView() {
        val aboutColor = ContextCompat.getColor(this, R.color.colorTextGreen)
        // The "&" between the two titles gets no colour or click handler, so only the bracketed
        // titles react to taps.
        val aboutSpan = SpanUtils.from(tvAgreements)
                .append("《来言英语隐私政策》")
                .setForegroundColor(aboutColor)
                .setClickSpan(object : SimpleClickableSpan() {
                    override fun onClick(widget: View) {
                        // The base span's onClick runs first, then the policy screen opens and the
                        // click is tracked.
                        super.onClick(widget)
                        PrivacyPolicyActivity.launch(this@AboutUsActivity)
                        this@AboutUsActivity.track(UmsAction.CLICK_PRIVACY)
                    }
                })
                .append("&")
                .append("《来言英语服务使用协议》")
                .setForegroundColor(aboutColor)
                .setClickSpan(object : SimpleClickableSpan() {
                    override fun onClick(widget: View) {
                        super.onClick(widget)
                        ServicePolicyActivity.launch(this@AboutUsActivity)
                        this@AboutUsActivity.track(UmsAction.CLICK_USER_AGREEMENT)
                    }
                })
                .create()
        // Builds that are not online show the version code after the version name
        val debug = if (AppConfig.isOnline()) "" else "(140)"
        tvCopyright.text = getString(R.string.copyright, "1.2.1",debug)
    }

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, AboutUsActivity::class.java))
        }
    }

}
