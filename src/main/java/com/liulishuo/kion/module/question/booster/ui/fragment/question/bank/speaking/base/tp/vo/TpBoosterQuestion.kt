/*
 * Describes a question by id, audio-text-picture content and reference audio id. It overrides
 * checkDownloadResourceValid from IQuestionVo to always succeed.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.tp.vo

import com.liulishuo.kion.data.server.assignment.question.AudioTextPictureQuestionContentBean
import com.liulishuo.kion.module.question.base.check.IQuestionVo

data class TpBoosterQuestion(
        val questionId: String,
        val audioTextPictureQuestionContent: AudioTextPictureQuestionContentBean,
        val refAudioId: String,): IQuestionVo {
    /**
     * Returns true without looking at refAudioId or the content, so resources always count as
     * valid.
     */
    override fun checkDownloadResourceValid(): Boolean {
        return true
    }
}
