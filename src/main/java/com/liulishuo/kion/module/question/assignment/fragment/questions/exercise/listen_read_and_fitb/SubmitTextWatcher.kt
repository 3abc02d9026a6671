package com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.listen_read_and_fitb

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.constraintlayout.widget.Group
import com.liulishuo.kion.R

/**
 * 监听输入框文本的变化的监听器
 * 1. 当所有的答案都输入完成后，显示提交答案按钮
 * 2. 当前输入框文本为空时，隐藏提交答案按钮
 *
 */
class SubmitTextWatcher(
    private val fragment: ListenReadAndFitbFragment
) : TextWatcher {
    /**
     * Runs after every edit. Answers are collected only when all inputs are filled. The empty
     * check comes last, so an emptied field hides the bottom group even after the filled check
     * showed it.
     */
    override fun afterTextChanged(s: Editable?) {
        //当所有的答案都输入完成后，显示提交答案按钮
        val allFilled = fragment.isAllFilled()
        if (allFilled) {
            fragment.view?.findViewById<Group>(R.id.groupBottom)?.visibility = View.VISIBLE
            fragment.collectPartAnswers()
        }
        //当前输入框文本为空时，隐藏提交答案按钮
        if (s.isNullOrEmpty()) {
            fragment.view?.findViewById<Group>(R.id.groupBottom)?.visibility = View.GONE
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
