/*
 * Holds an audio-text-picture content bean together with its list of question parts as a question
 * value object, adding no behavior beyond keeping both references.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.jinan.ting_chang_dui_hua_xuan_ze.model

import com.liulishuo.kion.data.server.assignment.question.AudioTextPictureQuestionContentBean
import com.liulishuo.kion.data.server.assignment.question.QuestionPartBean
import com.liulishuo.kion.module.question.base.check.IQuestionVo

class ListenDialogueContent(
    val audioTextPictureQuestionContent: AudioTextPictureQuestionContentBean,
    val questionParts: List<QuestionPartBean>
) : IQuestionVo {

}
