package com.liulishuo.kion.data.server.booster.assignment

import com.liulishuo.kion.data.server.assignment.question.AssignmentContentBean
import java.io.Serializable

/**
 * 拓展学习题目
 */
data class BoosterBankListeningFurtherLearnQuestionsResp(val assignmentContent: AssignmentContentBean) : Serializable
