/*
 * Pretest report items, each with a title, a level and a display score; levelEnum turns the level
 * into a text colour and a fill colour.
 */
package com.liulishuo.kion.data.server.booster

import android.graphics.Color
import androidx.annotation.ColorInt
import java.io.Serializable

/**
 * 摸底测试报告
 */
data class PretestAssignmentReportResp(val items: List<Item>) : Serializable {

    data class Item(
        val title: String,
        val level: Int,
        val actualScoreDisplay: ScoreDisplay
    ) : Serializable {
        /**
         * Computed on every read with no backing field, so it is never serialized and always
         * follows level.
         */
        val levelEnum: LevelEnum
            get() = LevelEnum.build(level)
    }

    data class ScoreDisplay(val score: String, val unit: String) : Serializable

    /** 等级的颜色: a level above the last one's takes the last one's */
    enum class LevelEnum(val level: Int, @ColorInt val textColor: Int, @ColorInt val solidColor: Int) {
        Lv1(1, Color.parseColor("#F24A3D"), Color.parseColor("#FDE7E5")),
        Lv2(2, Color.parseColor("#3D8BF2"), Color.parseColor("#E5EFFD")),
        Lv3(3, Color.parseColor("#2DB84D"), Color.parseColor("#E5F7EA"));

        companion object {
            /**
             * Picks the highest level not above the input: build(2) gives Lv2, build(7) gives Lv3,
             * and 0 or a negative level matches none and falls back to Lv1.
             */
            fun build(level: Int): LevelEnum = values().lastOrNull { level >= it.level } ?: Lv1
        }
    }
}
