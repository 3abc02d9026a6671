/*
 * Builds a single-choice question whose options are local images, shown in a flex box, each option
 * taking half of the screen width minus 72dp. show() builds options with no prior state, while
 * select() rebuilds them from a per-option status list and a reset flag that decide each image's
 * stroke and selected state. Both clear this layout, inflate the question view into it, refill
 * imageViews in option order and give each image a click listener that receives the option index,
 * this layout, the flex box, the shared layout params and the selection callback.
 */
package com.liulishuo.kion.customview.question

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat.getDrawable

import com.liulishuo.kion.R
import com.liulishuo.kion.base.view.dpToPx
import com.liulishuo.kion.base.view.getScreenWidth
import com.liulishuo.kion.customview.common.PressAnimatorRoundAspectRatioImageView
import com.liulishuo.kion.util.StringFormatUtil
import com.liulishuo.kion.util.image.loadImgFromLocal

import kotlinx.android.synthetic.main.include_item_choice_image.view.*
import kotlinx.android.synthetic.main.view_single_choice_image.view.*

class SingleChoiceImageLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attributeSet, defStyleAttr) {

    // Cleared and refilled by every show() or select() call, so position i holds the image for
    // option i of the latest call.
    internal val imageViews: MutableList<PressAnimatorRoundAspectRatioImageView> = mutableListOf()

    // Removes the checked stroke from every image built by the latest call; does nothing before
    // the first call.
    fun clearAllSeletedItem()
        = imageViews.forEach { it.updateCheckedStroke(false) }

    // The && short-circuits, so while disabled the event is never passed to children and no option
    // can be tapped.
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return isEnabled && super.dispatchTouchEvent(ev)
    }

    fun show(index: Int,question: String,pictureIdList: List<String>,selectBlock: (selectIndex: Int) -> Unit) {
        // inflate() below attaches to this layout, so without clearing first, each call would
        // stack another question view.
        removeAllViews()
        visibility = View.VISIBLE
        // With a non-null root and attaching by default, inflate returns the root, so view is this
        // layout itself.
        val view = LayoutInflater.from(context).inflate(R.layout.view_single_choice_image, this)
        view.tvQuestionNumber.text = StringFormatUtil.numberLabel(index)
        view.tvQuestionContent.text = question
        val flexboxLayout = view.flexBox
        imageViews.clear()
        // Integer division truncates: on a 1080px screen at density 3, 72dp is 216px, giving (1080
        // - 216) / 2 = 432px per item.
        val width = (getScreenWidth(context) - 72.dpToPx()) / 2
        // One params instance is shared by every item and also handed to each click listener.
        val itemLayoutParams = ConstraintLayout.LayoutParams(width, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        pictureIdList.forEachIndexed { index_, pictureId ->
            val clItem = LayoutInflater.from(context).inflate(
                R.layout.include_item_choice_image,
                flexboxLayout,
                false
            ) as ConstraintLayout
            // Inflated without attaching so these params replace any taken from the item layout
            // before it is added.
            clItem.layoutParams = itemLayoutParams
            flexboxLayout.addView(clItem)
            clItem.tvNumber.text = StringFormatUtil.letterLabel(index_)
            val ivChoice = clItem.ivContent
            ivChoice.loadImgFromLocal(pictureId)
            imageViews += ivChoice
            ivChoice.setOnClickListener(SingleChoiceImageSimpleClickListener(index_,this,flexboxLayout,itemLayoutParams,selectBlock))
        }
    }

    fun select(
        index: Int,
        question: String,
        pictureIdList: List<String>,
        optionStatus: List<Int>,
        reset: Boolean,
        selectBlock: (selectIndex: Int) -> Unit
    ) {
        removeAllViews()
        visibility = View.VISIBLE
        val view = LayoutInflater.from(context).inflate(R.layout.view_single_choice_image, this)
        view.tvQuestionNumber.text = StringFormatUtil.numberLabel(index)
        view.tvQuestionContent.text = question
        val flexboxLayout = view.flexBox
        imageViews.clear()
        val width = (getScreenWidth(context) - 72.dpToPx()) / 2
        val itemLayoutParams = ConstraintLayout.LayoutParams(width, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        pictureIdList.forEachIndexed { index_, pictureId ->
            val clItem = LayoutInflater.from(context).inflate(
                R.layout.include_item_choice_image,
                flexboxLayout,
                false
            ) as ConstraintLayout
            clItem.layoutParams = itemLayoutParams
            flexboxLayout.addView(clItem)
            clItem.tvNumber.text = StringFormatUtil.letterLabel(index_)
            val ivChoice = clItem.ivContent
            ivChoice.loadImgFromLocal(pictureId)
            // 0: not chosen, 1: chosen and correct, 2: chosen and wrong
            when(optionStatus[index_]){
                0 -> {
                    ivChoice.setForegroundDrawable(null)
                }
                1 -> {
                    // With reset, a correct option loses its green stroke but stays selected:
                    // status 1 gives no foreground and isSelected true.
                    if (reset) {
                        ivChoice.setForegroundDrawable(null)
                    } else {
                        ivChoice.setForegroundDrawable(
                            getDrawable(ivChoice.context, R.drawable.shape_round16_stroke_green))
                    }
                    ivChoice.isSelected = true
                }
                2 -> {
                    if (reset) {
                        ivChoice.setForegroundDrawable(null)
                    } else {
                        ivChoice.setForegroundDrawable(
                            getDrawable(ivChoice.context, R.drawable.shape_round16_stroke_red))
                    }
                    // A wrong option is fully cleared on reset: status 2 with reset gives no
                    // foreground and isSelected false, while without reset it shows a red stroke
                    // and is selected.
                    ivChoice.isSelected = !reset
                }
            }
            imageViews += ivChoice
            // Unlike show(), this listener also gets the status list and reset flag.
            ivChoice.setOnClickListener(
                SingleChoiceImageClickListener(
                    index_,
                    this,
                    flexboxLayout,
                    itemLayoutParams,
                    optionStatus,
                    reset,
                    selectBlock
                )
            )
        }
    }
}
