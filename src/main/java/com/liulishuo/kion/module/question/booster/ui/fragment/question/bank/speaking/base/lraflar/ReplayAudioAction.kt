package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.lraflar

import android.net.Uri
import com.liulishuo.kion.common.timemachine.TimeVo

/**
 * @Desc 再次播放题目音频
 */
class ReplayAudioAction(val fragment: SpeakingFillBlankFragment) : ((TimeVo) -> Unit) {
    /**
     * Same lookup as FillBlankPlayAudioAction: the first question's audioId, with a cast that throws on
     * other types. Only the done callback differs.
     */
    override fun invoke(p1: TimeVo) {
        val audioId = fragment.questionVo.questions?.get(0)?.content?.audioTextPictureQuestion?.audioId
        val audioUrl = Uri.parse(fragment.getAudioUriString(audioId))
        fragment.playAudio(audioUrl,
            ReplayAudioDoneAction(this)
        )
    }
}
