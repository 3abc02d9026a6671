/*
 * Time action that plays the audio at the fragment's getDiUri(). When playback calls
 * RetryDoneAction, the timeMachine moves on to its next status.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.lraflar

import com.liulishuo.kion.common.timemachine.TimeVo

/**
 * @Desc 播放 diUri 音频
 */
class RetryAction(val fragment: SpeakingFillBlankFragment): ((TimeVo) -> Unit) {
    override fun invoke(p1: TimeVo) {
        fragment.playAudio( fragment.getDiUri(),
            RetryDoneAction(this)
        )
    }

}
