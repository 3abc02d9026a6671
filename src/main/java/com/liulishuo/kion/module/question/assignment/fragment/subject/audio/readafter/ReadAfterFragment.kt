/*
 * Read-after question screen built on AudioQuestionFragment. initView binds the guide text, the
 * markdown content and a tappable background that plays the question audio through
 * PlayClickListener, while PlayerStateListener stops the play animation. The listener is added to
 * lingoAudioPlayer in onAttach and removed in onDetach, so player callbacks reach this fragment
 * only while it is attached. buildAnswer starts a fresh answer from the remote question, and
 * createQuestionVo rebuilds one from a submitted answer. Both take reference score points from the
 * first part's audio score metadata.
 */
package com.liulishuo.kion.module.question.assignment.fragment.subject.audio.readafter

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.liulishuo.kion.R
import com.liulishuo.kion.ViewIds
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.customview.AnimatorImageView
import com.liulishuo.kion.customview.common.CommonMarkdownTextView
import com.liulishuo.kion.customview.common.CommonPressBackgroundView
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.db.entity.PartAnswerRealm
import com.liulishuo.kion.db.entity.SubmitQuestionAnswerRealm
import com.liulishuo.kion.module.question.assignment.fragment.exercise.record.base.vo.RecordAnswer
import com.liulishuo.kion.module.question.assignment.fragment.audio.AudioQuestionFragment
import com.liulishuo.kion.module.question.base.check.vo.CommonAlgoVo

class ReadAfterFragment : AudioQuestionFragment() {
    private var mGuideTv: TextView? = null
    private var subjectBodyTv: AppCompatTextView? = null
    private var icBg: CommonPressBackgroundView? = null
    /**
     * Internal so the click and player listeners can start and stop its animation; it stays null
     * until initView runs.
     */
    internal var animatorAudioPlayView: AnimatorImageView? = null

    /**
     * A single instance is kept so that the object removed in onDetach is the same one added in
     * onAttach.
     */
    private val playerListener = PlayerStateListener(this)

    /**
     * Restarts recording with the current question id, part id and score metadata; this throws if
     * the metadata or its scoreMeta is null.
     */
    override fun onRetry() {
        startRecordCommon(
            CommonAlgoVo(
                answerVo.questionId,
                answerVo.partAnswerRealm.partId,
                questionVo.audioQuestionPart.algorithmScoreMetadata!!.scoreMeta!!
            )
        )
    }

    /**
     * The animation starts after the base class begins playback; PlayerStateListener stops it on
     * idle, end, or when the learner's own recording is playing.
     */
    override fun playQuestionAudio() {
        super.playQuestionAudio()
        animatorAudioPlayView?.startAnimator()
    }


    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mGuideTv = requireView().findViewById(R.id.tv_guide)
        subjectBodyTv = requireView().findViewById(R.id.tv_subject_body)
        icBg = requireView().findViewById(R.id.icBg)
        animatorAudioPlayView = requireView().findViewById(R.id.animatorAudioPlayView)
        mGuideTv?.setText(getString(R.string.guide_subject_type_ra2))
        //markDown 存在，内容使用 markDown 显示
        val markdownView =
            view?.findViewById<CommonMarkdownTextView>(ViewIds.id.mdTextView)
        markdownView?.let {
            it.gravity = Gravity.START
            it.setMarkdown(questionVo.audioTextPictureQuestionContent?.formattedText)
        }
        icBg?.setOnClickListener(PlayClickListener(this))

    }

    override fun umsInitPage(): UmsPage? {
        return UmsPage.PAGE_READ_AFTER2
    }

    override fun getUniqueLayoutId() = R.layout.fragment_read_after_2

    override fun onAttach(context: Context) {
        super.onAttach(context)
        lingoAudioPlayer.addListener(playerListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        lingoAudioPlayer.removeListener(playerListener)
    }

    /**
     * A fixed 100000, twenty times the 5000 used by the rime-pronoun screen.
     */
    override val answerDuration: Long get() {
        return 100000
    }

    /**
     * Only the first part is used: null content, null parts or an empty parts list throws, while
     * any missing link in the metadata chain just leaves refScorePoints null.
     */
    override fun buildAnswer(questionRemote: QuestionBean): RecordAnswer {
        return RecordAnswer(
            questionId = questionRemote.id,
            partAnswerRealm = PartAnswerRealm(questionRemote.content!!.parts!![0].id),
            refScorePoints = questionRemote
                .content!!.parts!![0]
                .audioPart
                ?.algorithmScoreMetadata
                ?.scoreMeta
                ?.refScorePoints
        )
    }

    /**
     * Takes the first part answer of the first submitted answer; an empty list or a null entry at
     * either level throws.
     */
    override fun createQuestionVo(
        questionRemote: QuestionBean,
        submittedAnswerRealm: SubmitQuestionAnswerRealm
    ): RecordAnswer {
        return RecordAnswer(
            questionId = submittedAnswerRealm.questionId,
            partAnswerRealm = submittedAnswerRealm.answers[0]!!.partAnswers[0]!!,
            refScorePoints = questionRemote.content!!
                .parts!![0]
                .audioPart
                ?.algorithmScoreMetadata
                ?.scoreMeta
                ?.refScorePoints
        )
    }
}
