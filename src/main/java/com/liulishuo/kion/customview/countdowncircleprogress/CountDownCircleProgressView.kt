/*
 * Draws a circular countdown ring whose colors and stroke widths come from the base class and are
 * copied into three paints once, at construction. On each draw it sizes the arc bounds and the
 * inner disc from the current view size and draws the disc first. It then draws the finished arc
 * from startingDegree over progressAngle, and the unfinished arc over the rest of the circle.
 */
package com.liulishuo.kion.customview.countdowncircleprogress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import kotlin.math.abs

class CountDownCircleProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseCountDownCircleProgressView(context, attrs, defStyleAttr) {

    private val finishedOuterRect = RectF()
    private val unfinishedOuterRect = RectF()

    private val innerCirclePaint = Paint()

    private val finishedPaint = Paint()
    private val unfinishedPaint = Paint()

    /**
     * The paints are only filled here, so they hold the base-class values as they were when this
     * view was constructed.
     */
    init {
        initPainters()
    }

    private fun initPainters() {
        finishedPaint.apply {
            color = finishedStrokeColor
            style = Paint.Style.STROKE
            isAntiAlias = true
            strokeWidth = finishedStrokeWidth
            strokeCap = Paint.Cap.ROUND
        }

        unfinishedPaint.apply {
            color = unfinishedStrokeColor
            style = Paint.Style.STROKE
            isAntiAlias = true
            strokeWidth = unfinishedStrokeWidth
            strokeCap = Paint.Cap.ROUND
        }

        innerCirclePaint.apply {
            color = innerBackgroundColor
            isAntiAlias = true
        }
    }

    override fun onDraw(canvas: Canvas) {
        // Both arc bounds are inset by the thinner stroke width; for a 200x200 view with strokes
        // 10 and 6 the rect is 6..194 on each axis.
        val delta = minOf(finishedStrokeWidth, unfinishedStrokeWidth)
        finishedOuterRect.set(
            delta,
            delta,
            (width - delta),
            (height - delta)
        )
        unfinishedOuterRect.set(
            delta,
            delta,
            (width - delta),
            (height - delta)
        )

        // The expression reduces to (width - thinner stroke) / 2 and uses width only; with width
        // 200 and strokes 10 and 6 it gives (200 - 10 + 4) / 2 = 97.
        val innerCircleRadius =
            (width - maxOf(finishedStrokeWidth, unfinishedStrokeWidth) + abs(
                finishedStrokeWidth - unfinishedStrokeWidth
            )) / 2f

        // The disc is drawn before the arcs so the strokes paint over its edge.
        canvas.drawCircle(width / 2f, height / 2f, innerCircleRadius, innerCirclePaint)

        canvas.drawArc(
            finishedOuterRect,
            startingDegree,
            progressAngle,
            false,
            finishedPaint
        )
        // The unfinished arc starts where the finished one ends, so the two always cover a full
        // circle; starting at -90 with progressAngle 90, it runs from 0 through 270 degrees.
        canvas.drawArc(
            unfinishedOuterRect,
            startingDegree + progressAngle,
            (360 - progressAngle),
            false,
            unfinishedPaint
        )
    }
}
