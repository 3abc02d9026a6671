/*
 * Runs the Guangzhou listen-and-retell question as a timed sequence of steps. Building the
 * question and the answer pulls the audio-text-picture content and the first part's scoring
 * metadata from the server bean. initView hides the prompt views and registers a StatusListener.
 * It then appends every step to statusList in playback order: three guide clips, a 15 s reading
 * pause, the original audio played twice, a fourth guide, a 50 s pause, and then the recording and
 * end steps. The listener reacts to each step change by toggling prompt views and calling
 * showFormattedContent.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.listenandretell

import android.os.Bundle
import android.text.format.DateUtils
import android.view.View
import com.liulishuo.kion.R
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.customview.EAudioAnswerStatusView
import com.liulishuo.kion.data.local.assignment.guide.GuideEnum
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.db.entity.PartAnswerRealm
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.BaseSimulationQuestionFragment
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.ra2.model.ReadAfter2Answer
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.ra2.model.ReadAfter2Intro
import com.liulishuo.kion.module.question.base.check.vo.CommonAlgoVo
import com.liulishuo.kion.util.MediaUtils
import kotlinx.android.synthetic.main.fragment_guang_zhou_xin_xi_zhuan_shu_v2.*

/**
 * 广州v2版听说转述题
 *
 */
class ListenRetellFragment : BaseSimulationQuestionFragment<ReadAfter2Intro, ReadAfter2Answer>() {

    override fun umsInitPage() = UmsPage.PAGE_LISTEN_AND_RETELL_GUANG_ZHOU

    override fun getUniqueLayoutId(): Int {
        return R.layout.fragment_guang_zhou_xin_xi_zhuan_shu_v2
    }

    override fun buildQuestion(questionRemote: QuestionBean): ReadAfter2Intro {
        // Throws if content or its audio-text-picture question is null. A missing intro text
        // becomes an empty string.
        return ReadAfter2Intro(questionRemote.content!!.audioTextPictureQuestion!!, questionRemote.introText ?: "")
    }

    override fun buildAnswer(questionRemote: QuestionBean): ReadAfter2Answer {
        // Uses only the first part. An empty part list, or a null audio part, metadata or score
        // meta, makes this throw.
        return ReadAfter2Answer(questionRemote.id, PartAnswerRealm(questionRemote.content!!.parts!![0].id), questionRemote.content!!.parts!![0].audioPart!!.algorithmScoreMetadata!!.scoreMeta!!)
    }

    override fun handleBackPress(): Boolean? {
        // Returns null when the layout view is not available.
        return scaleImageFrameLayout?.handleBackPress()
    }

    //录音的时长
    private val answerDuration = 50 * DateUtils.SECOND_IN_MILLIS

    //第一次阅题准备的时长
    private val firstPrepareDuration = 15 * DateUtils.SECOND_IN_MILLIS

    //第二次阅题准备的时长
    private val secondPrepareDuration = 50 * DateUtils.SECOND_IN_MILLIS

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        tvContentTips?.visibility = View.GONE
        tvIllustrate?.visibility = View.GONE
        tvGuide?.visibility = View.GONE
        scaleImageFrameLayout?.visibility = View.GONE
        // statusListener is initialised when the fragment is constructed, so it is already set
        // here even though it is declared further down.
        answerStatusView?.addStatusCallBack(statusListener)
        addPlaybackItems()

    }

    private val statusListener = StatusListener(this)


    private fun addPlaybackItems() {
        // Guide steps pass 3 as the first argument and 1–4 as the last. StatusListener switches on
        // status 3 and extra 1–4 to pick the guide text, so these numbers must stay in step with
        // its branches.
        statusList.add(EAudioAnswerStatusView.StatusFlow(3,
                getAudioDuration(GuideEnum.ListenAndRetellFirst.audioUri.toString()),
                GuideEnum.ListenAndRetellFirst.guideBottomTips,
                GuideEnum.ListenAndRetellFirst.audioUri.toString(),
                null,
                1))

        statusList.add(EAudioAnswerStatusView.StatusFlow(3,
                getAudioDuration(GuideEnum.ListenAndRetellSecond.audioUri.toString()),
                GuideEnum.ListenAndRetellSecond.guideBottomTips,
                GuideEnum.ListenAndRetellSecond.audioUri.toString(),
                null,
                2))

        statusList.add(EAudioAnswerStatusView.StatusFlow(3,
                getAudioDuration(GuideEnum.ListenAndRetellThird.audioUri.toString()),
                GuideEnum.ListenAndRetellThird.guideBottomTips,
                GuideEnum.ListenAndRetellThird.audioUri.toString(),
                null,
                3))

        // Reading pause of 15 000 ms. The trailing 0 matches no extra check in StatusListener's
        // status 4 branch, so all prompt text stays hidden.
        statusList.add(EAudioAnswerStatusView.StatusFlow(4, firstPrepareDuration, "阅题准备", "", "", 0))

        val originalVoiceUrl = getAudioUriString(questionVo.audioTextPictureQuestionContent.audioId)
        // 原声播放两遍，中间间隔一秒静音
        val originalVoiceDuration = MediaUtils.getFileDuration(getAudioPath(questionVo.audioTextPictureQuestionContent.audioId)) ?: 5000L
        statusList.add(EAudioAnswerStatusView.StatusFlow(5,
                originalVoiceDuration * 2 + 1 * DateUtils.SECOND_IN_MILLIS,
                "播放原声",
                getConcatUriString(originalVoiceUrl, getSilenceUriString(), originalVoiceUrl),
                ""))

        statusList.add(EAudioAnswerStatusView.StatusFlow(3,
                getAudioDuration(GuideEnum.ListenAndRetellFourth.audioUri.toString()),
                GuideEnum.ListenAndRetellFourth.guideBottomTips,
                GuideEnum.ListenAndRetellFourth.audioUri.toString(),
                null,
                4))

        // Second pause, of 50 000 ms. Its trailing 1 makes StatusListener show the question's
        // intro text.
        statusList.add(EAudioAnswerStatusView.StatusFlow(4, secondPrepareDuration, "阅题准备", "", "", 1))

        statusList.add(getStatusStartRecord())
        // Recording lasts 50 000 ms and is scored with the question id, first part id and score
        // metadata taken in buildAnswer.
        statusList.add(getStatusRecording(answerDuration, CommonAlgoVo(answerVo.questionId, answerVo.partAnswerRealm.partId, answerVo.scoreMeta)))
        statusList.add(getStatusStopRecord())

        statusList.add(getStatusRecordBlock())
        statusList.add(getStatusEnd())
        statusList.add(getStatusEnd())
    }

    internal fun showFormattedContent() {
        scaleImageFrameLayout.visibility = View.VISIBLE
        val textContent = questionVo.audioTextPictureQuestionContent.formattedText
        val picId = questionVo.audioTextPictureQuestionContent.pictureId
        val imgUri = getPicturePath(picId)

        // Text takes priority over the picture. If both are empty, the layout is made visible but
        // nothing new is shown in it.
        if (!textContent.isNullOrEmpty()) {
            scaleImageFrameLayout?.showTextView(textContent)
        } else if (imgUri.isNotEmpty()) {
            scaleImageFrameLayout?.showImageView(imgUri, imgUri)
        }

    }
}
