/*
 * Displays a load-failure panel in place of another view. show hides the given content view and
 * makes this panel visible, and hide reverses both. The thrown error and the current connectivity
 * decide which message appears and whether the retry button is shown. Taps on the retry button go
 * to the listener set through setRefreshListener.
 */
package com.liulishuo.kion.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.liulishuo.brick.util.NetWorkHelper
import com.liulishuo.kion.R
import com.liulishuo.kion.util.ErrorClassifier

open class StatusView : FrameLayout {

    private var tvDescription: TextView? = null
    private var tvRefresh: TextView? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Runs for every secondary constructor, so the child views exist before any other method is
     * used.
     */
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_error, this)
        tvDescription = view.findViewById(R.id.tvDescription)
        tvRefresh = view.findViewById(R.id.stvRefresh)
    }

    fun setRefreshListener(listener: View.OnClickListener) {
        tvRefresh?.setOnClickListener(listener)
    }

    fun show(text: String? = "加载失败，请点击重试", invisibleView: View?, e: Throwable? = null) {
        // Only a non-network error while the device is online shows the caller's text, with no
        // retry button. A network error or a missing connection forces the default message and
        // shows the retry button.
        if (!ErrorClassifier.isNetworkError(e) && NetWorkHelper.isNetworkAvailable(context)) {
            tvDescription?.text = text
            tvDescription?.visibility = View.VISIBLE
            tvRefresh?.visibility = View.GONE
        } else {
            tvDescription?.text = "加载失败，请点击重试"
            tvDescription?.visibility = View.VISIBLE
            tvRefresh?.visibility = View.VISIBLE
        }
        invisibleView?.visibility = View.GONE
        visibility = View.VISIBLE
    }

    fun hide(invisibleView: View?) {
        invisibleView?.visibility = View.VISIBLE
        visibility = View.GONE
    }
}
