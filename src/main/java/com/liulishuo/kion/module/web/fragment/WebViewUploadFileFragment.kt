/*
 * Lets a web page pick files through the system content chooser. UploadFileChromeClient stores a
 * pending callback, openImageChooserActivity launches the picker under request code 10000, and
 * onActivityResult hands the chosen URIs back. It then clears the callback so the next pick starts
 * fresh.
 */
package com.liulishuo.kion.module.web.fragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.tencent.smtt.sdk.ValueCallback

class WebViewUploadFileFragment : WebViewFragment() {

    override var uploadMessage: ValueCallback<Uri>? = null

    override var uploadMessageAboveL: ValueCallback<Array<Uri>>? = null

    override fun openImageChooserActivity() {
        // Accepts any MIME type, limited to content that can be opened as a stream.
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.addCategory(Intent.CATEGORY_OPENABLE)
        i.type = "*/*"
        startActivityForResult(Intent.createChooser(i, "File Chooser"), 10000)

    }

    private fun onActivityResultAboveL(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (requestCode != 10000 || uploadMessageAboveL == null) {
            return
        }
        var results: Array<Uri>? = null
        // A cancel or missing intent leaves results null, and null still completes the callback.
        if (resultCode == Activity.RESULT_OK && intent != null) {
            val dataString = intent.dataString
            val clipData = intent.clipData
            if (clipData != null) {
                results = Array(clipData.itemCount) {
                    clipData.getItemAt(it).uri
                }
            }
            // If both are present, the single data URI replaces the clip list; for example, three
            // clip items plus a dataString yield one URI.
            if (dataString != null) {
                results = arrayOf(Uri.parse(dataString))
            }
        }
        uploadMessageAboveL?.onReceiveValue(results)
        uploadMessageAboveL = null
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Assigned after super.initView, so any chrome client set there is replaced.
        simpleX5WebView?.webChromeClient = UploadFileChromeClient(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode != 10000) {
            return
        }
        if (uploadMessage == null && uploadMessageAboveL == null) {
            return
        }
        // Null unless the result is OK with an intent; it is used only by the single-URI path.
        val result = intent?.takeIf { resultCode == Activity.RESULT_OK }?.data

        if (uploadMessageAboveL != null) {
            onActivityResultAboveL(requestCode, resultCode, intent)
        } else if (uploadMessage != null) {
            uploadMessage?.onReceiveValue(result)
            uploadMessage = null
        }
    }

    companion object {

        fun newInstance(url: String? = "", fragmentInteraction: WebViewFragment.FragmentInteraction) =
                WebViewUploadFileFragment().apply {
                    arguments = Bundle().apply {
                        putString("url", url)
                    }
                    setFragmentInteraction(fragmentInteraction)
                }
    }
}
