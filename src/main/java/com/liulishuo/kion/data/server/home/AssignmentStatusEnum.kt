/*
 * Maps an integer status code to an assignment status enum value.
 */
package com.liulishuo.kion.data.server.home

/**
 *
 * 作业状态
 *
 */
enum class AssignmentStatusEnum(val indentify: Int) {
    IN_PROGRESS(1), //未完成
    CLOSED(2);  //关闭
    companion object {
        fun build(indentify: Int) = if (indentify == IN_PROGRESS.indentify) {
            IN_PROGRESS
        } else if (indentify == CLOSED.indentify) {
            CLOSED
        } else {
            // Unknown codes, such as 0 or 3, fall back to IN_PROGRESS.
            IN_PROGRESS
        }
    }
}
