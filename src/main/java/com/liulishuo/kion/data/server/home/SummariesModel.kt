/*
 * The homework list as received. Each summary carries its progress, its score text and the class
 * assignment it belongs to. Almost every field is nullable, so readers must handle missing values.
 */
package com.liulishuo.kion.data.server.home

import java.io.Serializable

/**
 * 作业列表
 */
data class SummariesModel(val summaries: List<Summary>?) : Serializable {

    /**
     * localAnswerCount sits outside the constructor: it starts at 0, is set on the client, and
     * equals and copy ignore it.
     */
    data class Summary(
        val studentAssignmentId: String,
        val position: Int,
        /** 完成进度, in percent */
        val progress_2: Int,
        val progressPercent: Int,
        val progress: Float?,
        val questionCount: Long?,
        val score: String?,
        val description: String?,
        val klassAssignment: KlassAssignment?
    ) : Serializable {
        /** 本地已提交的作答数 */
        var localAnswerCount: Int = 0
    }

    data class KlassAssignment(
        val id: String?,
        val deadlineTimestampSec: Long?,
        val klass: Klass?,
        val assignment: Assignment?
    ) : Serializable

    data class Klass(val name: String?, val schoolName: String?, val invitationCode: String?) : Serializable

    data class Assignment(
        val name: String?,
        val title: String?,
        val assignmentType: String?,
        val assignmentScene: AssignmentSceneEnum?,
        val moduleInfo: String?
    ) : Serializable
}
