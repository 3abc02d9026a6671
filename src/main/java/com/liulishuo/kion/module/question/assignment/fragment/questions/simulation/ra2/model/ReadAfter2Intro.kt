/*
 * Pairs audio, text and picture question content with an intro text string, and can be used
 * wherever an IQuestionVo is expected.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.ra2.model

import com.liulishuo.kion.data.server.assignment.question.AudioTextPictureQuestionContentBean
import com.liulishuo.kion.module.question.base.check.IQuestionVo

class ReadAfter2Intro(
        val audioTextPictureQuestionContent: AudioTextPictureQuestionContentBean,
        val introText: String
) : IQuestionVo
