/*
 * Text view that starts one of two animator sets from ScaleAnimatorFactory as touches arrive: a
 * press starts scaleNormalSet, and a release or cancel starts scaleSmallSet. Both sets are built
 * once during construction, before init attaches the listener, so they exist by the first touch.
 */
package com.liulishuo.kion.customview

import android.animation.AnimatorSet
import android.content.Context
import android.support.annotation.AttrRes
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.liulishuo.kion.util.ScaleAnimatorFactory

class PressAnimatorTextView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet,
                                                      @AttrRes defStyleAttr: Int = 0) :
    AppCompatTextView(context, attributeSet, defStyleAttr)
{
    private val scaleNormalSet: AnimatorSet = ScaleAnimatorFactory.createScaleNormalSet(this)
    private val scaleSmallSet: AnimatorSet = ScaleAnimatorFactory.createScaleSmallSet(this)

    init
    {
        setOnTouchListener(object : View.OnTouchListener
        {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean
            {
                // A null event gives a null action, which matches no branch; move and all other
                // actions are ignored.
                when (event?.actionMasked)
                {
                    MotionEvent.ACTION_DOWN ->
                    {
                        scaleNormalSet.start()
                    }

                    MotionEvent.ACTION_UP ->
                    {
                        scaleSmallSet.start()
                    }

                    // A cancelled gesture is treated the same as a release and starts the same
                    // set.
                    MotionEvent.ACTION_CANCEL ->
                    {
                        scaleSmallSet.start()
                    }
                }
                // Never consume the event, so click handling still works
                return false
            }

        })
    }
}
