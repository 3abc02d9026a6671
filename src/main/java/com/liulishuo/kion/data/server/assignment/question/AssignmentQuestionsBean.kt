/*
 * Top-level assignment payload: its id, its region metadata and its content tree.
 */
package com.liulishuo.kion.data.server.assignment.question

import java.io.Serializable

data class AssignmentQuestionsBean(
    val studentAssignmentId: String,
    val region: RegionMetadataBean,
    val assignmentContent: AssignmentContentBean
) : Serializable
