/*
 * Question value pairing an id with its content bean; the download-resource check returns true
 * without looking at the content.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.listening.exercise.sebplistensrmc.vo

import com.liulishuo.kion.data.server.assignment.question.QuestionContentBean
import com.liulishuo.kion.module.question.base.check.IQuestionVo

data class BaseSebpListenSrMcQuestionVo(
    val id: String,
    val content: QuestionContentBean
) : IQuestionVo {
    override fun checkDownloadResourceValid(): Boolean {
        return true
    }
}
