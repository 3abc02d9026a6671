/*
 * Submission outcomes: an integer progress update, success, or failure.
 */
package com.liulishuo.kion.assignment.audio

sealed class SubmitAssignmentStatus {
    class Progress(val progress: Int) : SubmitAssignmentStatus()
    object Succeed : SubmitAssignmentStatus()
    object Failure : SubmitAssignmentStatus()
}
