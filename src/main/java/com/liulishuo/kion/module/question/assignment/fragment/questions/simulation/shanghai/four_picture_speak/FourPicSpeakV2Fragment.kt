/*
 * Builds the timed flow for a picture-description speaking question: a guide audio, a run of
 * picture previews, a 120-second recording and the closing steps, all queued into statusList
 * during initView. The question and answer objects are built from the first part of the server
 * question. The recording step's CommonAlgoVo carries the answer's ids and score metadata. Two
 * helper listeners, one on the audio player and one on the answer status view, switch the guide
 * text and the image layout as the flow advances. Both are removed again in onDestroyView.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.shanghai.four_picture_speak

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.liulishuo.kion.R
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.customview.EAudioAnswerStatusView
import com.liulishuo.kion.customview.question.ScaleImageFrameLayout
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.db.entity.PartAnswerRealm
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.BaseSimulationQuestionFragment
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.fourpicspeak.FourPicSpeakAnswerVo
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.fourpicspeak.FourPicSpeakQuestionVo
import com.liulishuo.kion.module.question.base.check.vo.CommonAlgoVo
import com.liulishuo.kion.util.StringFormatUtil
import com.liulishuo.lingoplayer.uri.LlsUriFactory
import java.util.concurrent.TimeUnit

/**
 * 对图说话
 */
class FourPicSpeakV2Fragment : BaseSimulationQuestionFragment<FourPicSpeakQuestionVo, FourPicSpeakAnswerVo>() {
    /**
     * previewDuration is in milliseconds, so 10000 gives each preview step 10 s.
     */
    companion object {
        //单张图片预览时间
        const val previewDuration = 10000L
    }
    //引导语音资源文件url
    private val guideAudioUri = LlsUriFactory.assetUri("intro_four_pic_speak.mp3")

    //引导语音时长，一共16.5秒
    private val guideAudioDuration = 16500L

    //录音时长
    private val recordDuration = TimeUnit.SECONDS.toMillis(120)

    /**
     * Both listeners hold this fragment and look up its views. Each is attached in initView and
     * detached in onDestroyView.
     */
    private val playerEventListener = PlayerEventListener(this)
    private val answerViewStatusCallback = AnswerViewStatusCallback(this)


    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        requireView().findViewById<TextView>(R.id.tvGuide).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvGuide).text =getString(R.string.guide_four_pic_subject)
        // The image layout starts hidden. The status callback shows it for a preview step, and the
        // player listener shows it when playback ends.
        requireView().findViewById<ScaleImageFrameLayout>(R.id.scaleImageFrameLayout).visibility = View.GONE

        lingoAudioPlayer.addListener(playerEventListener)
        answerStatusView?.addStatusCallBack(answerViewStatusCallback)



        // Clearing first means a repeated initView rebuilds the flow instead of appending a second
        // copy.
        statusList.clear()
        //引导语音
        statusList.add(
            EAudioAnswerStatusView.StatusFlow(
                status = 3,
                duration = guideAudioDuration,
                text = getString(R.string.guide_bottom_tips),
                filePath = guideAudioUri.toString()
            )
        )

        //缩略图路径
        val thumbUri = getPicturePath(questionVo.picturesQuestionContent.thumbsPictureId)

        //添加一张缩略图预览
        statusList.add(EAudioAnswerStatusView.StatusFlow(4, previewDuration, "整图预览", thumbUri))
        // Adds one preview per picture id, labelled with its 1-based Chinese numeral. If
        // pictureIds is null, only the two whole-picture previews remain. With four ids there are
        // six previews, 60 s in all, and the list ends with 14 entries.
        questionVo.picturesQuestionContent.pictureIds?.forEachIndexed { index, it ->
            //添加每张图片的预览

            //大图路径
            val bigImageUri = getPicturePath(it)
            statusList.add(EAudioAnswerStatusView.StatusFlow(4, previewDuration, "图" + StringFormatUtil.chineseNumeral(index + 1) + "预览", bigImageUri))
        }
        statusList.add(EAudioAnswerStatusView.StatusFlow(4, previewDuration, "整图预览", thumbUri))
        statusList.add(getStatusStartRecordWithTip())
        //录音
        statusList.add(
            getStatusRecording(
                recordDuration,
                CommonAlgoVo(
                    questionId = answerVo.questionId,
                    questionPartId = answerVo.partAnswerRealm.partId,
                    scoreMeta = answerVo.scoreMeta
                )
            )
        )

        statusList.add(getStatusStopRecord())
        statusList.add(getStatusRecordBlock())
        statusList.add(getStatusStopRecordOnlyTip())
        statusList.add(getStatusEnd())
        statusList.add(getStatusEnd())

    }

    override fun umsInitPage(): UmsPage? {
        return UmsPage.PAGE_FOUR_PIC_SPEAK_JIANG_SU
    }

    override fun onDestroyView() {
        super.onDestroyView()

        lingoAudioPlayer.removeListener(playerEventListener)
        answerStatusView?.removeStatusCallBack(answerViewStatusCallback)
    }


    override fun getRootAnimatorView(): View? {
        return view?.findViewById<ConstraintLayout>(R.id.rootAnimatorLayout)
    }


    /**
     * Takes the part id and score metadata from the first part. A missing content, part, audio
     * part or metadata value throws at the !! operators.
     */
    override fun buildAnswer(questionRemote: QuestionBean): FourPicSpeakAnswerVo {
        return FourPicSpeakAnswerVo(
            questionRemote.id,
            PartAnswerRealm(questionRemote.content!!.parts!![0].id),
            questionRemote.content!!.parts!![0].audioPart!!.algorithmScoreMetadata!!.scoreMeta!!)

    }

    /**
     * Pairs the picture content with the first part's audio part, with the same !! requirements as
     * buildAnswer.
     */
    override fun buildQuestion(questionRemote: QuestionBean): FourPicSpeakQuestionVo {
        return FourPicSpeakQuestionVo(questionRemote.content!!.picturesQuestion!!, questionRemote.content!!.parts!![0].audioPart!!)
    }


    override fun getUniqueLayoutId(): Int =
         R.layout.fragment_four_pic_speak_v2


}
