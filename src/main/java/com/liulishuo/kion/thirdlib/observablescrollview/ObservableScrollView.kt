/*
 * onScrollChanged forwards each change after the parent has handled it. Setting a listener
 * replaces the old one, and null stops the forwarding.
 */
package com.liulishuo.kion.thirdlib.observablescrollview

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

/**
 * A NestedScrollView that tells one listener about every scroll change.
 */
class ObservableScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    interface ScrollChangedListener {
        fun onScrollChanged(view: ObservableScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int)
    }

    private var scrollViewListener: ScrollChangedListener? = null

    fun setScrollViewListener(listener: ScrollChangedListener?) {
        scrollViewListener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // l and t are the new scroll x and y, and oldl and oldt are the previous ones.
        scrollViewListener?.onScrollChanged(this, l, t, oldl, oldt)
    }
}
