/*
 * Debug screen with a text field and a button that opens the typed address in WebViewActivity.
 */
package com.liulishuo.kion.module.test.other.child

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.module.web.WebViewActivity

/**
 * Debug screen that opens the address a scanned code gives (typed in here) in the app's web view.
 */
class ZxingToWebActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ZxingToWebActivity::class.java))
        }
    }

    override val layoutResId: Int
        get() = R.layout.activity_test_zxing_to_web

    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.centerTitle("Web Debug")
        toolbarLayout.showNavIcon()
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<Button>(R.id.btnOpenUrl).setOnClickListener {
            // Surrounding whitespace is trimmed, so an address pasted with a trailing newline
            // still opens.
            val url = findViewById<EditText>(R.id.etUrl).text.toString().trim()
            // Empty or all-space input does nothing; the text is not otherwise checked before it
            // is handed to WebViewActivity.
            if (url.isNotEmpty()) {
                WebViewActivity.launch(this, url)
            }
        }
    }
}
