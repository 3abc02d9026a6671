package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.beijing.listen_read_and_fitb.vo

import com.liulishuo.kion.data.server.assignment.question.QuestionPartBean
import com.liulishuo.kion.module.question.base.check.IQuestionVo

/** Listen, read and fill in the blanks: a picture and an audio, then one part per blank group. */
data class ListenAndFITBQuestionVo(
    val questionId: String,
    val pictureId: String,
    val audioId: String,
    val parts: List<QuestionPartBean>
) : IQuestionVo
