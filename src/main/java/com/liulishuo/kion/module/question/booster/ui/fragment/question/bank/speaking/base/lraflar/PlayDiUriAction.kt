/*
 * Timeline step that plays getDiUri's audio; DiUriCompletedAction then calls nextStatus on the
 * owner's time machine when playback completes.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.lraflar

import com.liulishuo.kion.common.timemachine.TimeVo

internal class PlayDiUriAction(
    val owner: SpeakingFillBlankFragment
) : (TimeVo) -> Unit {

    override fun invoke(it: TimeVo) {
        owner.playAudio(
            owner.getDiUri(),
            DiUriCompletedAction(this)
        )
    }
}
