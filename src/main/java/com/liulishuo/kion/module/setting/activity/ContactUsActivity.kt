/*
 * Shows a static contact screen: a toolbar titled with a back icon, and one text view built with
 * SpanUtils. The text alternates label lines with gray value lines for phone, email and public
 * account.
 */
package com.liulishuo.kion.module.setting.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.util.SpanUtils
import kotlinx.android.synthetic.main.activity_contact_us.*

class ContactUsActivity: BaseActivity() {
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, ContactUsActivity::class.java)
            context.startActivity(intent)
        }
    }

    override val layoutResId: Int
        get() = R.layout.activity_contact_us

    override fun parseIntent(intent: Intent, savedInstanceState: Bundle?) {

    }

    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.centerTitle("联系我们").showNavIcon()
    }

    // The gray color is resolved once and reused for all three value lines.
    override fun initView(savedInstanceState: Bundle?) {
        val graySpan = ContextCompat.getColor(this, R.color.colorTextGray)
        val view = tvPhoneTips
        // Each setForegroundColor directly follows its appendValue, so only the values are gray.
        // create() builds the final text for the view passed to with.
        SpanUtils.with(view)
                .append("联系电话").appendLine()
                .appendValue("400-000-0000").setForegroundColor(graySpan).appendLine()
                .append("邮箱").appendLine()
                .appendValue("contact@mail.example").setForegroundColor(graySpan).appendLine()
                .append("公众号").appendLine()
                .appendValue("ExampleAccount").setForegroundColor(graySpan).appendLine()
                .create()
    }
}
