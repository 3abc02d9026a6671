/*
 * Fills the answer fields in a flexbox with a saved word-hole answer, matching each word to a
 * child by its position.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.listen_read_and_fitb

import android.widget.EditText
import com.google.android.flexbox.FlexboxLayout
import com.liulishuo.kion.db.entity.WordHoleAnswerRealm

/**
 * 给flexboxlayout填答案的
 */
internal class WordHoleAnswerFiller(private val flexboxLayout: FlexboxLayout,
                           private val wordHoleAnswer: WordHoleAnswerRealm) : Runnable {

    override fun run() {
        for (index in 0 until flexboxLayout.childCount) {
            val view = flexboxLayout.getChildAt(index)
            if (view is EditText) {
                // The child's position chooses the word, so other views still use up indexes. With
                // two words and three fields, the third field is cleared to "".
                view.setText(wordHoleAnswer.words.getOrNull(index) ?: "")
            }
        }
    }
}
