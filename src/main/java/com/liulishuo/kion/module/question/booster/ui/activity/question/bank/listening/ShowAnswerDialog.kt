/*
 * Looks up the question by id in the activity's list and builds one numbered line per part. A
 * missing list, question, content or parts yields an empty message.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.question.bank.listening

import androidx.appcompat.app.AlertDialog

/**
 * 显示一道题各小题的标准答案：选择题给出正确选项的字母，填空题给出各空的答案。
 */
internal class ShowAnswerDialog(
    private val activity: BoosterBankListeningExerciseQuestionActivity,
    private val questionId: String
) {

    fun show() {
        val question = activity.getQuestionBeanList()?.find { it.id == questionId }
        val answers = question?.content?.parts?.mapIndexed { index, part ->
            val correct = part.textOptionsPart?.options?.indexOfFirst { it.checked }?.takeIf { it >= 0 }
            // The text is chosen in this order: the checked option's letter, then the chunk texts
            // joined by " / ", then answerDesc, then empty. For example, a checked option at index
            // 2 gives 'C', so part 1 reads "1. C".
            val text = correct?.let { ('A' + it).toString() }
                ?: part.textHolePart?.chunks?.joinToString(" / ") { it.text }
                ?: part.answerDesc ?: ""
            "${index + 1}. $text"
        }?.joinToString("\n") ?: ""
        AlertDialog.Builder(activity)
            .setTitle("答案")
            .setMessage(answers)
            .setPositiveButton("确定", null)
            .show()
    }
}
