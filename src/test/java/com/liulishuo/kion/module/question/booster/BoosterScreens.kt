package com.liulishuo.kion.module.question.booster

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.kion.base.misc.ClickUtils
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The booster tests' screen steps: waiting for a value, the next screen, a list's row. */

internal fun <T> await(what: String, get: () -> T?): T {
    repeat(100) {
        ShadowLooper.idleMainLooper()
        get()?.let { return it }
        Thread.sleep(50)
    }
    throw AssertionError("timed out waiting for $what")
}

/** The paper list drops a tap within 500 ms of the last one (a clock that earlier tests also moved). */
internal fun pastFastClick() {
    ClickUtils.isFastClick()
    ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
}

internal fun next(): Intent = await("next screen") { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }

internal fun <A : Activity> open(cls: Class<A>, intent: Intent): A = Robolectric.buildActivity(cls, intent).setup().get()

/** Row [pos] of [rv], once the list holds it. */
internal fun row(rv: RecyclerView, pos: Int): View = await("row $pos") {
    rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
    rv.layout(0, 0, 1080, rv.measuredHeight)
    rv.findViewHolderForAdapterPosition(pos)
}.itemView
