package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.qingdao.oqp

import android.os.Bundle
import android.view.View
import com.liulishuo.kion.R
import com.liulishuo.kion.base.utils.ums.assignment.UmsAnswerEvent
import com.liulishuo.kion.customview.EAudioAnswerStatusView.StatusFlow
import com.liulishuo.kion.data.local.assignment.guide.GuideEnum
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.BaseSimulationQuestionFragment
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.qingdao.oqp.vo.OQPQuestionVo
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.qingdao.oqp.vo.OqpScoreAnswer
import com.liulishuo.kion.module.question.base.check.vo.CommonAlgoVo
import com.liulishuo.kion.util.MediaUtils
import com.liulishuo.kion.util.MediaUtilsFacade
import kotlinx.android.synthetic.main.fragment_tp_qingdao_v2.*

/**
 * QuestionType: QINGDAO_OPEN_QUESTION_OPTIONS
 * 青岛拟真题 开放问答: the options are shown, the question audio plays, then one answer is recorded.
 * The questions of this type are numbered among themselves ([qNum], from 0); only the first one
 * plays the guide.
 */
class QingdaoOpenQuestionOptionsSimulationQuestion :
    BaseSimulationQuestionFragment<OQPQuestionVo, OqpScoreAnswer>() {

    companion object {
        private const val PREPARE_DURATION_MS = 30_000L
        private const val ANSWER_DURATION_MS = 60_000L
    }

    var qNum = 0

    override fun getUniqueLayoutId(): Int = R.layout.fragment_tp_qingdao_v2

    private fun makeFlows(): MutableList<StatusFlow> {
        val status = mutableListOf<StatusFlow>()
        if (qNum == 0) {
            val guide = GuideEnum.BoosterQingDaoOpenQuestionOptions.audioUri.toString()
            status += toStatusFlow(2, MediaUtilsFacade.getAssetDuration(context, guide), audioLocalPath = guide)
        }
        val audioPath = buildAudioUrl(questionVo.audioId)
        status += toStatusFlow(5, MediaUtils.getFileDuration(audioPath) ?: 0L, audioLocalPath = audioPath)
        status += toStatusFlow(4, duration = PREPARE_DURATION_MS)
        status += getStatusStartRecordWithTip()
        val algoVo = CommonAlgoVo(questionVo.requestId, questionVo.questionPart?.id ?: "", answerVo.scoreMeta)
        val ai = questionVo.questionPart?.indexInAssignment ?: -1
        status += getStatusRecording(ANSWER_DURATION_MS, algoVo, UmsAnswerEvent(studentAssignmentId, questionVo.requestId, ai))
        status += getStatusStopRecord()
        status += getStatusRecordBlock()
        status += getStatusEnd()
        return status
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mTvContent.text = questionVo.showText
        statusList.addAll(makeFlows())
        answerStatusView?.addStatusCallBack { _, newStat ->
            mGuideTv.visibility = if (newStat?.status == 2) View.VISIBLE else View.GONE
            mTvContent.visibility = if (newStat?.status == 2) View.GONE else View.VISIBLE
        }
    }

    override fun buildQuestion(questionRemote: QuestionBean): OQPQuestionVo {
        val content = questionRemote.content?.audioTextPictureQuestion
        return OQPQuestionVo(questionRemote.id, content?.audioId ?: "", content?.formattedText ?: "",
            questionRemote.content?.parts?.getOrNull(0))
    }

    /** Throws when the first part has no audio score metadata: it cannot be scored. */
    override fun buildAnswer(questionRemote: QuestionBean): OqpScoreAnswer =
        OqpScoreAnswer(questionRemote.content!!.parts!![0].audioPart!!.algorithmScoreMetadata!!.scoreMeta!!)
}
