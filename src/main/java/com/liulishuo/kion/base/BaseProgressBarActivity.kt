package com.liulishuo.kion.base

import android.widget.ProgressBar
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.activity.BaseActivity

/**
 * A screen with a progress bar (R.id.progressBar) that shows how far the user got, in percent.
 */
abstract class BaseProgressBarActivity : BaseActivity() {

    fun updateProgressBar(progress: Float) {
        findViewById<ProgressBar?>(R.id.progressBar)?.progress = progress.toInt()
    }
}
