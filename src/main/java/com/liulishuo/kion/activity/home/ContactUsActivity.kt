/*
 * Shows a contact-details screen: layoutResId supplies the layout, initToolbar sets the title with
 * a back icon, and initView fills one text view with three labelled entries.
 */
package com.liulishuo.kion.activity.home

import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.util.SpanUtils
import kotlinx.android.synthetic.main.activity_contact_us.*

class ContactUsActivity : BaseActivity() {

    override val layoutResId: Int
        get() = R.layout.activity_contact_us

    override fun parseIntent(intent: Intent) {}

    override fun initToolbar() {
        // If getToolbarLayout() or setTitle returns null, the rest of the chain is skipped without
        // an error.
        getToolbarLayout()?.setTitle("联系我们")?.showBackIcon()
    }

    override fun initView() {
        val grayColor = ContextCompat.getColor(this, R.color.colorTextGray)
        // Each entry is a label, a line break, then a highlighted value coloured grayColor; only
        // the last entry ends with create() instead of appendLine().
        SpanUtils.with(tvPhoneTips)
                .append("联系电话").appendLine().appendHighlight("400-000-0000").setForegroundColor(grayColor).appendLine()
                .append("邮箱").appendLine().appendHighlight("support@example.com").setForegroundColor(grayColor).appendLine()
                .append("公众号").appendLine().appendHighlight("ExampleAccount").setForegroundColor(grayColor).create()
    }

    companion object {
        /**
         * Adds no extras, matching the empty parseIntent.
         */
        fun launch(context: Context) {
            context.startActivity(Intent(context, ContactUsActivity::class.java))
        }
    }
}
