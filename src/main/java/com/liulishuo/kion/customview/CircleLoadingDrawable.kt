/*
 * Draws a circular progress ring that fills clockwise from the top while an animator sweeps from 0
 * to 360 degrees over the given duration. start() attaches redraw listeners and runs the animator,
 * and each frame invalidates the drawable. draw() paints a faint full track plus a progress arc
 * whose sweep is the animator's current value. stop() cancels the animator and drops its update
 * listeners.
 */
package com.liulishuo.kion.customview

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import com.liulishuo.kion.R

class CircleLoadingDrawable(
    val context: Context,
    val duration: Long,
    private val listener: Animator.AnimatorListener,
    private val updateListener: ValueAnimator.AnimatorUpdateListener? = null
) :
    Drawable(), Animatable {
    private val paint: Paint = Paint()

    private val trackColor: Int =
        ContextCompat.getColor(context, R.color.colorGreen_20)
    private val progressColor: Int =
        ContextCompat.getColor(context, R.color.colorGreen)

    private val arcBounds = RectF()
    /**
     * Its animated value is the progress arc's sweep in degrees.
     */
    private val animator = ValueAnimator.ofFloat(0f, 360f)

    init {
        // The stroke is 4dp converted to pixels, for example 12px at a density of 3.
        paint.strokeWidth =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                4.toFloat(), context.resources.displayMetrics
            )
        paint.isAntiAlias = true
        paint.isDither = true

        animator.interpolator = LinearInterpolator()
        animator.duration = duration
        animator.addListener(listener)
    }

    override fun draw(canvas: Canvas?) {
        // Nothing is painted outside a run, so the drawable is empty when stopped or finished.
        if (!animator.isRunning) {
            return
        }

        paint.color = trackColor
        paint.style = Paint.Style.STROKE
        paint.strokeCap = Paint.Cap.SQUARE
        canvas?.drawArc(arcBounds, 0f, 360f, false, paint)

        paint.color = progressColor
        paint.style = Paint.Style.STROKE
        paint.strokeCap = Paint.Cap.ROUND
        // A start angle of -90 degrees puts the arc's beginning at twelve o'clock, and the sweep
        // grows from 0 to 360.
        canvas?.drawArc(arcBounds, -90f, animator.animatedValue as Float, false, paint)
    }

    override fun isRunning(): Boolean {
        return animator.isRunning
    }

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun onBoundsChange(bounds: Rect?) {
        super.onBoundsChange(bounds)
        if (null != bounds) {
            // The rect is inset by half the stroke so the stroke stays inside the bounds. A
            // 0–100px square with a 12px stroke gives an arc rect from 6 to 94.
            arcBounds.set(
                bounds.left + paint.strokeWidth / 2,
                bounds.top + paint.strokeWidth / 2,
                bounds.right - paint.strokeWidth / 2,
                bounds.bottom - paint.strokeWidth / 2
            )
        }
    }

    /**
     * A running animation is cancelled first, so every call restarts the sweep from 0.
     */
    override fun start() {
        animator.run {
            if (isRunning) {
                cancel()
            }

            updateListener?.let { addUpdateListener(it) }
            addUpdateListener(AnimatorRedrawListener(this@CircleLoadingDrawable))
            start()
        }
    }

    override fun stop() {
        animator.run {
            cancel()
            // Removing the update listeners pairs with start() adding them again on each run. The
            // AnimatorListener passed to the constructor stays attached.
            removeAllUpdateListeners()
        }
    }
}
