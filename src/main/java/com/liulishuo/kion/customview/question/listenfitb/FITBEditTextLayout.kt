/*
 * Shows one fill-in-the-blank input chunk and plays its feedback on the inflated text field and on
 * the background view behind it. Both views are looked up lazily, so they resolve only after init
 * has inflated the layout into this ConstraintLayout. The wrong-answer paths animate the text
 * color and swap background drawables in 200 ms steps, and report completion through
 * onFinishBlock. markCorrect applies its state at once.
 */
package com.liulishuo.kion.customview.question.listenfitb

import android.animation.AnimatorSet
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import com.liulishuo.kion.R
import com.liulishuo.kion.util.backgroundResourceChangeAnim
import com.liulishuo.kion.util.getBackgroundResourceChangeAnim
import com.liulishuo.kion.util.getScaleXChangeAnim
import com.liulishuo.kion.util.getScaleYChangeAnim
import com.liulishuo.kion.util.shakeAnim
import com.liulishuo.kion.util.textColorChangeAnim

class FITBEditTextLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    val editText: AppCompatEditText by lazy {
        findViewById<AppCompatEditText>(R.id.editText)
    }

    private val viewBg by lazy {
        findViewById<View>(R.id.view_bg)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_fitb_chunk_et_v2, this, true)
    }

    /**
     * The background change and the shake start together. The callback is chained in the shake's
     * onEnd, behind one more background animation, so it fires only after both steps have finished
     * in turn.
     */
    fun wrongAnswerMarkAndShake(onFinishBlock: () -> Unit) {
        editText.apply {
            isEnabled = false
            textColorChangeAnim(
                currentTextColor, 0xFFF34127.toInt(), 200L
            )
        }

        viewBg.apply {
            backgroundResourceChangeAnim(R.drawable.bg_fitb_hole_green, R.drawable.bg_fitb_hole_red, 200L)
            shakeAnim(distance = 1F, duration = 300L, onEnd = {
                backgroundResourceChangeAnim(R.drawable.bg_fitb_hole_red, R.drawable.bg_fitb_hole_red, 200L, onEnd = {
                    onFinishBlock.invoke()
                })
            })
        }
    }

    /**
     * Replaces the user's text with rightAnswer. onFinishBlock is tied to the end of the
     * background change from bg_fitb_hole_red to bg_fitb_hole_green_stroke.
     */
    fun wrongAnswerShowRight(rightAnswer: String?, onFinishBlock: () -> Unit) {
        editText.apply {
            setText(rightAnswer)
            textColorChangeAnim(
                currentTextColor, 0xFF00C278.toInt(), 200L
            )
        }
        viewBg.apply {
            backgroundResourceChangeAnim(
                R.drawable.bg_fitb_hole_red,
                R.drawable.bg_fitb_hole_green_stroke,
                200L,
                onEnd = {
                    onFinishBlock.invoke()
                })

            val animatorSet = AnimatorSet()
            animatorSet.playTogether(
                getScaleXChangeAnim(0.8F, 1F, 200L),
                getScaleYChangeAnim(0.8F, 1F, 200L),
                getBackgroundResourceChangeAnim(R.drawable.bg_fitb_hole_red, R.drawable.bg_fitb_hole_green_stroke, 200L, onEnd = {
                    onFinishBlock.invoke()
                })
            )
        }
    }

    /**
     * Disables editing and sets the text color directly, with no animation or callback, unlike the
     * wrong-answer paths.
     */
    fun markCorrect() {
        editText.apply {
            isEnabled = false
            setTextColor(0xFF00C278.toInt())
        }
    }
}
