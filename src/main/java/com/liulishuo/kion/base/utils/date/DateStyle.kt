package com.liulishuo.kion.base.utils.date

/**
 * Date patterns the app formats and parses with; show-only styles are skipped when a string's
 * style is detected.
 */
enum class DateStyle(val value: String, val isShowOnly: Boolean) {
    YYYY_MM_DD("yyyy-MM-dd", false),
    YYYY_MM_DD_HH_MM_SS_CN("yyyy年MM月dd日 HH:mm:ss", false),
    MM_DD_HH_MM_CN("MM月dd日 HH:mm", true)
}
