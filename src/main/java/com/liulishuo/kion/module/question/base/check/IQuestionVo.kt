/*
 * An interface for question data whose resource-validity check returns true unless an implementer
 * overrides it.
 */
package com.liulishuo.kion.module.question.base.check

interface IQuestionVo {

    fun checkDownloadResourceValid(): Boolean {
        return true
    }

}
