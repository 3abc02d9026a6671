/*
 * Keys run 0 to 4 in declaration order, so each key equals the constant's ordinal.
 */
package com.liulishuo.kion.customview.statusview.some

/**
 * The states MultiStatusLayout switches between; key indexes its views.
 */
enum class StatusLayoutEnum(val key: Int) {
    CONTENT(0),
    LOADING(1),
    EMPTY(2),
    ERROR(3),
    PROGESS(4)
}
