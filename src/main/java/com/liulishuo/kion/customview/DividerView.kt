/*
 * Draws a dashed straight line through the centre of the view, either horizontal or vertical. The
 * init block reads colour, dash width, dash gap, thickness and orientation from the DividerView
 * styleable by index. It then builds one stroke Paint with a DashPathEffect and puts the view on a
 * software layer. onDraw only has to pick the axis.
 */
package com.liulishuo.kion.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.liulishuo.kion.R

open class DividerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr) {

    private val mPaint: Paint
    private var orientation: Int = 0

    init {
        val a = context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.DividerView,
                0, 0)

        val dashWidth: Int
        val dashGap: Int
        val lineHeight: Int
        val lineColor: Int

        try {
            // Attributes are read by their position in the styleable. When one is missing, the
            // defaults are 5px dashes, 5px gaps, 3px thickness and black.
            dashWidth = a.getDimensionPixelSize(1, 5)
            dashGap = a.getDimensionPixelSize(2, 5)
            lineHeight = a.getDimensionPixelSize(3, 3)
            lineColor = a.getColor(0, Color.BLACK)
            orientation = a.getInt(4, ORIENTATION_HORIZONTAL)
        } finally {
            a.recycle()
        }

        mPaint = Paint()
        mPaint.isAntiAlias = true
        mPaint.color = lineColor
        mPaint.style = Paint.Style.STROKE
        mPaint.strokeCap = Paint.Cap.ROUND//let the line paint rounded ends
        mPaint.strokeWidth = lineHeight.toFloat()

        mPaint.pathEffect = DashPathEffect(floatArrayOf(dashWidth.toFloat(), dashGap.toFloat()), 0f)

        setLayerType(LAYER_TYPE_SOFTWARE, mPaint)//soft layer canvas

    }

    override fun onDraw(canvas: Canvas) {
        // Any orientation other than ORIENTATION_HORIZONTAL, including unknown values, falls
        // through to the vertical line.
        if (orientation == ORIENTATION_HORIZONTAL) {
            val y = 0.5f * height
            canvas.drawLine(0f, y, width.toFloat(), y, mPaint)
        } else {
            val x = 0.5f * width
            canvas.drawLine(x, 0f, x, height.toFloat(), mPaint)
        }

    }

    companion object {

        var ORIENTATION_HORIZONTAL = 0
        var ORIENTATION_VERTICAL = 1
    }
}
