/*
 * Picture-to-speech screen that fills the guide text, clears the picture container and posts
 * PictureLayoutRunnable to build the grid after layout. The runnable fills scaleImageLayouts,
 * which back presses later read, and recording uses a default limit of 90 seconds.
 */
package com.liulishuo.kion.module.question.assignment.fragment.exercise.record.picture

import android.os.Bundle
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import com.liulishuo.kion.R
import com.liulishuo.kion.ViewIds
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.customview.question.ScaleImageFrameLayout
import com.liulishuo.kion.module.question.assignment.fragment.audio.AudioQuestionFragment
import com.liulishuo.kion.module.question.base.check.vo.CommonAlgoVo

internal class OpenP2sFragment : AudioQuestionFragment() {

    override fun checkValidQuestion(): Pair<Boolean, Throwable> {
        // The question is valid only when reference score points are present.
        return Pair(answerVo.refScorePoints != null, Throwable("refAnswers == null"))
    }

    override fun umsInitPage(): UmsPage {
        return UmsPage.PAGE_IMAGE_TO_SPEAK
    }

    override fun initView(view: Bundle?) {
        super.initView(view)
        requireView().findViewById<TextView>(ViewIds.id.tvGuide).text = questionVo.introText ?: ""

        getContext()?.let { context ->

            requireView()
                .findViewById<FlexboxLayout>(ViewIds.id.flexBox)
                .also { it.removeAllViews() }

            // Cleared together with the views so layouts from an earlier initView stay out of
            // back-press handling.
            scaleImageLayouts.clear()

            // 使用 view 的大小，视图必须完成布局后再展示图片列表
            requireView()
                .findViewById<FlexboxLayout>(ViewIds.id.flexBox)
                .post(PictureLayoutRunnable(context, this))
        }
    }

    internal val scaleImageLayouts = mutableListOf<ScaleImageFrameLayout>()

    override fun getUniqueLayoutId(): Int =
         R.layout.fragment_exercise_open_p2s

    override fun onRetry() {
        // Restarts recording with the answer's question and part ids and the part's score
        // metadata, and the !! throws if that metadata is missing.
        startRecordCommon(
            CommonAlgoVo(
                answerVo.questionId,
                answerVo.partAnswerRealm.partId,
                questionVo.audioQuestionPart.algorithmScoreMetadata?.scoreMeta!!
            )
        )
    }

    /**
     * Zero means no time was set, so 90000 ms (90 s) is used instead.
     */
    override val answerDuration: Long get() = if (questionVo.answerTimeInMillis != 0L) {
        questionVo.answerTimeInMillis
    } else {
        90000L
    }

    override fun handleBackPress(): Boolean? {
        // True when any picture layout consumes the back press, and the check stops at the first
        // one that does.
        return scaleImageLayouts.any { it.handleBackPress() == true }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
