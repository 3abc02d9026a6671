/*
 * Question object pairing a question bean with an audio-text-picture content bean.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.liaocheng.ra2.vo

import com.liulishuo.kion.data.server.assignment.question.AudioTextPictureQuestionContentBean
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.module.question.base.check.IQuestionVo

/**
 * Overrides nothing from IQuestionVo, so the interface's own behaviour applies.
 */
class Ra2QuestionVo(
    val question: QuestionBean,
    val audioTextPictureQuestionContent: AudioTextPictureQuestionContentBean
) : IQuestionVo
