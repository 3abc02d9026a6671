/*
 * Gson response wrapper that reads the JSON "content" field into an AssignmentContentBean and is
 * marked Serializable.
 */
package com.liulishuo.kion.data.server.booster.assignment

import com.google.gson.annotations.SerializedName
import com.liulishuo.kion.data.server.assignment.question.AssignmentContentBean

import java.io.Serializable

data class BoosterQuestionsResp(
    @SerializedName("content")
    val assignmentContent: AssignmentContentBean
) : Serializable
