package com.liulishuo.kion.customview

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * The round play button of an audio: while the audio plays, its frame animation runs.
 */
class PrettyCircleAudioPlayer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    fun startPlayAnimation() {
        (drawable as? AnimationDrawable)?.start()
    }

    /**
     * Stops the animation and shows its first frame again.
     */
    fun reset() {
        (drawable as? AnimationDrawable)?.run {
            stop()
            selectDrawable(0)
        }
    }
}
