/*
 * Click handler that plays the fragment's recorded WAV file through playReferenceAudio, then
 * reports the click.
 */
package com.liulishuo.kion.module.question.base.booster.listening.furtherlearn

import android.view.View
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class ActionClickListener(private val fragment: BaseFurtherLearnFragment<*, *>) : View.OnClickListener {
    override fun onClick(v: View?) {
        // recordWavPath is read on each click, not captured when the listener is built.
        fragment.playReferenceAudio(
                fragment.recordWavPath
        )
        ViewClickReporter.reportClick(v)
    }
}
