/*
 * Question value object that holds one question's audio, text and picture content with its list of
 * parts, and leaves the download-resource check to IQuestionVo.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.jinan.ting_duan_wen_xuan_ze.model

import com.liulishuo.kion.data.server.assignment.question.AudioTextPictureQuestionContentBean
import com.liulishuo.kion.data.server.assignment.question.QuestionPartBean
import com.liulishuo.kion.module.question.base.check.IQuestionVo

class TingDuanWenXuanZeQuestion(
    val audioTextPictureQuestionContent: AudioTextPictureQuestionContentBean,
    val questionParts: List<QuestionPartBean>
) : IQuestionVo {

    /**
     * Only forwards to the interface default, so the stored content and parts play no part in this
     * check.
     */
    override fun checkDownloadResourceValid(): Boolean {
        return super.checkDownloadResourceValid()
    }
}
