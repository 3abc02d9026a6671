/*
 * Holds named ARGB color constants and maps a score to one of three of them using two thresholds.
 */
package com.liulishuo.kion.util

import androidx.annotation.ColorInt

object ColorPalette {
    @ColorInt
    const val Red = 0xFFF34127.toInt()
    @ColorInt
    const val Blue = 0xFF3186DC.toInt()
    @ColorInt
    const val Green = 0xFF00C278.toInt()
    @ColorInt
    const val Transparent = 0x00000000
    @ColorInt
    const val DimGray = 0x0000C278
    @ColorInt
    const val Overlay = 0x1A00C278
    @ColorInt
    const val White = 0xFFFFFFFF.toInt()
    @ColorInt
    const val TransparentWhite = 0x00FFFFFF
    @ColorInt
    const val Black = 0xFF000000.toInt()
    @ColorInt
    const val Slate = 0xFF7863E2.toInt()
    @ColorInt
    const val Ink = 0x007863E2
    @ColorInt
    const val Mist = 0x1A3186DC
    @ColorInt
    const val Cream = 0xFFFBBC3F.toInt()
    @ColorInt
    const val Frost = 0x1AFBBC3F
    @ColorInt
    const val Ocean = 0x00F34127
    @ColorInt
    const val Haze = 0x1AF34127
    @ColorInt
    const val Coral = 0xFF717877.toInt()
    @ColorInt
    const val Sand = 0x00717877

    // Red below lowest, Blue from lowest up to below middle, Green otherwise
    @ColorInt
    fun pickColor(value: Int, lowest: Int = 60, middle: Int = 80): Int {
        // With the defaults, 59 gives Red, 60 and 79 give Blue, and 80 or more gives Green. If
        // middle is not above lowest, the Blue branch never matches.
        val color = when {
            (value >= Int.MIN_VALUE && value < lowest) -> Red
            (value >= lowest && value < middle) -> Blue
            else -> Green
        }
        return color
    }
}
