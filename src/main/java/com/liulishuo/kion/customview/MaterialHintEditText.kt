/*
 * An EditText that paints its own label, materialHint, inside the field. Setting the hint widens
 * the left padding so typed text starts after the label, and onDraw paints the label on top of the
 * normal text. The label is centred while the field is unfocused and empty, and pinned to the left
 * otherwise.
 */
package com.liulishuo.kion.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import com.liulishuo.kion.R

class MaterialHintEditText @JvmOverloads constructor(context: Context, attributes: AttributeSet?)
    : AppCompatEditText(context, attributes) {

    var materialHint: String? = "A"
        set(value) {
            field = value
            // Left padding = 12dp gap + label width + 5dp gap. For example, a 40px label at
            // density 2 gives 24 + 40 + 10 = 74px.
            val materialTextWidth = textPaint.measureText(materialHint)
            setPadding((materialHintLeftPaddingLazy.value + materialTextWidth + contentLeftPaddingLazy.value).toInt(),
                    paddingTop,
                    paddingRight,
                    paddingBottom)
            invalidate()
        }

    private val materialHintLeftPaddingLazy = lazy { TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, resources.displayMetrics) }
    private val contentLeftPaddingLazy = lazy { TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, resources.displayMetrics) }

    private val textPaint = Paint()
    private val tempRect = Rect()
    private val textWatcher = AutoSizeTextWatcher(this)

    init {
        context?.let { textPaint.color = ContextCompat.getColor(it, R.color.colorGreen) }
        textPaint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                16f, resources.displayMetrics)
    }

    private fun drawMaterialHint(canvas: Canvas?) {
        // Save count is captured before the translate so the canvas can be restored to this exact
        // level afterwards.
        val count = canvas?.saveCount
        canvas?.apply {
            getClipBounds(tempRect)
            // Shifts by the clip's left edge so the label stays in view when the text scrolls
            // horizontally.
            translate(tempRect.left.toFloat(), 0f)
        }
        val fontMetrics = textPaint.fontMetrics
        val fontHeight = fontMetrics.bottom - fontMetrics.top
        // This baseline centres the font box vertically. For example, with height 100, font height
        // 40 and bottom 8, it gives 100 - 30 - 8 = 62.
        val y = (height - (height - fontHeight) / 2 - fontMetrics.bottom)
        val text = text
        val hint = materialHint

        if (isFocused || text?.isNotEmpty() == true) {
            textPaint.textAlign = Paint.Align.LEFT
            hint?.let { canvas?.drawText(it, materialHintLeftPaddingLazy.value, y, textPaint) }
        } else {
            textPaint.textAlign = Paint.Align.CENTER
            hint?.let { canvas?.drawText(it, (width / 2).toFloat(), y, textPaint) }
        }

        count?.let { canvas?.restoreToCount(it) }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        drawMaterialHint(canvas)
    }

    fun setAutoResingEnable(enable: Boolean) {
        if (enable) {
            // Removing first keeps repeated enable calls from attaching the watcher twice.
            removeTextChangedListener(textWatcher)
            addTextChangedListener(textWatcher)
        } else {
            removeTextChangedListener(textWatcher)
        }
    }

    fun setMaterialHintColor(@ColorInt color: Int) {
        textPaint.color = color
        requestLayout()
    }
}
