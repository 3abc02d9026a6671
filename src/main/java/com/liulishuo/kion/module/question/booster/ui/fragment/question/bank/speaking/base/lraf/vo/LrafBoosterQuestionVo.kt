package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.lraf.vo

import com.liulishuo.kion.data.server.assignment.question.AudioTextPictureQuestionContentBean
import com.liulishuo.kion.data.server.assignment.question.QuestionPartBean
import com.liulishuo.kion.module.question.base.check.IQuestionVo

/**
 * 听后填空（listen read and fitb）题：题干的音频、文本、图片和各小题。
 */
data class LrafBoosterQuestionVo(
    val audioTextPictureQuestionContent: AudioTextPictureQuestionContentBean,
    val parts: List<QuestionPartBean>
) : IQuestionVo
