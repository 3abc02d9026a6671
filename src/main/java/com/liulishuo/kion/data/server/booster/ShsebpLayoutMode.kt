/*
 * Names the two ways the question list can be laid out: a plain list or a waterfall.
 */
package com.liulishuo.kion.data.server.booster

/**
 * 题目列表的布局方式
 */
enum class ShsebpLayoutMode {
    SHSEBP_LAYOUT_MODE_LIST, SHSEBP_LAYOUT_MODE_WATERFALL
}
