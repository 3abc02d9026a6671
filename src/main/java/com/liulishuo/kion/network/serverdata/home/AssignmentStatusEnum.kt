/*
 * Maps an integer status code to an assignment status.
 */
package com.liulishuo.kion.network.serverdata.home

enum class AssignmentStatusEnum(val indentify: Int) {
    IN_PROGRESS(1),
    CLOSED(2);

    companion object {
        fun build(indentify: Int): AssignmentStatusEnum {
            when (indentify) {
                IN_PROGRESS.indentify -> return IN_PROGRESS
                CLOSED.indentify -> return CLOSED
            }
            // Any code other than 1 or 2 falls back to IN_PROGRESS; for example, build(0) returns
            // IN_PROGRESS.
            return IN_PROGRESS
        }
    }
}
