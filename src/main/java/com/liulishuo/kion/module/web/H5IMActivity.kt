package com.liulishuo.kion.module.web

import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Bundle
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.module.web.fragment.WebViewFragment
import com.liulishuo.kion.module.web.fragment.WebViewUploadFileFragment

class H5IMActivity : BaseActivity(), WebViewFragment.FragmentInteraction {

    companion object {
        fun start(context: Context) {
            val intent = Intent().apply {
                setClass(context, H5IMActivity::class.java)
            }
            context.startActivity(intent)
        }
    }

    /**
     * The URL is taken once, when the activity is constructed.
     */
    private var url: String = WebUrl.getImUrl()
    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.let {
            it.showNavIcon()
            it.centerTitle("在线客服")

        }
    }

    private var webViewFragment: WebViewUploadFileFragment? = null

    override fun initView(savedInstanceState: Bundle?) {
        //添加网页fragment

        supportFragmentManager.beginTransaction().run {

            // The fragment is kept in a field so that back presses can reach its web view.
            webViewFragment = WebViewUploadFileFragment.newInstance(url, this@H5IMActivity)
            replace(R.id.flContainer, webViewFragment!!)

            commit()
        }
    }

    override fun initData() {
    }

    override val layoutResId: Int
        get() = R.layout.activity_webview

    fun getIdentity() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFormat(PixelFormat.TRANSLUCENT)
    }

    override fun onBackPressedSupport() {
        // Back first steps through the page's own history; the activity handles back only when the
        // web view has nothing to go back to or does not exist.
        if(webViewFragment?.simpleX5WebView?.canGoBack()==true){
            webViewFragment?.simpleX5WebView?.goBack()

        }else{
            super.onBackPressedSupport()
        }
    }

    override fun getToolbarWrapper(): ToolbarLayout? {
        return getToolbar()
    }
}
