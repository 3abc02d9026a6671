/*
 * Shrinks a MaterialHintEditText's font after each edit until the whole text fits within the
 * view's inner width. Each pass starts again from the size the view had when that width was first
 * known, one pixel at a time.
 */
package com.liulishuo.kion.customview

import android.graphics.Paint
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue

class AutoSizeTextWatcher(private val editText: MaterialHintEditText) :
    TextWatcher {

    private val measurePaint: Paint = Paint()
    private var availableWidth: Int = -1
    private var baseTextSize: Float = -1f

    override fun afterTextChanged(text: Editable?) {
        // Width and base size are captured once, on the first edit after layout gives a positive
        // width. The size read then stays the starting point, so text can grow back after
        // deletions.
        if (availableWidth <= 0) {
            availableWidth = editText.width - editText.paddingLeft - editText.paddingRight
            baseTextSize = editText.textSize
        }

        if (availableWidth <= 0) {
            return
        }

        var newTextSize = baseTextSize
        measurePaint.set(editText.paint)
        measurePaint.textSize = newTextSize
        // Example: with a 300px width and a 40px base, a string measuring 320px at 40px drops to
        // 39px, 38px and so on until it measures 300px or less.
        while (measurePaint.measureText(text.toString()) > availableWidth) {
            newTextSize--
            measurePaint.textSize = newTextSize
        }

        // Setting the size only when it changed avoids a needless relayout on every keystroke.
        if (newTextSize != editText.textSize) {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize)
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
}
