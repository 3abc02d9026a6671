/*
 * Each route property converts params afresh on every read: paramsAs writes them to a Gson tree
 * and parses that tree as the requested class. Because of that, params parsed as any shape can
 * become that route's model.
 */
package com.liulishuo.kion.module.web.jsmodel.navigate

import com.google.gson.Gson
import java.io.Serializable

/**
 * The page's navigate request: the url to open and the params of its route
 * ({"url":"kion-student://startDoAssignmentChunking","params":{...}}). Each route reads the params
 * as its own model; a route whose params are missing gets null.
 */
data class NavigateParamModel<T>(
    val url: String?,
    val params: T?
) : Serializable {

    val assignmentChunkModel: AssignmentChunkModel? get() = paramsAs(AssignmentChunkModel::class.java)

    val boosterChunkModel: BoosterChunkModel? get() = paramsAs(BoosterChunkModel::class.java)

    val redoBoosterPaperQuestionModel: RedoBoosterPaperQuestionModel?
        get() = paramsAs(RedoBoosterPaperQuestionModel::class.java)

    val redoBoosterPaperModel: RedoBoosterPaperModel? get() = paramsAs(RedoBoosterPaperModel::class.java)

    /**
     * A null params gives null without touching Gson; fields absent from the tree keep Gson's
     * defaults.
     */
    private fun <M> paramsAs(type: Class<M>): M? = params?.let { gson.fromJson(gson.toJsonTree(it), type) }

    companion object {
        /**
         * One Gson, shared by all instances, does both the tree step and the parse step.
         */
        private val gson = Gson()
    }
}

data class AssignmentChunkModel(
    val studentAssignmentId: String,
    val assignmentType: String,
    val questionId: String
) : Serializable

data class BoosterChunkModel(
    val studentShsebpId: String,
    val questionId: String,
    val hasNext: Boolean,
    val answerSelectionRule: Int
) : Serializable

data class RedoBoosterPaperQuestionModel(
    val studentAssignmentId: String,
    val questionId: String
) : Serializable

data class RedoBoosterPaperModel(
    val studentAssignmentId: String,
    val questionCount: Int
) : Serializable
