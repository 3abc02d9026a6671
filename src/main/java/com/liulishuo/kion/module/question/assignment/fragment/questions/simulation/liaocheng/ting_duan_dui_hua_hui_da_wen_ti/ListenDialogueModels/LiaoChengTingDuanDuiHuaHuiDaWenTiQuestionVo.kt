/*
 * Data class wrapping a list of sub-question beans as an IQuestionVo, so equality and copies are
 * based on that whole list.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.liaocheng.ting_duan_dui_hua_hui_da_wen_ti.ListenDialogueModels

import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.module.question.base.check.IQuestionVo

data class LiaoChengTingDuanDuiHuaHuiDaWenTiQuestionVo(
    val subQuestions: List<QuestionBean>
) : IQuestionVo
