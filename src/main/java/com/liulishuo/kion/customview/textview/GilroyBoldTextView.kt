/*
 * Text view that always sets the bundled Gilroy bold font on itself when constructed.
 */
package com.liulishuo.kion.customview.textview

import android.content.Context
import android.util.AttributeSet

import androidx.annotation.AttrRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat

import com.liulishuo.kion.R

import kotlin.jvm.JvmOverloads

/**
 * The attribute set is non-null, so code that constructs this view must pass attributes.
 */
class GilroyBoldTextView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet,
    @AttrRes defStyleAttr: Int = 0
) : AppCompatTextView(context, attributeSet, defStyleAttr) {

    init {
        // Runs after the superclass constructor, so it replaces any font set through XML.
        typeface = ResourcesCompat.getFont(context, R.font.gilroy_bold)
    }

}
