package com.liulishuo.kion.module.setting.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.base.config.EnvResolver
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.util.SpanUtils

class AboutUsActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AboutUsActivity::class.java))
        }
    }

    override val layoutResId: Int
        get() = R.layout.activity_about_us

    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.centerTitle("关于我们")
        toolbarLayout.showNavIcon()
    }

    override fun initView(savedInstanceState: Bundle?) {
        val textColor = ContextCompat.getColor(this, R.color.colorTextGreen)
        // Each colour and click span styles the segment appended just before it, so the ampersand
        // between the two titles stays plain. create then writes the built text into tvAgreements.
        SpanUtils.with(findViewById<TextView>(R.id.tvAgreements))
            .append("《来言®英语隐私政策》")
            .setForegroundColor(textColor)
            .setClickSpan(PrivacyPolicyClickListener(this))
            .append("&")
            .append("《来言®英语服务使用协议》")
            .setForegroundColor(textColor)
            .setClickSpan(UserAgreementClickListener(this))
            .create()

        val suffix = if (EnvResolver.isProductionEnv()) "" else "(200)"
        findViewById<TextView>(R.id.tvCopyright).text = getString(
            R.string.copyright, "1.8.3", suffix)
    }

    override fun umsInitPage(): UmsPage? {
        return UmsPage.PAGE_ABOUT_US
    }

    override fun parseIntent(intent: Intent, savedInstanceState: Bundle?) {

    }
}
