/*
 * Bundles a question id, its audio-text-picture content and two audio ids as a question value for
 * the question-value contract.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.tp2.vo

import com.liulishuo.kion.data.server.assignment.question.AudioTextPictureQuestionContentBean
import com.liulishuo.kion.module.question.base.check.IQuestionVo

data class TP2BoosterQuestionVo(
        val questionId: String,
        val audioTextPictureQuestionContent: AudioTextPictureQuestionContentBean,
        val refAudioId: String,
        val contentAudioId: String
) : IQuestionVo {

    /**
     * Reports downloaded resources as valid without checking either audio id.
     */
    override fun checkDownloadResourceValid(): Boolean {
        return true
    }

}
