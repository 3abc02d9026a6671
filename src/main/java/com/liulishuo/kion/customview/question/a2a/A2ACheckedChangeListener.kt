/*
 * Forwards a radio button's checked changes to the owning A2AOptionView's listener, read anew on
 * each event. Nothing happens while that listener is null.
 */
package com.liulishuo.kion.customview.question.a2a

import android.widget.CompoundButton

class A2ACheckedChangeListener(
    private val optionView: A2AOptionView
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        optionView.listener?.onOptionCheckedChanged(optionView, isChecked)
    }
}
