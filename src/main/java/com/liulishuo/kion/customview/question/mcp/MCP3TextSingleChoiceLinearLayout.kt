/*
 * Shows a vertical list of text answer options and animates the result once an answer is checked.
 * showAnswers rebuilds the rows from scratch. Each row gets a letter label, its text and a
 * SingleChoiceClickListener built from this layout and the selection callback.
 * startAnsweredAnimator plays the correct or wrong sound through the given player, changes the
 * rows, and runs the end callback after a fixed delay. selectedIndex and itemViews hold the
 * per-question state; both are internal, so other classes in the module can reach them.
 */
package com.liulishuo.kion.customview.question.mcp

import android.animation.LayoutTransition
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.LifecycleObserver
import com.liulishuo.kion.R
import com.liulishuo.kion.module.question.assignment.viewmodel.IAssignmentAudioUri
import com.liulishuo.kion.util.StringFormatUtil
import com.liulishuo.kion.util.shakeAnim
import com.liulishuo.lingoplayer.LingoAudioPlayer

class MCP3TextSingleChoiceLinearLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(
    context,
    attributeSet,
    defStyleAttr
), IAssignmentAudioUri, LifecycleObserver {

    /**
     * Rows in display order, so a list index equals the child index and the row's letter label; it
     * is rebuilt on every showAnswers call.
     */
    internal val itemViews = mutableListOf<View>()
    /**
     * -1 means no option is chosen; the wrong-answer branch marks a row only when this value is
     * between 0 and childCount - 1.
     */
    internal var selectedIndex = -1

    init {
        orientation = VERTICAL
        // Animates rows as they are added or removed when the options are rebuilt.
        layoutTransition = LayoutTransition()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeAllViews()
    }

    /**
     * 展示选项
     *
     * @param answerList 选项列表
     * @param selectBlock 选中回调
     */
    fun showAnswers(answerList: List<String>, selectBlock: (index: Int) -> Unit) {
        // Clearing the views, the list and the selection together restarts indices at 0, so a
        // selection from an earlier question cannot point at a new row.
        removeAllViews()
        itemViews.clear()
        selectedIndex = -1
        answerList.forEachIndexed { index, answerStr ->
            val view = LayoutInflater.from(context)
                .inflate(R.layout.view_mcp3_text_choice, this, false)
                .apply {
                    // The row is inflated with attachToRoot false and then added by hand, so view
                    // is the row itself and not this parent.
                    addView(this)
                }

            (view.findViewById<TextView>(R.id.tvPrefix)).apply {
                // The label is derived only from the position, so rows keep their letters in list
                // order.
                text = StringFormatUtil.letterLabel(index)
            }
            (view.findViewById<TextView>(R.id.tvOption)).apply {
                text = answerStr
            }
            itemViews.add(view)

            // Each row gets its own listener that holds this layout and the caller's selectBlock.
            view.setOnClickListener(SingleChoiceClickListener(this, selectBlock))
        }
    }

    /**
     *
     * 播放回答对错后的动画
     *
     */
    fun startAnsweredAnimator(
        lingoAudioPlayer: LingoAudioPlayer,
        isCorrect: Boolean,
        correctIndex: Int,
        animatorEndBlock: () -> Unit
    ) {
        if (isCorrect) {
            // 播放正确的提示音
            lingoAudioPlayer.seekTo(0)
            lingoAudioPlayer.play(getResultCorrectUri())
            // 正确选项保持不透明，其余选项渐隐，并禁用所有选项
            for (index in 0 until childCount) {
                val view = getChildAt(index)
                val alpha = if (index == correctIndex) {
                    1f
                } else {
                    0.2f
                }
                if (alpha == 1f) {
                    view.alpha = alpha
                } else {
                    view.animate().alpha(alpha)
                        .setDuration(500)
                        .start()
                }

                // Every row is disabled so no further taps are taken after the answer.
                view.isEnabled = false
            }
            // The 500 ms delay matches the fade duration.
            postDelayed(InvokeRunnable(animatorEndBlock), 500L)
        } else {
            // 播放错误提示音
            lingoAudioPlayer.seekTo(0)
            lingoAudioPlayer.play(getResultWrongUri())
            // 给错误选项加红色边框并抖动，500ms 后执行后续动画
            val childCount = childCount
            // Skips the red border and shake when nothing is selected or the index is past the
            // last row.
            if (selectedIndex >= 0 && childCount > selectedIndex) {
                val view = getChildAt(selectedIndex)
                view.setBackgroundResource(R.drawable.bg_white_with_stroke_red_with_16dp)
                view.shakeAnim()
                // ShowResultRunnable runs at 500 ms and the end callback at 1000 ms, so the
                // correct-answer step comes first; with no valid selection, only the end callback
                // runs.
                postDelayed(ShowResultRunnable(this, lingoAudioPlayer, correctIndex), 500L)
            }
            postDelayed(InvokeRunnable(animatorEndBlock), 1000L)
        }
    }
}
