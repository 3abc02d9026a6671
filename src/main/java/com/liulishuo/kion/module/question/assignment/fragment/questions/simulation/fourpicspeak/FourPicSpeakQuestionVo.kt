/*
 * Pairs the picture content with the audio question part for a four-picture speaking question; its
 * resource check always reports downloads as valid without inspecting either field.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.fourpicspeak

import com.liulishuo.kion.data.server.assignment.question.AudioQuestionPartBean
import com.liulishuo.kion.data.server.assignment.question.PicturesQuestionContentBean
import com.liulishuo.kion.module.question.base.check.IQuestionVo

data class FourPicSpeakQuestionVo(val picturesQuestionContent: PicturesQuestionContentBean, val audioQuestionPart: AudioQuestionPartBean): IQuestionVo{
    override fun checkDownloadResourceValid(): Boolean {
        return true
    }
}
