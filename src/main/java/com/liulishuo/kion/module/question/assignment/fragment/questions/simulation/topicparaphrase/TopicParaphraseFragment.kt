/*
 * Builds the screen for a simulated topic-paraphrase speaking question on top of the base
 * simulation fragment. buildQuestion and buildAnswer turn the remote question bean into the
 * question and answer objects. initView fills statusList with the intro audio, a preparation
 * countdown, the recording steps and the end steps. initView reads questionVo and answerVo, so
 * both must be set before it runs.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.topicparaphrase

import android.os.Bundle
import com.liulishuo.kion.R
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.customview.EAudioAnswerStatusView
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.db.entity.PartAnswerRealm
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.BaseSimulationQuestionFragment
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.paraphrase.SimulationQuestionState
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.paraphrase.AudioPictureQuestion
import com.liulishuo.kion.module.question.base.check.vo.CommonAlgoVo
import com.liulishuo.kion.util.MediaUtils
import kotlinx.android.synthetic.main.fragment_topic_paraphrase.*

class TopicParaphraseFragment : BaseSimulationQuestionFragment<AudioPictureQuestion, SimulationQuestionState>() {

    override fun getUniqueLayoutId(): Int =
         R.layout.fragment_topic_paraphrase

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

        // The remaining steps come from the base class, in order: start recording with a tip,
        // recording, stop, record block, then end.
        statusList.add(getStatusStartRecordWithTip())

        // Recording is capped at answerDurationMs. The question id, part id and score metadata
        // ride along in a CommonAlgoVo.
        statusList.add(getStatusRecording(answerDurationMs, CommonAlgoVo(answerVo.questionId,
                answerVo.partAnswerRealm.partId, answerVo.scoreMeta)))

        statusList.add(getStatusStopRecord())

        statusList.add(getStatusRecordBlock())

        statusList.add(getStatusEnd())
        statusList.add(getStatusEnd())

    }

    override fun umsInitPage(): UmsPage? = UmsPage.PAGE_TOPIC_PARAPHRASE_JIANG_SU

    override fun buildAnswer(questionRemote: QuestionBean): SimulationQuestionState {
        // Only the first part is used. This throws if content, parts, the audio part or its score
        // metadata is null, or if parts is empty.
        return SimulationQuestionState(questionRemote.id, PartAnswerRealm(questionRemote.content!!.parts!![0].id), questionRemote.content!!.parts!![0].audioPart!!.algorithmScoreMetadata!!.scoreMeta!!)
    }

    override fun buildQuestion(questionRemote: QuestionBean) = AudioPictureQuestion(questionRemote.content!!.audioTextPictureQuestion!!)

    companion object {

        // 120000 ms gives a two-minute preparation countdown.
        private const val prepareDurationMs = 120000L

        // 90000 ms gives a 90-second recording limit.
        private const val answerDurationMs = 90000L

        // The intro step reads this asset's duration and also plays it as its audio.
        const val INTRO_AUDIO_URI = "asset:///intro_topic_to_brief.mp3"

    }
}
