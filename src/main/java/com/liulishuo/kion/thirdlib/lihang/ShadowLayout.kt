package com.liulishuo.kion.thirdlib.lihang

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A card container (a FrameLayout holding its content, drawn with the layout's background).
 */
class ShadowLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
