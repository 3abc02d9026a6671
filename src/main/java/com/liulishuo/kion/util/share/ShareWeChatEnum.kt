/*
 * Holds the fixed title, description and icon for each WeChat share, and each entry supplies its
 * own base URL.
 */
package com.liulishuo.kion.util.share

import androidx.annotation.DrawableRes
import com.liulishuo.kion.R
import com.liulishuo.kion.module.web.WebUrl

enum class ShareWeChatEnum(
    @DrawableRes val iconResId: Int, // 应用Icon，用于微信聊天窗口内的Link分享
    val title: String, // 标题
    val description: String // 描述
) :
    BaseUrlProvider {
    BuyBooster(
        R.mipmap.ic_launcher,
        "让AI老师助力孩子备考冲刺",
        "AI老师最终为学生带来陪练纠正。为考生实现短期内高效提分，助力考生冲刺高分。"
    ) {
        // This is a getter, so WebUrl.buyBoosterShareUrl is called again on every access.
        override val baseUrl: String
            get() = WebUrl.buyBoosterShareUrl()
    }
}
