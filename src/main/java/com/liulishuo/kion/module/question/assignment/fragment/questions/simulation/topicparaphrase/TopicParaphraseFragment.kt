package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.topicparaphrase

import android.os.Bundle
import com.liulishuo.kion.R
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.customview.EAudioAnswerStatusView
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.db.entity.PartAnswerRealm
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.BaseSimulationQuestionFragment
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.jiangsu.tp.vo.TopicParaphraseAnswerVo
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.jiangsu.tp.vo.TopicParaphraseQuestionVo
import com.liulishuo.kion.module.question.base.check.vo.CommonAlgoVo
import com.liulishuo.kion.util.MediaUtils
import kotlinx.android.synthetic.main.fragment_topic_paraphrase.*

class TopicParaphraseFragment : BaseSimulationQuestionFragment<TopicParaphraseQuestionVo, TopicParaphraseAnswerVo>() {

    override val layoutResId: Int
        get() = R.layout.fragment_topic_paraphrase

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        tvBody.text = questionVo.audioTextPictureQuestionContent.formattedText

        // 3: play the intro audio
        statusList.add(EAudioAnswerStatusView.StatusFlow(3,
                MediaUtils.readAssetDuration(_mActivity, INTRO_AUDIO_URI),
                getString(R.string.guide_bottom_tips), INTRO_AUDIO_URI))

        // 4: preparation countdown
        statusList.add(EAudioAnswerStatusView.StatusFlow(4,
                prepareDurationMs, getString(R.string.prepare_tp_subject)))

        statusList.add(statusStartRecordWithTip)

        // Scoring is tied to the question id, the first part's id and its score metadata.
        statusList.add(getStatusRecording(answerDurationMs, CommonAlgoVo(answerVo.questionId,
                answerVo.partAnswer.partId, answerVo.scoreMeta)))

        statusList.add(statusStopRecord)

        statusList.add(statusRecordBlock)

        statusList.add(statusEnd)
        statusList.add(statusEnd)

    }

    override fun umsInitPage(): UmsPage? = UmsPage.PAGE_TOPIC_PARAPHRASE_JIANG_SU

    override fun buildAnswer(questionRemote: QuestionBean): TopicParaphraseAnswerVo {
        // Only the first part is used. An empty parts list throws IndexOutOfBoundsException, and a
        // null content, audioPart, algorithmScoreMetadata or scoreMeta throws
        // NullPointerException.
        return TopicParaphraseAnswerVo(questionRemote.id, PartAnswerRealm(questionRemote.content!!.parts!![0].id), questionRemote.content!!.parts!![0].audioPart!!.algorithmScoreMetadata!!.scoreMeta!!)
    }

    // Throws NullPointerException when content or audioTextPictureQuestion is null.
    override fun buildQuestion(questionRemote: QuestionBean) = TopicParaphraseQuestionVo(questionRemote.content!!.audioTextPictureQuestion!!)

    companion object {

        // 120000 ms is two minutes of preparation.
        private const val prepareDurationMs = 120000L

        // 90000 ms is one and a half minutes of recording.
        private const val answerDurationMs = 90000L

        // The intro step's length is read from this asset's own duration.
        const val INTRO_AUDIO_URI = "asset:///intro_topic_to_brief.mp3"

    }
}
