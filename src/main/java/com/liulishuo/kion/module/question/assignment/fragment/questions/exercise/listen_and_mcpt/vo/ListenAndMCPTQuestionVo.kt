/*
 * Holds one question's content bean and picture-options part bean behind the IQuestionVo
 * interface.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.listen_and_mcpt.vo

import com.liulishuo.kion.data.server.assignment.question.AudioTextPictureQuestionContentBean
import com.liulishuo.kion.data.server.assignment.question.PictureOptionsQuestionPartBean
import com.liulishuo.kion.module.question.base.check.IQuestionVo

data class ListenAndMCPTQuestionVo(val audioTextPictureQuestionContent: AudioTextPictureQuestionContentBean,
                                   val pictureOptionsQuestionPart: PictureOptionsQuestionPartBean):IQuestionVo{

    override fun checkDownloadResourceValid(): Boolean {
        // Reports resources as valid without inspecting any file, so this check never blocks the
        // question.
        return true
    }

}
