/*
 * Plays the question audio as a timeline step: hides the introduction text, plays the second
 * question's audio, and lets PlayAudioCompletedAction advance the time machine when it ends.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.lraflar

import android.net.Uri
import android.view.View
import android.widget.TextView
import com.liulishuo.kion.R
import com.liulishuo.kion.common.timemachine.TimeVo

//音频播放开始
internal class PlayAudioAction(
    val owner: SpeakingFillBlankFragment
) : (TimeVo) -> Unit {

    override fun invoke(it: TimeVo) {
        owner.requireView().findViewById<TextView>(R.id.tvIntroduce).visibility = View.GONE
        // A null anywhere in this chain leaves audioId null.
        val audioId = owner.questionVo
            .questions?.get(1)?.content?.audioTextPictureQuestion?.audioId
        owner.playAudio(
            Uri.parse(owner.getAudioUriString(audioId)),
            PlayAudioCompletedAction(this)
        )
    }
}
