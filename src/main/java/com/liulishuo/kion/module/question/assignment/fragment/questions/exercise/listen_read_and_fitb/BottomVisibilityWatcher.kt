/*
 * Keeps the bottom group of a listen-read fill-in-the-blank fragment in step with its answer
 * fields: an edit can show the group and save the answers, or hide the group.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.listen_read_and_fitb

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.constraintlayout.widget.Group
import com.liulishuo.kion.R

/**
 * 根据输入内容切换底部 groupBottom 的显示
 */
class BottomVisibilityWatcher(private val fragment: ListenReadFitbImageFragment) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {
        if (fragment.isAllAnswersEmpty()) {
            fragment.view?.findViewById<Group>(R.id.groupBottom)?.visibility = View.VISIBLE
            fragment.saveAnswers()
        }
        // This check runs after the first branch, so an empty field always leaves groupBottom
        // GONE, even when the first branch set it VISIBLE. If the fragment has no view, only the
        // save still runs.
        if (s.isNullOrEmpty()) {
            fragment.view?.findViewById<Group>(R.id.groupBottom)?.visibility = View.GONE
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }
}
