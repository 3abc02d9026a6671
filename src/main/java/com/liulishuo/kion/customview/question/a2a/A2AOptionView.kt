/*
 * Option row for an A2A question that inflates view_a2a_option into itself and styles itself as a
 * padded horizontal row. Checked changes go through A2ACheckedChangeListener and taps on the audio
 * view through A2AOptionClickListener, both given this view. Callers drive the play animation,
 * checked state and prefix text directly.
 */
package com.liulishuo.kion.customview.question.a2a

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.RadioButton
import android.widget.TextView
import androidx.annotation.AttrRes
import com.liulishuo.kion.R
import com.liulishuo.kion.customview.AnimatorImageView
import com.liulishuo.kion.customview.common.PressAnimatorLinearLayout
import com.liulishuo.kion.util.DensityUtils

class A2AOptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : PressAnimatorLinearLayout(context, attrs, defStyleAttr) {
    interface OnCheckedChangeListener {
        fun onOptionCheckedChanged(view: A2AOptionView, checked: Boolean)
        fun onOptionClicked(view: A2AOptionView)
    }

    /**
     * These lookups are lazy, so they first resolve inside init, after inflate has added the
     * children.
     */
    private val animatorAudioPlayView by lazy { findViewById<AnimatorImageView>(R.id.animatorAudioPlayView) }
    /**
     * Typed nullable, so setPrefixText does nothing if the inflated layout has no tvPrefix.
     */
    private val tvPrefix by lazy { findViewById<TextView?>(R.id.tvPrefix) }
    private val mRbSelect by lazy { findViewById<RadioButton>(R.id.rb_select) }

    fun isCheked(): Boolean {
        return mRbSelect.isChecked
    }

    var listener: OnCheckedChangeListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_a2a_option, this, true)
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundResource(R.drawable.selector_white_2_gold)
        // Adds 24dp on the left and right on top of any padding already present.
        val px24 = DensityUtils.dp2px(context, 24f)
        setPadding(paddingLeft + px24, paddingTop, paddingRight + px24, paddingBottom)
        // The forwarding listener reads listener at event time, so a listener assigned after
        // construction still receives checked changes.
        mRbSelect.setOnCheckedChangeListener(A2ACheckedChangeListener(this))
        animatorAudioPlayView.setOnClickListener(A2AOptionClickListener(this))
    }

    fun startPlayAnimation() {
        animatorAudioPlayView.startAnimator()
    }

    fun stopPlayAnimation() {
        animatorAudioPlayView.stopAnimator()
    }

    /**
     * Setting the radio button fires the checked-change callback when the state actually changes,
     * so listener also hears changes made in code.
     */
    fun setChecked(isChecked: Boolean) {
        mRbSelect.isChecked = isChecked
    }

    fun setPrefixText(text: String) {
        tvPrefix?.text = text
    }
}
