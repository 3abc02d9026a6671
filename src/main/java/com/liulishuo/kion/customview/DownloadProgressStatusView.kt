package com.liulishuo.kion.customview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * Covers the screen while the assets download: loading shows the progress, error shows a retry
 * text, success hides the view.
 */
class DownloadProgressStatusView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val STATUS_LOADING = 1
        private const val STATUS_SUCCESS = 2
        private const val STATUS_ERROR = 3
        fun loadingStatus() = STATUS_LOADING
        fun successStatus() = STATUS_SUCCESS
        fun errorStatus() = STATUS_ERROR
    }

    private val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
    private val tvProgress = TextView(context)
    private val tvRefresh = TextView(context).apply { text = "下载失败，点击重试" }

    var currentStatus = STATUS_LOADING
        set(status) {
            field = status
            visibility = if (status == STATUS_SUCCESS) View.GONE else View.VISIBLE
            val loading = status == STATUS_LOADING
            progressBar.visibility = if (loading) View.VISIBLE else View.GONE
            tvProgress.visibility = if (loading) View.VISIBLE else View.GONE
            tvRefresh.visibility = if (status == STATUS_ERROR) View.VISIBLE else View.GONE
        }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(progressBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(tvProgress)
        addView(tvRefresh)
        currentStatus = STATUS_LOADING
    }

    fun updateProgress(progress: Int) {
        progressBar.progress = progress
        tvProgress.text = "$progress%"
    }

    fun setRefreshListener(listener: OnClickListener?) {
        tvRefresh.setOnClickListener(listener)
    }
}
