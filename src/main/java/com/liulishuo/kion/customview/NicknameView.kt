/*
 * Shows a user's nickname next to a gender icon. The constructor inflates view_nickname into this
 * frame and caches both child views, and initNickname then fills them, so nothing is shown until
 * it is called.
 */
package com.liulishuo.kion.customview

import android.content.Context
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.liulishuo.kion.R
import com.liulishuo.kion.network.serverdata.user.GenderEnum

class NicknameView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val tvNickname: TextView
    private val ivGender: AppCompatImageView

    init {
        val v = LayoutInflater
                .from(context)
                .inflate(R.layout.view_nickname, this)
        tvNickname = v.findViewById(R.id.tvNickname)
        ivGender = v.findViewById(R.id.ivGender)
    }

    /**
     * Both parameters default to an empty string, and a null nickname leaves the text view empty.
     */
    fun initNickname(nickname: String? = "", gender: String? = "") {
        tvNickname.text = nickname
        val genderEnum = GenderEnum.fromValue(gender)
        ivGender.setImageResource(genderEnum.drawableRes)
    }
}
