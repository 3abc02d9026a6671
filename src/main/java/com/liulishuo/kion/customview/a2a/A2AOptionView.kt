/*
 * Renders one selectable audio answer option as a horizontal row that holds a play button and a
 * radio button. Check changes and play taps go to the single listener field along with this view,
 * so a parent that holds several options can tell which one fired. The parent drives the play
 * animation through startPlayAnimation and stopPlayAnimation.
 */
package com.liulishuo.kion.customview.a2a

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RadioButton
import com.liulishuo.kion.R
import com.liulishuo.kion.customview.PrettyCircleAudioPlayer
import com.liulishuo.kion.util.DensityUtils

/**
 * A2A选项
 */
class A2AOptionView(
        context: Context?,
        attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Both views are looked up lazily on first use, which happens in init after the layout has
     * been inflated. Touching them before inflation would fail to find the views.
     */
    private val mViewPlayer: PrettyCircleAudioPlayer by lazy { findViewById<PrettyCircleAudioPlayer>(R.id.view_audio_player) }
    private val mRbSelect: RadioButton by lazy { findViewById<RadioButton>(R.id.rb_select) }

    var listener: OnCheckedChangeListener? = null


    init {
        LayoutInflater.from(context).inflate(R.layout.view_a2a_option, this, true)
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundResource(R.drawable.selector_white_2_gold)
        val paddingH = DensityUtils.dp2px(context, 24f)
        // Adds 24dp to any horizontal padding already set, so a row with no padding gets 24dp on
        // each side.
        setPadding(paddingLeft + paddingH, paddingTop, paddingRight + paddingH, paddingBottom)

        mRbSelect.setOnCheckedChangeListener { _, isChecked ->
            listener?.onCheckedChanged(this, isChecked)
        }

        mViewPlayer.setOnClickListener {
            listener?.onViewPlayerClick(this)
        }
    }

    /**
     * Setting the radio button from code also fires the checked-change callback when the state
     * actually changes, so the listener hears these changes as well.
     */
    fun setChecked(isChecked: Boolean) {
        mRbSelect.isChecked = isChecked
    }

    fun isCheked(): Boolean {
        return mRbSelect.isChecked
    }

    fun startPlayAnimation() = mViewPlayer.startPlayAnimation()
    fun stopPlayAnimation() = mViewPlayer.reset()

    //  ***************************** Inner Class **********************************
    interface OnCheckedChangeListener {
        /**
         * 选择框状态改变
         */
        fun onCheckedChanged(optionView: A2AOptionView, isChecked: Boolean)

        /**
         * 播放按钮点击
         */
        fun onViewPlayerClick(optionView: A2AOptionView)
    }
}
