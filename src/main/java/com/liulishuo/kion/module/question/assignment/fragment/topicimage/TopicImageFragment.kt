/*
 * Shows a picture-description question: the intro text as the guide, and a zoomable image with an
 * optional hint text. A question without reference score points is reported invalid through
 * checkValidQuestion. The back key goes to the image view first. The answer window comes from the
 * question, and a default is used when the question's value is zero.
 */
package com.liulishuo.kion.module.question.assignment.fragment.topicimage

import android.os.Bundle
import android.widget.TextView
import com.liulishuo.kion.R
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.customview.question.ScaleImageFrameLayout
import com.liulishuo.kion.module.question.assignment.fragment.audio.AudioQuestionFragment
import com.liulishuo.kion.module.question.base.check.vo.CommonAlgoVo

class TopicImageFragment : AudioQuestionFragment() {

    private var mScaleImageStem: ScaleImageFrameLayout? = null

    override fun getUniqueLayoutId() = R.layout.fragment_picture_tp

    override fun umsInitPage() = UmsPage.PAGE_TOPIC_IMAGE_TO_BRIEF

    override fun handleBackPress(): Boolean? {
        // Returns null before initView has found the image view.
        return mScaleImageStem?.handleBackPress()
    }

    /**
     * The first value is true when the question is valid. The Throwable is built on every call but
     * is only meaningful when the first value is false.
     */
    override fun checkValidQuestion() = Pair(answerVo.refScorePoints != null, Throwable("refAnswers == null"))

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        requireView().findViewById<TextView>(R.id.tv_guide).apply {
            text = questionVo.introText
        }
        mScaleImageStem = requireView().findViewById(R.id.image_stem)
        val tipContent = questionVo.audioTextPictureQuestionContent?.formattedText
        // The hint block is shown only for non-empty formatted text, with the label and the text
        // on separate lines.
        if (!tipContent.isNullOrEmpty()) {
            mScaleImageStem?.showTextView("要点提示 ${System.lineSeparator()}${tipContent}")
        }
        getPicturePath(questionVo.audioTextPictureQuestionContent?.pictureId).takeIf { it.isNotEmpty() }?.let {
            mScaleImageStem?.showImageView(it, it)
        }
    }

    override val answerDuration: Long get() {
        // Zero counts as unset: an answerTimeInMillis of 0 gives 60000 ms, while 30000 stays
        // 30000.
        return (questionVo.answerTimeInMillis.takeUnless { it == 0L }) ?: 60000L
    }

    override fun onRetry() {
        // Throws if the score metadata or its scoreMeta is null, so no recording starts in that
        // case.
        startRecordCommon(
            CommonAlgoVo(
                answerVo.questionId, answerVo.partAnswerRealm.partId,
                questionVo.audioQuestionPart.algorithmScoreMetadata?.scoreMeta!!
            )
        )
    }
}
