/*
 * Shows a picture-to-speech question: a guide line, the question text and the question picture,
 * with a fixed five-second answer window. Any stretch of text from the first underline marker to
 * the last is drawn as a single image instead of the characters. Retrying starts a new recording,
 * scored with the part's score metadata.
 */
package com.liulishuo.kion.module.question.assignment.fragment.pictospeak

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.widget.TextView
import com.liulishuo.kion.R
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.customview.question.mcp.MCPPicture
import com.liulishuo.kion.module.question.assignment.fragment.audio.AudioQuestionFragment
import com.liulishuo.kion.module.question.base.check.vo.CommonAlgoVo

class PictureToSpeakFragment : AudioQuestionFragment() {
    private var bodyTextView: TextView? = null
    private var pictureView: MCPPicture? = null
    private var mGuideTv: TextView? = null
    /**
     * Marks the blank in the question text. Its two-character length is the +2 used when the span
     * end is computed.
     */
    private val underline = "__"

    override fun onRetry() {
        // The !! calls throw if the question part lacks score metadata.
        startRecordCommon(
            CommonAlgoVo(
                answerVo.questionId, answerVo.partAnswerRealm.partId,
                questionVo.audioQuestionPart.algorithmScoreMetadata!!.scoreMeta!!
            )
        )
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mGuideTv = requireView().findViewById(R.id.tv_guide)
        bodyTextView = requireView().findViewById(R.id.tv_body_text)
        pictureView = requireView().findViewById(R.id.tv_body_image)
        mGuideTv?.text = "看图片，说出正确的单词"
        questionVo.audioTextPictureQuestionContent?.formattedText?.let {
            val spannableStringBuilder = SpannableStringBuilder().apply { append(it) }
            if (it.contains(underline)) {
                // The image span is set only when a context exists. Without one, the plain text
                // with its underlines is still shown.
                context?.apply {
                    // The span covers everything from the first to the end of the last underline
                    val start = it.indexOf(underline)
                    // Example: for "I __ a __", start is 2 and lastIndexOf is 7, so end is 9, the
                    // text length. The image then replaces all of "__ a __", including the word
                    // between the markers.
                    var end = it.lastIndexOf(underline) + 2
                    // An end past the length is clamped so that setSpan always gets a range inside
                    // the text.
                    if (end > it.length) {
                        end = it.length
                    }

                    // With SPAN_EXCLUSIVE_INCLUSIVE, text inserted at the end of the range would
                    // join the span, but text inserted at the start would not.
                    spannableStringBuilder.setSpan(
                        ImageSpan(
                            this, R.drawable.
                            ic_word_to_speak
                        ), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                }
            }
            bodyTextView?.text = spannableStringBuilder
        }
        // An empty path means there is no picture, and the picture view is then left as it is.
        getPicturePath(questionVo.audioTextPictureQuestionContent?.pictureId).takeIf { it.isNotEmpty() }?.let {
            pictureView?.setImage(it)
        }

    }

    override val answerDuration: Long get() {
        return 5000L
    }

    override fun umsInitPage(): UmsPage? {
        return UmsPage.PAGE_PICTURE_TO_SPEAK
    }

    override fun getUniqueLayoutId(): Int {
        return R.layout.fragment_p2s
    }
}
