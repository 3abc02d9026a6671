/*
 * Grows a view's touch area through a TouchDelegate set on its parent, replacing any delegate the
 * parent already had.
 */
package com.liulishuo.kion.base.misc

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View

internal class TouchAreaExpander(
    private val target: View,
    private val extraPadding: Int,
    private val parentView: View
) : Runnable {
    override fun run() {
        // Example: hit rect (100,100)-(140,140) with padding 30 becomes (70,70)-(170,170) in
        // parent coordinates.
        with(Rect()) {
            target.getHitRect(this)
            top -= extraPadding
            bottom += extraPadding
            left -= extraPadding
            right += extraPadding
            parentView.touchDelegate = TouchDelegate(this, target)
        }
    }
}
