/*
 * Draws a countdown as a filled background disc with a pie wedge on top whose sweep shows how much
 * of the total has elapsed. onSizeChanged caches the centre, the radius and the inset wedge
 * bounds, and onDraw reads these along with max and left. setCountDown replaces both counts and
 * schedules a redraw. Before the first call, left is 0 and max is 100, so a full 360-degree wedge
 * is drawn.
 */
package com.liulishuo.kion.customview.circlecountdownview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import com.liulishuo.kion.R
import com.liulishuo.kion.util.DensityUtil

class CircleCountDownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    View(context, attrs) {

    private val backGroundColor =
        ContextCompat.getColor(context, R.color.colorPrimary)
    private val arcColor =
        ContextCompat.getColor(context, R.color.colorAccent)

    private var max = 100L

    /**
     * Size in pixels by which the wedge is inset from the disc edge, leaving a band of background
     * colour around the pie.
     */
    private val circleWidth = DensityUtil.dp2px(context, 2f)

    private val backGroundPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG).apply {
        style = Paint.Style.FILL
        color = backGroundColor
        strokeWidth = circleWidth.toFloat()
    }

    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG).apply {
        style = Paint.Style.FILL
        color = arcColor
    }

    private val ovalRect = RectF()

    private var left = 0L
    private var radius = 0f
    private var centerX = 0f
    private var centerY = 0f

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val defaultWidth = w - paddingLeft - paddingRight
        val defaultHeight = h - paddingTop - paddingBottom
        centerX = paddingLeft + defaultWidth.toFloat() / 2f
        centerY = paddingTop + defaultHeight.toFloat() / 2f
        // Half the smaller content side, so the disc fits the padded area; for example, 200x120
        // content gives a radius of 60.
        radius = if (defaultWidth > defaultHeight) {
            defaultHeight.toFloat()
        } else {
            defaultWidth.toFloat()
        } / 2f
        // Shrinks the wedge bounds by circleWidth on every side, inside the background disc.
        ovalRect.set(
            centerX - radius + circleWidth,
            centerY - radius + circleWidth,
            centerX + radius - circleWidth,
            centerY + radius - circleWidth
        )
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.drawCircle(centerX, centerY, radius, backGroundPaint)
        // The pie grows clockwise from 12 o'clock as the remaining time shrinks
        canvas?.drawArc(ovalRect, -90f, 360f * (max - left) / max, true, arcPaint)
    }

    /**
     * Stores both counts and calls invalidate, so the next onDraw uses the new sweep; for example,
     * max 60 and left 15 give 360 * 45 / 60 = 270 degrees.
     */
    fun setCountDown(max: Long, left: Long) {
        this@CircleCountDownView.max = max
        this@CircleCountDownView.left = left
        invalidate()
    }
}
