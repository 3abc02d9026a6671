/*
 * Shows a card with a vertical list of text rows, one per question string, each labelled by
 * StringFormatUtil.letterLabel of its zero-based index. showSequenceText rebuilds the list from
 * scratch on every call that gets a non-null list. Only the row whose index equals correctIndex
 * gets a tinted background and a visible audio icon. That icon is passed to the caller's block so
 * the caller can set it up.
 */
package com.liulishuo.kion.customview.question

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.liulishuo.kion.R
import com.liulishuo.kion.customview.AnimatorImageView
import com.liulishuo.kion.util.StringFormatUtil

class BoosterSequenceTextQuestionCardView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attributeSet, defStyleAttr) {

    private val linearLayoutCompat = LinearLayoutCompat(context).apply {
        orientation = LinearLayoutCompat.VERTICAL
    }
    /**
     * Both row backgrounds are resolved once here and reused for every row on each rebuild.
     */
    private val colorBgTransparent = ContextCompat.getColor(context, R.color.colorTransparent)
    private val colorBgGreenLite = Color.parseColor("#0D00C278")

    init {
        addView(
            linearLayoutCompat,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
        )
    }

    fun showSequenceText(
        questionTextList: List<String>?,
        correctIndex: Int?,
        correctAnimatorImageViewBlock: (audioAnimatorImageView: AnimatorImageView) -> Unit = {}
    ) {
        // A null list leaves the current rows as they are, while an empty list clears them and
        // adds none.
        questionTextList?.run {
            linearLayoutCompat.removeAllViews()
            forEachIndexed { index: Int, questionText: String ->
                val view =
                    LayoutInflater.from(context).inflate(
                        R.layout.view_booster_sequence_text_question,
                        linearLayoutCompat,
                        false
                    )

                view.findViewById<ConstraintLayout>(R.id.rootBoosterSequenceTextQuestion)
                    .also { rootLayout ->
                        view.findViewById<AppCompatTextView>(R.id.tvQuestionNumber)
                            .apply {
                                text = StringFormatUtil.letterLabel(index)
                            }

                        view.findViewById<AppCompatTextView>(R.id.tvQuestionText)
                            .apply {
                                text = questionText
                            }

                        view.findViewById<AnimatorImageView>(R.id.audioAnimatorImageView)
                            .apply {
                                // When correctIndex is null or outside the list's range, no row is
                                // highlighted and the block is never called; the else branch sets
                                // the hidden state and transparent background explicitly for every
                                // other row.
                                if (correctIndex != null && correctIndex == index) {
                                    visibility = View.VISIBLE
                                    rootLayout.setBackgroundColor(colorBgGreenLite)
                                    // The block runs while the row is still being built, before it
                                    // is added to linearLayoutCompat.
                                    correctAnimatorImageViewBlock(this)
                                } else {
                                    visibility = View.GONE
                                    rootLayout.setBackgroundColor(colorBgTransparent)
                                }
                            }
                    }
                linearLayoutCompat.addView(view)
            }
        }
    }
}
