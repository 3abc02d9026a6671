package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.qingdao.tp

import android.os.Bundle
import android.view.View
import com.liulishuo.kion.R
import com.liulishuo.kion.base.utils.ums.assignment.UmsAnswerEvent
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.customview.EAudioAnswerStatusView.StatusFlow
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.BaseSimulationQuestionFragment
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.qingdao.tp.vo.TopicParaphraseAnswerVo
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.qingdao.tp.paraphrase.TopicParaphraseQuestionVo
import com.liulishuo.kion.module.question.base.check.vo.CommonAlgoVo
import com.liulishuo.kion.util.MediaUtils
import com.liulishuo.kion.util.MediaUtilsFacade
import kotlinx.android.synthetic.main.fragment_tp_qingdao_v2.*

class TPQingDaoV2Fragment :
    BaseSimulationQuestionFragment<TopicParaphraseQuestionVo, TopicParaphraseAnswerVo>() {

    companion object {
        private const val INTRO_AUDIO_URL = "asset:///qingdao/topic_paraphrase_intro.mp3"
        private const val QUESTION_DURATION_MS = 90_000L
        private const val TALK_DURATION_MS = 120_000L
    }

    override fun getUniqueLayoutId(): Int = R.layout.fragment_tp_qingdao_v2

    // Builds the ordered status sequence the answer view steps through: intro audio, question
    // audio, a timed step, recording tip, recording, stop, block and end.
    private fun makeFlows(): MutableList<StatusFlow> {
        val status = mutableListOf<StatusFlow>()
        status += toStatusFlow(2, MediaUtilsFacade.getAssetDuration(context, INTRO_AUDIO_URL), audioLocalPath = INTRO_AUDIO_URL)

        val introAudioPath = buildAudioUrl(questionVo.audioId)
        // A missing duration becomes 0, so this audio step gets zero length.
        val introAudioDuration = MediaUtils.getFileDuration(introAudioPath) ?: 0L
        status += toStatusFlow(
            5,
            introAudioDuration,
            audioLocalPath = introAudioPath
        )
        status += toStatusFlow(
            4,
            duration = TALK_DURATION_MS
        )


        status += getStatusStartRecordWithTip()

        // Precondition: the first part must carry audio scoring metadata, or the non-null
        // assertion throws.
        val algoVo = CommonAlgoVo(
            questionVo.questionId,
            questionVo.part?.id ?: "",
            questionVo.part?.audioPart?.algorithmScoreMetadata?.scoreMeta!!
        )
        // -1 stands for a question without a part.
        val ai = questionVo.part?.indexInAssignment ?: -1
        // Recording is capped at QUESTION_DURATION_MS, 90,000 ms or 90 s.
        status += getStatusRecording(QUESTION_DURATION_MS, algoVo, UmsAnswerEvent(studentAssignmentId, questionVo.questionId, ai))

        status += getStatusStopRecord()
        status += getStatusRecordBlock()
        status += getStatusEnd()

        status += getStatusEnd()
        return status
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mTvContent.text = questionVo.showText

        statusList.addAll(makeFlows())


        // Keeps the guide and content visibility in step with every status change.
        answerStatusView?.addStatusCallBack { _, newStat ->
            dealStatusCallBack(newStat)
        }
    }

    override fun umsInitPage(): UmsPage? {
        return UmsPage.PAGE_TOPIC_PHRASE_QING_DAO
    }

    override fun buildQuestion(questionRemote: QuestionBean): TopicParaphraseQuestionVo {
        val questionId = questionRemote.id
        val showText =
            questionRemote.content?.audioTextPictureQuestion?.formattedText ?: ""
        val audio =
            questionRemote.content?.audioTextPictureQuestion?.audioId ?: ""
        // Only the first part is used; it is null when parts are missing or empty.
        val part =   questionRemote.content?.parts?.getOrNull(0)

        return TopicParaphraseQuestionVo(questionId, showText, audio, part)
    }

    override fun buildAnswer(questionRemote: QuestionBean): TopicParaphraseAnswerVo {
        return TopicParaphraseAnswerVo()
    }

    // The intro flow (status 2) shows the guide text instead of the question content
    private fun dealStatusCallBack(status: StatusFlow?) {
        // A null status falls through to the content view.
        if (status?.status == 2) {
            mGuideTv.visibility = View.VISIBLE
            mTvContent.visibility = View.GONE
        } else {
            mGuideTv.visibility = View.GONE
            mTvContent.visibility = View.VISIBLE
        }
    }

}
