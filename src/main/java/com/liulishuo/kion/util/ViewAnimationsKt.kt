/*
 * Extension functions that animate a view's position, background, scale, alpha, text color and
 * visibility. Several build an ObjectAnimator on a property and pass the optional onEnd callback
 * to a listener class. The get-prefixed functions return the animator without starting it, while
 * scaleXChangeAnim, scaleYChangeAnim and backgroundResourceChangeAnim start it at once. shakeAnim
 * and fadeOutAnim drive the view's property animator instead. slide and explode hand the
 * visibility change to a transition on the parent.
 */
package com.liulishuo.kion.util

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.TypeEvaluator
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.CycleInterpolator
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.view.ViewCompat
import androidx.transition.Explode
import androidx.transition.Slide
import androidx.transition.TransitionManager

fun View.shakeAnim(distance: Float = 20f, cycles: Float = 2f,
                   duration: Long = 500L,
                   onCancel: (() -> Unit)? = null,
                   onEnd: (() -> Unit)? = null,
                   onStart: (() -> Unit)? = null) {

    val shake = ViewCompat.animate(this)
    with(shake) {
        // CycleInterpolator maps progress to a sine with the given number of full turns. From a
        // translationX of 0, the view swings between +distance and -distance. With cycles 2 over
        // 500 ms it shakes twice and ends where it began, because the sine returns to 0.
        interpolator = CycleInterpolator(cycles)
        translationX(distance)
        setDuration(duration)
        setListener(ViewAnimationListener(this@shakeAnim, cycles, distance, duration, onEnd, onStart, onCancel))
        start()
    }
}

fun View.backgroundResourceChangeAnim(@DrawableRes startResId: Int,
                                    @DrawableRes endResId: Int,
                                    duration: Long = 200L,
                                    onEnd: (() -> Unit)? = null) {
    getBackgroundResourceChangeAnim(startResId, endResId, duration, onEnd)?.start()
}

fun View.getBackgroundResourceChangeAnim(@DrawableRes startResId: Int,
                                         @DrawableRes endResId: Int,
                                         duration: Long = 200L,
                                         onEnd: (() -> Unit)? = null): ObjectAnimator? {

    // The string property makes ObjectAnimator call setBackgroundResource on this view on each
    // frame.
    return ObjectAnimator.ofInt(this,
            "backgroundResource",
            startResId,
            endResId).apply {

        setDuration(duration)
        // Resource ids cannot be blended, so this evaluator keeps the start id for the whole run
        // and switches to the end id only at fraction 1. The result is a single swap after the
        // duration.
        setEvaluator(TypeEvaluator<Int> { fraction, start, end -> if (fraction < 1f) start else end })
        addListener(AnimationEndListener(onEnd))
    }
}

fun View.scaleXChangeAnim(startValue: Float,
                          endValue: Float,
                          duration: Long = 200L,
                          onEnd: (() -> Unit)? = null) {
    getScaleXChangeAnim(startValue, endValue, duration, onEnd)?.start()
}

fun View.scaleYChangeAnim(startValue: Float,
                          endValue: Float,
                          duration: Long = 200L,
                          onEnd: (() -> Unit)? = null) {
    getScaleYChangeAnim(startValue, endValue, duration, onEnd)?.start()
}

fun View.getScaleXChangeAnim(startValue: Float,
                              endValue: Float,
                              duration: Long = 200L,
                              onEnd: (() -> Unit)? = null): ObjectAnimator? {
    // Uses the View.SCALE_X property object rather than a property name, so no lookup by name is
    // needed.
    return ObjectAnimator.ofFloat(this, View.SCALE_X,
            startValue, endValue).apply {
        setDuration(duration)
        addListener(AnimatorEndNotifier(onEnd))
    }
}

fun View.getScaleYChangeAnim(startValue: Float,
                             endValue: Float,
                             duration: Long = 200L,
                             onEnd: (() -> Unit)? = null): ObjectAnimator? {
    return ObjectAnimator.ofFloat(this, View.SCALE_Y,
            startValue, endValue).apply {
        setDuration(duration)
        addListener(AnimationEndCallback(onEnd))
    }
}

fun View.backgroundColorChangeAnim(@ColorInt startColor: Int,
                                 @ColorInt endColor: Int,
                                 duration: Long = 200L,
                                 onEnd: (() -> Unit)? = null) {

    // The animator starts immediately and is not returned, so the caller cannot cancel it.
    ObjectAnimator.ofInt(this,
                "backgroundColor",
              startColor,
              endColor).apply {

        setDuration(duration)
        // ArgbEvaluator blends alpha, red, green and blue separately. Interpolating the packed int
        // directly would pass through unrelated colors.
        setEvaluator(ArgbEvaluator())
        addListener(AnimatorEndListener(onEnd))
        start()

    }
}

fun View.getAlphaChangeAnim(startAlpha: Float,
                          endAlpha: Float,
                          duration: Long = 200L,
                          onEnd: (() -> Unit)? = null): ObjectAnimator? {
    // When started, runs from startAlpha rather than from the view's current alpha.
    return ObjectAnimator.ofFloat(this, "alpha",
            startAlpha, endAlpha).apply {
        setDuration(duration)
        addListener(AnimatorEndActionListener(onEnd))
    }
}

fun View.fadeOutAnim(duration: Long = 200L,
                     onCancel: (() -> Unit)? = null,
                     onEnd: (() -> Unit)? = null,
                     onStart: (() -> Unit)? = null) {

    // Fades from the current alpha to 0. ViewCompat.animate reuses the view's single property
    // animator, so this replaces the duration and listener of a shake running on the same view.
    ViewCompat.animate(this).apply {
        alpha(0f)
        setDuration(duration)
        setListener(ViewAnimatorListener(this@fadeOutAnim, onEnd, onCancel, onStart))
    }.start()
}

fun View.slide(visibility: Int, gravity: Int = 80, duration: Long = 500L) {
    // Only this view is targeted, so other changes in the same frame are not animated by this
    // transition.
    val slide = Slide(gravity).apply {
        setDuration(duration)
        interpolator = AccelerateInterpolator()
        addTarget(this@slide)
    }

    // beginDelayedTransition must run before setVisibility so the transition can record the old
    // state and animate the change. The cast throws if the parent is null or is not a ViewGroup.
    TransitionManager.beginDelayedTransition((parent as ViewGroup), slide)

    setVisibility(visibility)
}

fun View.explode(visibility: Int, duration: Long = 500L) {
    val explode = Explode().apply {
        setDuration(duration)
        addTarget(this@explode)
    }

    TransitionManager.beginDelayedTransition(parent as ViewGroup, explode)

    setVisibility(visibility)
}

fun TextView.textColorChangeAnim(@ColorInt startColor: Int,
                                   @ColorInt endColor: Int,
                                   duration: Long = 200L,
                                   onEnd: (() -> Unit)? = null) {

    // Calls setTextColor(int) on each frame, so any color state list on the view is replaced by a
    // single color.
    ObjectAnimator.ofInt(this,
            "textColor",
            startColor,
            endColor).apply {

        setDuration(duration)
        setEvaluator(ArgbEvaluator())
        addListener(AnimatorEndActionListener(onEnd))
        start()
    }
}
