package com.liulishuo.kion.base.utils.ums.assignment

/**
 * 共用的答题事件
 */
data class UmsAnswerEvent(
    val studentAssignmentId: String,
    val questionId: String,
    val questionIndexInAssignment: Int,
    val subquestionId: String = "",
    val subquestionIndex: Int = -1
)
