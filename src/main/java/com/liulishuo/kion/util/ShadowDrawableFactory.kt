/*
 * Builds a rounded-rectangle background with a colored drop shadow for a view. A filled
 * ShapeDrawable carries the shadow through its paint's setShadowLayer and gets padding based on
 * gravity, and it is wrapped in a LayerDrawable inset so the shadow has room to spread. The view
 * passed in is also switched to a software layer as a side effect.
 */
package com.liulishuo.kion.util

import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.view.Gravity
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

class ShadowDrawableFactory {

    private fun createShadowDrawable(
        view: View,
        @ColorRes colorRes: Int,
        radius: Int,
        @ColorInt shadowColor: Int,
        inset: Int,
        gravity: Int
    ): Drawable {
        val r = radius.toFloat()
        val color = ContextCompat.getColor(view.context, colorRes)

        // RoundRectShape takes eight values, an x and a y radius for each of the four corners, so
        // repeating r gives four equal circular corners.
        val outerR = floatArrayOf(r, r, r, r, r, r, r, r)

        val shapeDrawablePaint = Paint()
        shapeDrawablePaint.style = Paint.Style.FILL
        shapeDrawablePaint.setShadowLayer(r, 0f, 0f, 0)

        val padding = Rect()
        padding.left = inset
        padding.right = inset
        val y: Int
        // Gravity chooses which side gets the doubled padding and the sign of the shadow's
        // vertical offset. BOTTOM, CENTER and any other value push the shadow down by inset/3, and
        // TOP pushes it up; for inset 9 and BOTTOM the padding is 9, 9, 9, 18 (left, top, right,
        // bottom) and y is 3.
        when (gravity) {
            Gravity.BOTTOM -> {
                padding.top = inset
                padding.bottom = 2 * inset
                y = inset / 3
            }
            Gravity.TOP -> {
                padding.top = 2 * inset
                padding.bottom = inset
                // This evaluates as (-inset) / 3 with truncation toward zero, so inset 10 gives
                // -3, the mirror of the +3 in the other branches.
                y = -1 * inset / 3
            }
            Gravity.CENTER -> {
                padding.top = inset
                padding.bottom = inset
                y = inset / 3
            }
            else -> {
                padding.top = inset
                padding.bottom = 2 * inset
                y = inset / 3
            }
        }

        val shapeDrawable = ShapeDrawable()
        shapeDrawable.setPadding(padding)
        shapeDrawable.paint.color = color
        // The blur radius equals the corner radius, and only the vertical offset changes with
        // gravity; the horizontal offset stays 0.
        shapeDrawable.paint.setShadowLayer(
            r,
            0f,
            y.toFloat(),
            shadowColor
        )

        // the shadow layer is drawn on a software layer
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, shapeDrawable.paint)
        shapeDrawable.shape = RoundRectShape(outerR, null, null)
        val layerDrawable = LayerDrawable(
            arrayOf<Drawable>(
                shapeDrawable
            )
        )
        // Layer 0 is inset by inset on the left and right and by twice inset at the top and
        // bottom, whatever the gravity; for inset 9 that leaves 9 px at the sides and 18 px above
        // and below.
        layerDrawable.setLayerInset(0, inset, inset * 2, inset, inset * 2)
        return layerDrawable
    }

}
