/*
 * Six option letters in declaration order, so each letter's ordinal is its index.
 */
package com.liulishuo.kion.data.local.assignment

/**
 * 选项序号: the letter that labels the option at an index
 */
enum class ChoiceNumberEnum(val letter: String) {
    A("A"), B("B"), C("C"), D("D"), E("E"), F("F");

    /**
     * build clamps the index at both ends: build(-1) gives A, build(2) gives C and build(9) gives
     * F.
     */
    companion object {
        /** An index past the last letter keeps the last one */
        fun build(index: Int): ChoiceNumberEnum = values()[index.coerceIn(0, values().size - 1)]
    }
}
