/*
 * Hosts an X5 web view that initView creates and places in flContainer, then gives page and chrome
 * clients and exposes to JavaScript through a KionWebBridge attached via an X5WebViewController
 * proxy. The URL comes from the fragment arguments, and the toolbar reaches the shared
 * KionJSHandler through FragmentInteraction, which must be set before that handler is first used.
 * File picking runs from openImageChooserActivity to onActivityResult, which delivers the chosen
 * URIs to whichever upload callback is pending and then clears it. onDestroy tears the web view
 * down and nulls the field.
 */
package com.liulishuo.kion.module.web.fragment

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.CallSuper
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.fragment.BaseFragment
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.module.web.KionJSHandler
import com.liulishuo.kion.module.web.KionWebBridge
import com.liulishuo.kion.module.web.webview.SimpleX5WebView
import com.liulishuo.kion.util.LogUtil
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebViewClient
import kotlinx.android.synthetic.main.fragment_webview.*

/**
 * Use for x5 webview
 */
open class WebViewFragment : BaseFragment() {

    companion object {
        const val URL_KEY = "url"

        /**
         * Ties the chooser started in openImageChooserActivity to its result in onActivityResult.
         */
        const val REQUEST_CODE_FILE_CHOOSER = 10000
        /**
         * create fragment
         * @param url string
         * @param fragmentInteraction fragment
         */
        fun newInstance(url: String? = "", fragmentInteraction: FragmentInteraction): WebViewFragment {
            // The URL travels in the arguments bundle under URL_KEY, where parseIntent reads it
            // back. The interaction is set directly on the instance.
            val fragment = WebViewFragment()
            val args = Bundle()
            args.putString(URL_KEY, url)
            fragment.arguments = args
            fragment.setFragmentInteraction(fragmentInteraction)
            return fragment
        }
    }

    /**
     * fragment interaction
     */
    private var fragmentInteraction: FragmentInteraction? = null

    /**
     * web view url
     */
    private var url: String? = ""

    /**
     * x5 web 界面
     */

    var simpleX5WebView: SimpleX5WebView? = null

    // Built on first access and keeps the activity and toolbar it sees at that moment. initView
    // reaches it first when it creates the bridge, so an interaction that is missing then leaves
    // the handler with a null toolbar.
    private val kionJSHandler by lazy {
        KionJSHandler(activity, this, fragmentInteraction?.getToolbarLayout())
    }

    private val x5WebViewClient: WebViewClient = WebPageClient(this)

    private val webChromeClient = FileChooserChromeClient(this)

    // Pending chooser callbacks for one URI and for many URIs; a non-null value means the page is
    // waiting for a file result.
    internal open var uploadMessage: ValueCallback<Uri>? = null
    internal open var uploadMessageAboveL: ValueCallback<Array<Uri>>? = null


    override fun parseIntent(bundle: Bundle) {
        // Reads from arguments rather than the passed bundle; url is null when there are no
        // arguments or the key is absent.
        url = arguments?.getString(URL_KEY)
    }

    fun setFragmentInteraction(fragmentInteraction: FragmentInteraction) {
        this.fragmentInteraction = fragmentInteraction
    }

    interface FragmentInteraction {
        fun getToolbarLayout(): ToolbarLayout?
    }

    override val layoutResId: Int
        get() = R.layout.fragment_webview

    @SuppressLint("ObsoleteSdkInt")
    @CallSuper
    override fun initView(bundle: Bundle?) {
        // Without a context nothing is built, simpleX5WebView stays null, and the safe call to
        // loadUrl below does nothing.
        context?.let {
            simpleX5WebView = SimpleX5WebView(it)
            val layoutParams =
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            flContainer.addView(simpleX5WebView, layoutParams)
            simpleX5WebView?.run {
                setWebViewClient(x5WebViewClient)
                setWebChromeClient(this@WebViewFragment.webChromeClient)
                val kionWebBridge = KionWebBridge(activity, kionJSHandler)
                kionWebBridge.attachProxy(SimpleX5WebView.X5WebViewController(this))
            }
            multiStatusLayout.showContentOrEmpty()
        }
        // The page loads once initView has made the web view (initData runs before it, in onCreate).
        simpleX5WebView?.loadUrl(url)
        LogUtil.d(tagName, "lll loadUrl url = $url")
    }

    internal fun statusLayoutHideAll() {
        multiStatusLayout?.hindAll()
    }

    internal fun statusLayoutShowLoadingProgress() {
        simpleX5WebView?.run {
            multiStatusLayout?.showHideView()
            multiStatusLayout?.setMultiStatusListener(RetryClickListener(this, this@WebViewFragment))
        }
    }

    internal fun statusLayoutShowError() {
        multiStatusLayout?.showLoading()
    }

    override fun initData() {
    }


    override fun onDestroy() {
        simpleX5WebView?.run {
            // Blanks the page and clears history, detaches the view from its container, then
            // stops, empties and destroys it. The field is nulled so later status and load calls
            // skip it.
            loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            clearHistory()
            (simpleX5WebView?.parent as ViewGroup?)?.removeView(simpleX5WebView)
            stopLoading()
            removeAllViews()
            destroy()
            simpleX5WebView = null
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    internal open fun openImageChooserActivity() {
        // Any MIME type is accepted and only openable content is offered. The result comes back
        // tagged with REQUEST_CODE_FILE_CHOOSER.
        val i = Intent("android.intent.action.GET_CONTENT")
        i.addCategory(Intent.CATEGORY_OPENABLE)
        i.type = "*/*"
        startActivityForResult(Intent.createChooser(i, "File Chooser"), REQUEST_CODE_FILE_CHOOSER)
    }

    fun hasBackAlert(): Boolean? {
        return kionJSHandler.hasAlert
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        kionJSHandler.onSupportVisible()
    }

    fun showAlert() {
        kionJSHandler.showDialog()
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun onActivityResultAboveL(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Ignores other requests, and returns when no multi-URI callback is pending.
        if (requestCode != REQUEST_CODE_FILE_CHOOSER || uploadMessageAboveL == null)
            return
        var results: Array<Uri?>? = null
        // On cancel or missing data, results stays null and the page receives null.
        if (resultCode != Activity.RESULT_OK || intent == null) {
        } else {
            val dataString = intent.dataString
            val clipData = intent.clipData
            // Each picked item adds one URI, so picking three files gives three entries. If the
            // intent also has a data string, that single URI replaces the whole list.
            if (clipData != null) {
                results = arrayOfNulls(clipData.itemCount)
                for (i in 0 until clipData.itemCount) {
                    val item = clipData.getItemAt(i)
                    results[i] = item.uri
                }
            }
            if (dataString != null)
                results = arrayOf<Uri?>(Uri.parse(dataString))
        }
        // Null entries are dropped before delivery, and the callback is cleared so it answers only
        // once.
        uploadMessageAboveL?.onReceiveValue(results?.filterNotNull()?.toTypedArray())
        uploadMessageAboveL = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQUEST_CODE_FILE_CHOOSER) {
            if (uploadMessage == null && uploadMessageAboveL == null)
                return
            var result: Uri? = null
            if (data != null && resultCode == Activity.RESULT_OK) {
                result = data.data
            }
            // When both callbacks are pending, only the multi-URI one is answered and the single
            // one stays set.
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data)
            } else if (uploadMessage != null) {
                // Gets data.data on success and null on cancel or empty data, and is then cleared.
                uploadMessage?.onReceiveValue(result)
                uploadMessage = null
            }
        }
    }


}
