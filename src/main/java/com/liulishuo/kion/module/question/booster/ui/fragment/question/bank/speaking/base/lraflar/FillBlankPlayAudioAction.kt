/*
 * A timeMachine step that plays the first question's audio. It passes a PlayAudioDoneAction built
 * around itself as the completion callback, so that callback can reach the fragment through this
 * action.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.lraflar

import android.net.Uri
import com.liulishuo.kion.common.timemachine.TimeVo

/**
 * @Desc 播放题目音频
 */
class FillBlankPlayAudioAction(val fragment: SpeakingFillBlankFragment): ((TimeVo) -> Unit) {
    /**
     * Uses the first question's audioId. The cast throws if questionVo is another type. Answers
     * are checked when playback ends.
     */
    override fun invoke(p1: TimeVo) {
        // get(0) throws on an empty list. A null list, content or picture question gives a null
        // audioId, which is passed to getAudioUriString.
        val audioId = fragment.questionVo.questions?.get(0)?.content?.audioTextPictureQuestion?.audioId
        val audioUrl = Uri.parse(fragment.getAudioUriString(audioId))
        fragment.playAudio(audioUrl,
            PlayAudioDoneAction(this)
        )
    }
}
