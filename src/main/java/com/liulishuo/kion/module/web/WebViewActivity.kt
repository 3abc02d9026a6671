/*
 * Hosts one web view fragment that loads the URL passed in the "url" extra, and routes the back
 * button through that fragment. launch builds the intent, and start and open only forward to it.
 * initView creates the fragment and keeps a reference to it, so onBackPressed can ask for its
 * leave alert and its web history.
 */
package com.liulishuo.kion.module.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.module.web.fragment.WebViewFragment

class WebViewActivity : BaseActivity(), WebViewFragment.FragmentInteraction {
    /**
     * Stays null until initView runs; while null, the safe calls in onBackPressed all fail their
     * checks, so back falls through to the default behaviour.
     */
    private var webViewFragment: WebViewFragment? = null

    override fun parseIntent(intent: Intent, savedInstanceState: Bundle?) {}

    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.showNavIcon()
    }

    override val layoutResId: Int
        get() = R.layout.activity_webview

    override fun initData() {}

    override fun initView(savedInstanceState: Bundle?) {
        val fragmentManager = supportFragmentManager
        // getStringExtra yields null when the activity was started without the extra. The activity
        // registers itself as the fragment's interaction callback.
        webViewFragment = WebViewFragment.newInstance(intent.getStringExtra(EXTRA_URL), this)
        val fragmentTransaction = fragmentManager.beginTransaction()
        // replace removes any fragment already in flContainer, such as one restored after
        // recreation, before adding the new one.
        fragmentTransaction.replace(R.id.flContainer, webViewFragment!!)
        fragmentTransaction.commit()
    }

    override fun onBackPressed() {
        // A page that asked to confirm leaving (backPressShowDialogBak) shows its dialog first;
        // otherwise navigate back inside the web view history before leaving the activity
        if (webViewFragment?.hasBackAlert() == true) {
            webViewFragment?.showAlert()
        } else if (webViewFragment?.simpleX5WebView?.canGoBack() == true) {
            webViewFragment?.simpleX5WebView?.goBack()
        } else {
            super.onBackPressed()
        }
    }

    companion object {
        const val EXTRA_URL = "url"

        /**
         * Explicit intent with the URL under EXTRA_URL, which initView reads back.
         */
        fun launch(context: Context, url: String) {
            val intent = Intent()
            intent.putExtra(EXTRA_URL, url)
            intent.setClass(context, WebViewActivity::class.java)
            context.startActivity(intent)
        }

        fun start(context: Context, url: String) = launch(context, url)

        fun open(context: Context, url: String) = launch(context, url)
    }
}
