/*
 * The base for answer data sent to algorithm scoring: each subclass builds its own score metadata,
 * and this class provides a shared request-id builder.
 */
package com.liulishuo.kion.module.question.base.check

import com.liulishuo.kion.base.ContextHelper
import com.liulishuo.kion.data.local.algorithm.BaseAlgorithmScoreMetaData
import com.liulishuo.kion.util.session.UserSession
import java.util.UUID

abstract class BaseAlgorithmVo(
    open val questionId: String,
    open val questionPartId: String,
    open var recordAudioFilePath: String = ""
) {

    companion object {
        const val PLATFORM_NAME = "Kion.Android"
    }

    abstract fun buildMetadata(): BaseAlgorithmScoreMetaData

    /**
     * The id joins platform name, app version, user id, question id, part id, epoch millis and a
     * random UUID, so calls in the same millisecond still differ.
     */
    fun generateRequestId(questionId: String, questionPartId: String) =
        "$PLATFORM_NAME-${ContextHelper.getAppVersion()}_${UserSession.getUserId()}_${questionId}_${questionPartId}_${System.currentTimeMillis()}_${UUID.randomUUID()}"

}
