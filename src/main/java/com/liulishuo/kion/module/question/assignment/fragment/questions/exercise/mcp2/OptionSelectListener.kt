/*
 * Handles a picture option being chosen: it shows the fragment's bottom group, stores the chosen
 * index in the fragment's answer and reports the selection with that index.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.mcp2

import android.view.View
import androidx.constraintlayout.widget.Group
import com.liulishuo.kion.R
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.customview.question.mcp.PictureOptionsView

class OptionSelectListener(private val fragment: AudioPictureChoiceFragment) :
    PictureOptionsView.OnSelectChangeListener {

    override fun onSelectChanged(index: Int, selectView: View) {
        // requireView throws when the fragment has no view, so this relies on selections arriving
        // only while the view exists.
        fragment.requireView().findViewById<Group>(R.id.groupBottom).visibility = View.VISIBLE
        fragment.optionAnswer.index = index
        // The index is sent as text, so choosing index 2 reports select_index "2".
        fragment.umsAction(UmsAction.SELECT_ANSWER, "select_index" to index.toString())
    }
}
