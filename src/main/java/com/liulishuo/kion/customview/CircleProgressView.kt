/*
 * Draws a circular progress indicator: a pale filled disc with a green pie wedge on top whose
 * sweep grows with progress. onDraw finds a centred radius from the padded size, then paints the
 * disc and then the wedge, so the wedge stays visible. Callers set the value through
 * updateProgress, which stores it and requests a redraw.
 */
package com.liulishuo.kion.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class CircleProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private var paint: Paint? = null
    private var rectPaint: Paint? = null
    private var txtPaint: Paint? = null
    /**
     * Read as a percentage. Assigning it directly does not call invalidate, so the view shows the
     * new value only on its next draw.
     */
    var progress = 0

    init {
        init()
    }

    private fun init() {
        paint = Paint().apply {
            style = Paint.Style.FILL
            color = Color.parseColor("#CCEDEB")
            isAntiAlias = true
            strokeWidth = 2f
        }

        rectPaint = Paint().apply {
            style = Paint.Style.FILL
            color = Color.parseColor("#00C278")
            isAntiAlias = true
            strokeWidth = 1f
        }

        txtPaint = Paint().apply {
            style = Paint.Style.FILL
            textAlign = Paint.Align.CENTER
            textSize = 100f
            color = Color.parseColor("#ff0000")
            isAntiAlias = true
            strokeWidth = 5f
        }

    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = width - paddingLeft - paddingRight
        val height = height - paddingTop - paddingBottom
        // The radius fits the smaller padded side. For example, a 200x100 content area with no
        // padding gives r = 50, cx = 100, cy = 50.
        val r = Math.min(width, height) / 2
        val cx = width / 2 + paddingLeft
        val cy = height / 2 + paddingTop

        drawCircle(canvas, cx, cy, r, paint)

        drawRectCircle(canvas, cx, cy, r, rectPaint)

    }

    private fun drawCenterText(canvas: Canvas, cx: Int, cy: Int, paint: Paint) {
        // Moves the baseline down by half the font box height minus its bottom descent, so the
        // text box is centred vertically on cy.
        val fontMetrics = paint.fontMetrics
        //y should be baseline
        val y = (cy + ((fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom))
        canvas.drawText("$progress%", cx.toFloat(), y, paint)
    }

    private fun drawCircle(canvas: Canvas, cx: Int, cy: Int, r: Int, paint: Paint?) {
        canvas.drawCircle(cx.toFloat(), cy.toFloat(), r.toFloat(), paint!!)
    }

    private fun drawRectCircle(canvas: Canvas, cx: Int, cy: Int, r: Int, paint: Paint?) {
        // The sweep starts at 270 degrees (twelve o'clock) and runs clockwise. Integer maths
        // truncates, so progress 33 gives 33*360/100 = 118 degrees, and 100 gives a full circle.
        canvas.drawArc(
                RectF(cx - r.toFloat(), cy - r.toFloat(),
                        cx + r.toFloat(), cy + r.toFloat()),
                270f,
                (progress * 360 / 100).toFloat(),
                true,
                paint!!)
    }

    fun updateProgress(progress: Int) {
        this.progress = progress
        invalidate()
    }

}
