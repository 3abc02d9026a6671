package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.beijing.listen_and_retell.answer

import com.liulishuo.kion.data.server.assignment.question.QuestionPartBean
import com.liulishuo.kion.module.question.base.check.IQuestionVo

/**
 * 听录复述 题干
 */
class ListenAndRetellQuestion(
        val questionId: String,//题ID
        val pictureId: String, //题干图片id
        val text: String, //题干文本
        val introText: String,//引导文本
        val audioId: String,//题干音频id
        val part: QuestionPartBean?
) : IQuestionVo
