/*
 * Renders one single-choice question as a number label, the stem text and one row per option,
 * lettered by its position. Each show variant empties the layout, inflates the question layout
 * into itself, rebuilds optionViews and gives every row a click listener, using a different
 * listener class per variant. The status variants set each row's background and selection from
 * optionStatus. In showWithStatus, status 1 gets green and status 2 gets red unless flagged. In
 * showWithStatusPlain every row stays white. Touches are swallowed while the layout is disabled.
 */
package com.liulishuo.kion.customview.question

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.liulishuo.kion.R
import com.liulishuo.kion.customview.common.PressAnimatorConstrainLayout
import com.liulishuo.kion.util.StringFormatUtil

/**
 * [ SingleChoiceTextLayout] 单答文本题型视图
 */
class SingleChoiceTextLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : LinearLayoutCompat(context, attrs, defStyle) {

    /**
     * Holds the option rows in display order. Every show call rebuilds it, so it matches the rows
     * now on screen, and clearSelection reads it.
     */
    internal val optionViews = mutableListOf<ConstraintLayout>()

    /**
     * Resets the selected state of each row in optionViews. Backgrounds set by the status variants
     * are left as they are.
     */
    fun clearSelection() {
        for (it in optionViews) {
            it.isSelected = false
        }
    }

    /**
     * When disabled, this returns false without dispatching, so no row and no click listener sees
     * the touch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?) = isEnabled && super.dispatchTouchEvent(ev)

    fun show(id: Int, question: String, answerList: List<String?>, selectBlock: (id: Int) -> Unit) {
        // Old content must be cleared first, because inflating with this view as root adds the
        // question layout instead of replacing what is there.
        removeAllViews()
        visibility = View.VISIBLE
        // With attachToRoot on, inflate returns this layout itself, so the following findViewById
        // calls search the children just inflated.
        val view = LayoutInflater.from(context).inflate(R.layout.view_single_choice_text, this)

        view.findViewById<TextView>(R.id.tvQuestionNumber).text = StringFormatUtil.numberLabel(id)
        view.findViewById<TextView>(R.id.tvQuestionContent).text = question

        val llChoice = view.findViewById<LinearLayoutCompat>(R.id.llChoiceText)
        // The list is emptied before rebuilding, so a position in optionViews matches the option's
        // position in answerList.
        optionViews.clear()
        answerList.forEachIndexed { index, option ->
            val itemView = LayoutInflater.from(context).inflate(R.layout.include_item_choice_text, llChoice, false) as ConstraintLayout
            llChoice.addView(itemView)
            // The letter label comes from the position in the list, not from any id in the data. A
            // null option sets null text on tvContent.
            itemView.findViewById<TextView>(R.id.tvNumber).text = StringFormatUtil.letterLabel(index)
            itemView.findViewById<TextView>(R.id.tvContent).text = option
            optionViews.add(itemView)
            // Each row gets its own listener that shares this layout, the option container and the
            // caller's callback.
            itemView.setOnClickListener(SingleChoiceTextBasicClickListener(this, llChoice, selectBlock))
        }
    }

    /**
     * optionStatus is read by option index, so it needs at least as many entries as answerList, or
     * the lookup throws.
     */
    fun showWithStatus(id: Int, question: String, answerList: List<String?>, optionStatus: List<Int>, flagged: Boolean, selectBlock: (index: Int) -> Unit) {
        removeAllViews()
        visibility = View.VISIBLE

        val view = LayoutInflater.from(context).inflate(R.layout.view_single_choice_text, this)

        view.findViewById<TextView>(R.id.tvQuestionNumber).text = StringFormatUtil.numberLabel(id)
        view.findViewById<TextView>(R.id.tvQuestionContent).text = question

        val llChoice = view.findViewById<LinearLayoutCompat>(R.id.llChoiceText)
        optionViews.clear()
        answerList.forEachIndexed { index, option ->
            val itemView = LayoutInflater.from(context).inflate(R.layout.include_item_choice_text, llChoice, false) as ConstraintLayout
            llChoice.addView(itemView)
            val itemLayout = itemView.findViewById<PressAnimatorConstrainLayout>(R.id.itemRootLayout)

            // Status 0 is white. Status 1 is green and status 2 is red unless flagged, in which
            // case both are white. Other values keep the row's default background. For example,
            // status 2 with flagged false gives a red, selected row.
            when (optionStatus[index]) {
                0 -> {
                    itemLayout.setBackgroundResource(R.drawable.selector_white_2_gold)
                }
                1 -> {
                    if (flagged) {
                        itemLayout.setBackgroundResource(R.drawable.selector_white_2_gold)
                    } else {
                        itemLayout.setBackgroundResource(R.drawable.selector_green_2_gold)
                    }
                    itemLayout.isSelected = true
                }
                2 -> {
                    if (flagged) {
                        itemLayout.setBackgroundResource(R.drawable.selector_white_2_gold)
                    } else {
                        itemLayout.setBackgroundResource(R.drawable.selector_red_2_gold)
                    }
                    // Unlike status 1, a status-2 row is marked selected only when not flagged, so
                    // in flagged mode only status-1 rows show as chosen.
                    itemLayout.isSelected = !flagged
                }
            }

            itemView.findViewById<TextView>(R.id.tvNumber).text = StringFormatUtil.letterLabel(index)
            itemView.findViewById<TextView>(R.id.tvContent).text = option
            optionViews.add(itemView)
            // This listener also receives the status list and the flag, so click handling sees the
            // same data the colors came from.
            itemView.setOnClickListener(SingleChoiceTextFlaggedClickListener(this, llChoice, optionStatus, flagged, selectBlock))
        }
    }

    /**
     * Builds the same structure as showWithStatus, but every status uses the white background.
     * Statuses 1 and 2 show only as selected, and no flag is taken.
     */
    fun showWithStatusPlain(id: Int, question: String, answerList: List<String>, optionStatus: List<Int>, selectBlock: (index: Int) -> Unit) {
        removeAllViews()
        visibility = View.VISIBLE

        val view = LayoutInflater.from(context).inflate(R.layout.view_single_choice_text, this)

        view.findViewById<TextView>(R.id.tvQuestionNumber).text = StringFormatUtil.numberLabel(id)
        view.findViewById<TextView>(R.id.tvQuestionContent).text = question

        val llChoice = view.findViewById<LinearLayoutCompat>(R.id.llChoiceText)
        optionViews.clear()
        answerList.forEachIndexed { index, option ->
            val itemView = LayoutInflater.from(context).inflate(R.layout.include_item_choice_text, llChoice, false) as ConstraintLayout
            llChoice.addView(itemView)
            val itemLayout = itemView.findViewById<PressAnimatorConstrainLayout>(R.id.itemRootLayout)
            when (optionStatus[index]) {
                0 -> {
                    itemLayout.setBackgroundResource(R.drawable.selector_white_2_gold)
                }
                1 -> {
                    itemLayout.setBackgroundResource(R.drawable.selector_white_2_gold)
                    itemLayout.isSelected = true
                }
                2 -> {
                    itemLayout.setBackgroundResource(R.drawable.selector_white_2_gold)
                    itemLayout.isSelected = true
                }
            }
            itemView.findViewById<TextView>(R.id.tvNumber).text = StringFormatUtil.letterLabel(index)
            itemView.findViewById<TextView>(R.id.tvContent).text = option
            optionViews.add(itemView)
            // This listener gets the status list but no flag.
            itemView.setOnClickListener(SingleChoiceTextClickListener(this, llChoice, optionStatus, selectBlock))
        }
    }

}
