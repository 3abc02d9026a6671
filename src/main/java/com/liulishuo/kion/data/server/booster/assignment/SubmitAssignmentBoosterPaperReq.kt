/*
 * Submits one booster paper attempt by its id and the student assignment id.
 */
package com.liulishuo.kion.data.server.booster.assignment

data class SubmitAssignmentBoosterPaperReq(val id: String, val studentAssignmentId: String)
