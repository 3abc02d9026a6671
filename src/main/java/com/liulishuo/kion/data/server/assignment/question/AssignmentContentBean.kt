/*
 * Holds an assignment's assets and questions and annotates the questions in place.
 * mapQuestionPartIndex numbers every content part, main parts before sub-question parts.
 * checkQuestionHasSubmitLocal sets each question's submittedLocal flag through the two-argument
 * lookup from AssignmentAnswerDao.
 */
package com.liulishuo.kion.data.server.assignment.question

import com.google.gson.annotations.SerializedName
import com.liulishuo.kion.cache.assignment.AssignmentAnswerDao
import java.io.Serializable

/**
 * 作业题目的数据结构
 */
data class AssignmentContentBean(

        @SerializedName("assets")
        val assets: AssetsBean?,

        @SerializedName("questions")
        val questions: MutableList<QuestionBean>

) : Serializable, AssignmentAnswerDao {

    /**
     * 题目标号
     */
    fun mapQuestionPartIndex() {
        // index runs across the whole assignment and is never reset, so each part gets a distinct
        // position.
        var index = 0
        for (onceQuestion in questions) {
            // Restarts at 0 for each question and continues into its sub-questions; e.g. 2 main
            // parts plus a sub-question with 3 parts get 0 to 4.
            var indexQuestions = 0
            val onceMain = onceQuestion.content
            // A null content or parts list is skipped and consumes no numbers.
            if (onceMain != null) {
                val mainParts = onceMain.parts
                if (mainParts != null) {
                    for (onceStem in mainParts) {
                        onceStem.indexInAssignment = index ++
                        onceStem.indexInQuestions = indexQuestions ++
                    }
                }
            }
            val subQuestions = onceQuestion.subQuestions
            if (subQuestions != null) {
                for (onceSubQuestion in subQuestions) {
                    val subContent = onceSubQuestion.content
                    if (subContent != null) {
                        val subContentParts = subContent.parts
                        if (subContentParts != null) {
                            for (onceSubStem in subContentParts) {
                                onceSubStem.indexInQuestions = indexQuestions ++
                                onceSubStem.indexInAssignment = index ++
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 标记每道题目是否已提交到本地
     */
    fun checkQuestionHasSubmitLocal(studentAssignmentId: String) {
        for (onceQuestion in questions) {
            onceQuestion.submittedLocal = checkQuestionHasSubmitLocal(studentAssignmentId, onceQuestion.id)
        }
    }
}
