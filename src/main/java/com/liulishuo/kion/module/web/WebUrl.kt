/*
 * Builds the web page addresses from one helper: the current environment's Kion host, then /web,
 * then a page path, then query parameters added through Uri.Builder. Several functions share a
 * path. The assignment report takes a scene, an assignment type or nothing extra, and
 * chunkingReportUrl is a plain alias of getQuestionWeb.
 */
package com.liulishuo.kion.module.web

import android.net.Uri
import com.liulishuo.kion.base.config.EnvResolver
import com.liulishuo.kion.data.server.home.AssignmentSceneEnum
import com.liulishuo.kion.data.server.home.AssignmentTypeEnum

/**
 * Addresses of the web pages the app opens in WebViewActivity, on the current environment's host.
 */
object WebUrl {

    /**
     * The host is read from EnvResolver on every call, and values added with appendQueryParameter
     * are URL-encoded. For example, assignmentUrl("a b", null) gives the host followed by
     * /web/assignment/report?studentAssignmentId=a%20b&scene=Invalid.
     */
    private fun page(path: String): Uri.Builder = Uri.parse(EnvResolver.getKionUrl() + "/web" + path).buildUpon()

    /** The report of an assignment just submitted; the scene tells winter homework apart. */
    fun assignmentUrl(studentAssignmentId: String, scene: AssignmentSceneEnum?): String =
        page("/assignment/report").appendQueryParameter("studentAssignmentId", studentAssignmentId)
            .appendQueryParameter("scene", (scene ?: AssignmentSceneEnum.Invalid).name).build().toString()

    /**
     * Same report page as assignmentUrl but with neither scene nor assignmentType; for id 42 it
     * ends in /web/assignment/report?studentAssignmentId=42.
     */
    fun reportUrl(studentAssignmentId: String): String =
        page("/assignment/report").appendQueryParameter("studentAssignmentId", studentAssignmentId).build().toString()

    /** The report of a closed assignment from the homework list. */
    fun getAssignmentClosedUrl(studentAssignmentId: String, assignmentType: AssignmentTypeEnum): String =
        page("/assignment/report").appendQueryParameter("studentAssignmentId", studentAssignmentId)
            .appendQueryParameter("assignmentType", assignmentType.type).build().toString()

    /** The report of a finished booster paper. */
    fun completedAssignmentUrl(studentAssignmentId: String): String =
        page("/shsebp/paper/report").appendQueryParameter("studentAssignmentId", studentAssignmentId).build().toString()

    /** The answer and analysis of a listening question. */
    fun questionAnswer(questionId: String): String =
        page("/shsebp/listening/answer").appendQueryParameter("questionId", questionId).build().toString()

    /** The report of a speaking question in the booster bank. */
    fun buildBoosterReportUrl(studentShsebpId: String, questionId: String): String =
        page("/shsebp/question/report").appendQueryParameter("studentShsebpId", studentShsebpId)
            .appendQueryParameter("questionId", questionId).build().toString()

    /** The report after a read-after question with chunking; submitCount counts the reports opened. */
    fun chunkingReportUrl(studentShsebpId: String, questionId: String, submitCount: String, hasNext: Boolean): String =
        getQuestionWeb(studentShsebpId, questionId, submitCount, hasNext)

    /** The report of a booster question after chunking practice. */
    fun getQuestionWeb(studentShsebpId: String, questionId: String, submitCount: String, hasNext: Boolean): String =
        page("/shsebp/chunking/report").appendQueryParameter("studentShsebpId", studentShsebpId)
            .appendQueryParameter("questionId", questionId).appendQueryParameter("submitCount", submitCount)
            .appendQueryParameter("hasNext", hasNext.toString()).build().toString()

    /** The page shared to WeChat to buy the booster. */
    fun buyBoosterShareUrl(): String = page("/shsebp/share").build().toString()

    /** The customer-service chat page. */
    fun getImUrl(): String = page("/im").build().toString()
}
