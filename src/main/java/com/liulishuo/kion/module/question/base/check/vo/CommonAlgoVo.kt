/*
 * Turns a question's server-side score metadata into the local algorithm metadata object. It also
 * passes the question id, part id and recording path to the base algorithm type. buildMetadata
 * copies the score fields one by one, maps the optional nested options, and wraps the result first
 * in Metadata and then in AlgorithmScoreMetaData.
 */
package com.liulishuo.kion.module.question.base.check.vo

import com.liulishuo.kion.data.local.algorithm.AlgorithmScoreMetaData
import com.liulishuo.kion.data.local.algorithm.BaseAlgorithmScoreMetaData
import com.liulishuo.kion.data.server.assignment.question.AlgorithmScoreMetadataBean
import com.liulishuo.kion.module.question.base.check.BaseAlgorithmVo

/**
 * 算法用到的数据封装
 */
data class CommonAlgoVo(
        override val questionId: String,
        override val questionPartId: String,
        val scoreMeta: AlgorithmScoreMetadataBean.ScoreMeta,
        override var recordAudioFilePath: String = "")
    : BaseAlgorithmVo(questionId, questionPartId, recordAudioFilePath) {
    override fun buildMetadata(): BaseAlgorithmScoreMetaData {

        // The id comes from the question and part ids, not from scoreMeta.
        val scoreMetaId = generateRequestId(questionId, questionPartId)
        val scoreMetaType = scoreMeta.type
        val scoreMetaHitRule = scoreMeta.incorrectAnsHitRule
        val scoreMetaRichText = scoreMeta.richText
        val scoreMetaRefAnswer = scoreMeta.refAnswer
        val scoreMetaScorePoint = scoreMeta.scorePoint
        val scoreMetaQuestionType = scoreMeta.questionType
        val scoreMetaTargetAudience = scoreMeta.targetAudience
        // This stays null when the server sends no refScorePoints; otherwise each entry is
        // converted.
        val scoreMetaRefScorePoints = scoreMeta.refScorePoints?.map { it.toScoreMetaRefScorePoints() }
        // ReadaloudOpt and ProsodyOpts are built even when scoreMeta.readaloudOpt is null, and
        // then every field inside them is null.
        val scoreReadAloudOpt = AlgorithmScoreMetaData.ReadaloudOpt(scoreMeta.readaloudOpt?.readaloudModelOpt,
                AlgorithmScoreMetaData.ReadaloudOpt.ProsodyOpts(scoreMeta.readaloudOpt?.prosodyOpts?.detectSyllableStress,
                        scoreMeta.readaloudOpt?.prosodyOpts?.detectLiason),
                scoreMeta.readaloudOpt?.useFlexibleNet)

        // A SemiopenOpt is likewise always built, holding null when semiopenOpt is absent.
        val scoreMetaSemiopenOpt = AlgorithmScoreMetaData.SemiopenOpt(scoreMeta.semiopenOpt?.semiopenModelOpt)
        // Arguments are positional, so their order must match the ScoreMeta constructor; swapping
        // two parameters of the same type would still compile.
        val scoreMetaClass = AlgorithmScoreMetaData.Metadata.ScoreMeta(scoreMetaId, scoreMetaType, scoreMetaHitRule, scoreMetaRichText, scoreMetaRefAnswer,
                scoreMetaScorePoint, scoreMetaQuestionType, scoreMetaTargetAudience, scoreMetaRefScorePoints, scoreReadAloudOpt, scoreMetaSemiopenOpt)
        val metaDataMetaData = AlgorithmScoreMetaData.Metadata(scoreMetaClass)
        return AlgorithmScoreMetaData(metaDataMetaData)
    }
}
