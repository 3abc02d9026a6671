/*
 * Maps a server assignment type string to an enum value that carries the display label, text
 * colour and background drawable used to show it. getAssignmentType compares the string with each
 * constant's type and returns UNKNOWN for null, empty or unmatched input.
 */
package com.liulishuo.kion.data.server.home

import android.graphics.Color
import android.text.TextUtils

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

import com.liulishuo.kion.R

/**
 *
 * 作业类型枚举
 */
enum class AssignmentTypeEnum(val type:String,val text:String,@ColorInt val color: Int,@DrawableRes val drawableRes:Int) {
    /**
     * UNKNOWN has an empty label but reuses EXERCISE's colour and drawable, so unmatched types
     * still render in the exercise style.
     */
    UNKNOWN("ASSIGNMENT_TYPE_UNKNOWN","",Color.parseColor("#7863E2"),R.drawable.shape_assignment_type_exercise),
    EXERCISE("EXERCISE","教材练习",Color.parseColor("#7863E2"),R.drawable.shape_assignment_type_exercise), //教材练习
    SIMULATION_TEST("SIMULATION_TEST","模拟诊断",Color.parseColor("#B26233"),R.drawable.shape_assignment_type_test), //模拟诊断
    PC_EXAMINATION("PC_EXAMINATION","人机对话",Color.parseColor("#4DB4F7"),R.drawable.shape_assignment_type_pc);
    companion object {
        fun getAssignmentType(assignmentType: String?) :AssignmentTypeEnum{
            // Null and empty strings return here, before any of the comparisons.
            if(TextUtils.isEmpty(assignmentType)) {
                return UNKNOWN
            }
            return if (assignmentType == UNKNOWN.type) {
                UNKNOWN
            } else if (assignmentType == EXERCISE.type) {
                EXERCISE
            } else if (assignmentType == SIMULATION_TEST.type) {
                 SIMULATION_TEST
            } else if (assignmentType == PC_EXAMINATION.type) {
                PC_EXAMINATION
            }else {
                UNKNOWN
            }
        }
    }

}
