/*
 * Handles a tap on a question item in the answer sheet: it logs an analytics event, asks the
 * sheet's interaction callback to jump to the tapped position, then hides the sheet.
 */
package com.liulishuo.kion.module.question.assignment.fragment

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.kion.base.utils.ums.constant.UmsAction

/**
 * For question item click
 */
internal class QuestionItemClickListener(
    private val answerSheetView: AnswerSheetView
) : BaseQuickAdapter.OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
        // ums
        val paramsMap = mutableMapOf<String, String>()
        paramsMap.putAll(answerSheetView.umsPageParams as Map<String, String>)
        // is_answered describes the question at currentPosition, not the tapped position; when
        // currentPosition is outside questionList the key is left out.
        answerSheetView.questionList.getOrNull(answerSheetView.currentPosition)?.let { question ->
            paramsMap["is_answered"] = if (question.submittedLocal) "1" else "0"
        }
        answerSheetView.umsAction(UmsAction.CLICK_QUESTION_ITEM, paramsMap)

        // With a null interaction no navigation happens, but the sheet is still hidden.
        answerSheetView.interaction?.onPositionSelected(position)

        answerSheetView.hide()
    }
}
