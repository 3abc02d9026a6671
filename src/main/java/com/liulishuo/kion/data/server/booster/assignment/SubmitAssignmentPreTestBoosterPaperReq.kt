/*
 * Submits the booster pretest paper using only the student assignment id.
 */
package com.liulishuo.kion.data.server.booster.assignment

data class SubmitAssignmentPreTestBoosterPaperReq(val studentAssignmentId: String)
