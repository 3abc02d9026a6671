/*
 * Holds one question together with its audio, text and picture content, so a screen taking this
 * IQuestionVo gets both from one object.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.or4.vo

import com.liulishuo.kion.data.server.assignment.question.AudioTextPictureQuestionContentBean
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.module.question.base.check.IQuestionVo

data class Or4BoosterQuestion(
    val question: QuestionBean,
    val audioTextPictureQuestionContent: AudioTextPictureQuestionContentBean
    ): IQuestionVo {

}
