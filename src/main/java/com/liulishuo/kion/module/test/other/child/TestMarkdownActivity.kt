/*
 * Shows one fixed sample string in two places on a debug screen. The markdown text view gets a
 * normalized copy and the plain text view gets the raw string, so the two can be compared.
 */
package com.liulishuo.kion.module.test.other.child

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.util.StringFormatUtil
import kotlinx.android.synthetic.main.activity_test_markdown.*

class TestMarkdownActivity : BaseActivity() {

    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.showNavIcon()
        toolbarLayout.centerTitle("markdown 解析")
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The doubled backslash leaves a literal backslash followed by n in the string rather than
        // a line break, next to emphasis markers and an HTML break tag.
        val markdown =
            "aaa *asterisks* <br> **title2** ***title3*** \\n Although I live far away from school, I get up early every day and I am never late for school."
        // Only this copy goes through StringFormatUtil.normalizeNewlines before being handed to
        // the markdown view.
        mdTextView.setMarkdown(StringFormatUtil.normalizeNewlines(markdown))
        textView.text = markdown
    }

    override val layoutResId: Int
        get() = R.layout.activity_test_markdown

    companion object {
        fun start(context: Context) {
            with(context) {
                startActivity(Intent(this, TestMarkdownActivity::class.java))
            }
        }
    }
}
