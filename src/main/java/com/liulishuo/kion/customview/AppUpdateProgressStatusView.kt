/*
 * A frame showing the state of an app-update download, inflated from a layout. Assigning
 * `currentStatus` reruns `update`, which switches visibility, text and styling for idle,
 * downloading or error. `showProgress` only changes the text and bar and does not change the
 * status, so the progress views stay hidden unless the status is already downloading. Retry clicks
 * are wired through `setRefreshListener`.
 */
package com.liulishuo.kion.customview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.liulishuo.kion.R

class AppUpdateProgressStatusView : FrameLayout {
    /**
     * The constants are private, so outside code reads them through the getter functions, which
     * return 0, 1 and 2.
     */
    companion object {
        private val STATUS_IDLE = 0
        private var STATUS_DOWNLOADING = 1
        private var STATUS_ERROR = 2
        fun getStatusIdle() = STATUS_IDLE
        fun getStatusDownloading() = STATUS_DOWNLOADING
        fun getStatusError() = STATUS_ERROR
    }

    /**
     * The setter runs `update` on every assignment, even with the same value. The initializer does
     * not run the setter, so the frame keeps its layout's visibility until the first assignment.
     */
    var currentStatus = STATUS_IDLE
        set(status) {
            field = status
            update()
        }
    private var tvDescription: TextView? = null
    private var tvRefresh: TextView? = null
    private var progressBar: ProgressBar? = null
    private var tvProgress: TextView? = null

    /**
     * Every constructor delegates to super, so this block runs for all of them. Inflating with
     * this frame as parent attaches the layout and returns the frame itself. Any id that is not
     * found leaves its field null, and the `?.` calls below then skip it.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_app_update_with_progress, this).apply {
            tvDescription = findViewById(R.id.tvDescription)
            tvRefresh = findViewById(R.id.stvRefresh)
            progressBar = findViewById(R.id.view_download_pb)
            tvProgress = findViewById(R.id.tv_progress)
        }
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    private fun update() {

        // There is no else branch, so a value other than 0, 1 or 2 changes nothing.
        when (currentStatus) {
            STATUS_IDLE -> {
                // Only the frame is hidden; the child visibilities stay as the previous status
                // left them.
                visibility = View.GONE
            }
            STATUS_DOWNLOADING -> {
                visibility = View.VISIBLE
                tvDescription?.apply {
                    visibility = View.VISIBLE
                    setText(R.string.apk_downloading)
                    // `TextView.textSize` is in sp.
                    textSize = 20F
                    setTextColor(ContextCompat.getColor(context, R.color.colorTextBlack))
                }
                tvProgress?.apply { visibility = View.VISIBLE }
                progressBar?.apply { visibility = View.VISIBLE }
                tvRefresh?.apply { visibility = View.GONE }
            }
            // Shows the failure text in a smaller grey style, hides the bar and the percentage,
            // and reveals the refresh view.
            STATUS_ERROR -> {
                visibility = View.VISIBLE
                progressBar?.apply { visibility = View.GONE }
                tvDescription?.apply {
                    visibility = View.VISIBLE
                    setText(R.string.app_download_fail)
                    textSize = 14F
                    setTextColor(Color.parseColor("#717877"))
                }
                tvProgress?.apply { visibility = View.GONE }
                tvDescription?.setText(R.string.app_download_fail)

                tvRefresh?.apply {
                    visibility = View.VISIBLE
                }
            }
        }
    }

    @SuppressLint("StringFormatMatches")
    fun showProgress(progress: Int) {
        // This restores the downloading text but not the size or colour that `STATUS_DOWNLOADING`
        // sets.
        tvDescription?.setText(R.string.apk_downloading)
        tvProgress?.setText(
            context.getString(
                R.string.app_download_progress,
                progress
            )
        )
        progressBar?.progress = progress
    }

    fun setRefreshListener(listener: OnClickListener) {
        tvRefresh?.setOnClickListener(listener)
    }
}
