/*
 * Shows a question number above a flex box of lettered choice buttons. The layout is inflated into
 * this view at construction, so the lazily found views exist on first use. setChoices() rebuilds
 * the flex box with one styled TextView per choice, appends each to viewList and gives it a click
 * listener that carries this layout, the callback and the choice index.
 */
package com.liulishuo.kion.customview.question

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.flexbox.FlexboxLayout
import com.liulishuo.kion.R

class SingleChoiceSequencingTextLayout @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context,attributeSet,defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_single_choice_sequecing,this, true)
    }

    /**
     * Lookups are lazy and run on first access, after init has inflated the children.
     */
    internal val questionNumber by lazy { findViewById<TextView>(R.id.tvQuestionNumber) }

    private val flexBox by lazy { findViewById<FlexboxLayout>(R.id.flexBox) }

    internal val viewList = mutableListOf<TextView>()

    fun setQuestionNumber(number: String) {
        questionNumber.text = number
    }

    @SuppressLint("ResourceAsColor")
    fun setChoices(questionCount: Int,selectBlock: (selectIndex: Int) -> Unit) {
        // Only the flex box is emptied here; viewList keeps whatever it already held.
        flexBox.removeAllViews()
        for (index in 0 until questionCount){
            val textView = TextView(context)
            // Letters count up from 'A' by index: index 0 gives "A" and index 2 gives "C".
            val letter = ('A'.toInt() + index).toChar().toString()
            textView.text = letter
            textView.gravity = Gravity.CENTER
            textView.textSize = 16f
            textView.setTextColor(AppCompatResources.getColorStateList(textView.context, R.color.select_sequencing_choice_text))
            textView.setBackgroundResource(R.drawable.selector_bg_sequecing_choice)
            flexBox.addView(textView)
            viewList += textView
            textView.setOnClickListener(SingleChoiceSequencingClickListener(this,selectBlock,index))
        }
    }
}
