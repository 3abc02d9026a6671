/*
 * Press-animated image view whose height comes from its measured width at a ratio of 1.5, with a
 * corner radius of 16 passed through dpToPx. It also tracks a checked flag that decides its
 * foreground drawable.
 */
package com.liulishuo.kion.customview.common

import android.content.Context
import androidx.core.content.ContextCompat
import android.util.AttributeSet
import com.liulishuo.kion.R
import com.liulishuo.kion.base.view.dpToPx
import kotlin.math.roundToInt

class PressAnimatorRoundAspectRatioImageView @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null
) : PressAnimatorRoundImageView(context, attributeSet) {

    private val aspectRatio = 1.5F
    var isChecked = false
        private set

    init {
        setCornerRadius(16f.dpToPx())
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Overrides the height chosen by super and ignores heightMeasureSpec; for example, a width
        // of 300 px gives 300 / 1.5 = 200 px.
        setMeasuredDimension(measuredWidth, (measuredWidth / aspectRatio).roundToInt())
    }

    /**
     * Stores the flag for isChecked, then passes the green stroke drawable when checked, or null
     * when unchecked, to setForegroundDrawable.
     */
    fun updateCheckedStroke(checked: Boolean) {
        this.isChecked = checked
        if (checked) {
            val drawable = ContextCompat.getDrawable(context, R.drawable.shape_round16_stroke_green)
            setForegroundDrawable(
                    drawable
            )
        } else {
            setForegroundDrawable(null)
        }
    }
}
