/*
 * Click handler that plays the fragment's reference audio from its audio URL, turned into a URI
 * string, and reports the click.
 */
package com.liulishuo.kion.module.question.base.booster.listening.furtherlearn

import android.view.View
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class TextActionClickListener(private val fragment: BaseFurtherLearnFragment<*, *>) : View.OnClickListener {
    override fun onClick(v: View?) {
        // When getAudioUrl returns null nothing plays, but the click is still reported.
        fragment.getAudioUrl()?.let {
            fragment.playReferenceAudio(fragment.getAudioUriString(it))
        }
        ViewClickReporter.reportClick(v)
    }
}
