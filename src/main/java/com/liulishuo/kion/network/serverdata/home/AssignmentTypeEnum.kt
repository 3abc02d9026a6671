/*
 * Maps an assignment type string to a constant that carries its label text, color and background
 * drawable for display.
 */
package com.liulishuo.kion.network.serverdata.home

import android.graphics.Color
import android.support.annotation.ColorInt
import android.support.annotation.DrawableRes
import android.text.TextUtils
import com.liulishuo.kion.R

/**
 * 作业类型及对应的展示样式
 */
enum class AssignmentTypeEnum(val type: String, val text: String, @ColorInt val color: Int, @DrawableRes val drawableRes: Int) {
    /**
     * UNKNOWN reuses the exercise color and drawable but has empty text.
     */
    UNKNOWN("ASSIGNMENT_TYPE_UNKNOWN", "", Color.parseColor("#7863E2"), R.drawable.shape_assignment_type_exercise),
    EXERCISE("EXERCISE", "教材练习", Color.parseColor("#7863E2"), R.drawable.shape_assignment_type_exercise),
    SIMULATION_TEST("SIMULATION_TEST", "模拟检测", Color.parseColor("#B26233"), R.drawable.shape_assignment_type_test);

    companion object {
        fun getAssignmentType(assignmentType: String?): AssignmentTypeEnum {
            // Null and empty input both return UNKNOWN before the when, since TextUtils.isEmpty
            // covers both.
            if (TextUtils.isEmpty(assignmentType)) {
                return AssignmentTypeEnum.UNKNOWN
            }
            when (assignmentType) {
                UNKNOWN.type -> return UNKNOWN
                EXERCISE.type -> return EXERCISE
                SIMULATION_TEST.type -> return SIMULATION_TEST
            }
            // Unmatched strings also yield UNKNOWN, including case variants such as "exercise".
            return UNKNOWN
        }
    }
}
