/*
 * A text-choice part whose options pair text with a checked flag from the server; optionStatus is
 * mutable client state that data-class equality ignores.
 */
package com.liulishuo.kion.data.server.assignment.question

import java.io.Serializable

data class TextOptionsQuestionPartBean(
    val ask: AudioTextPictureQuestionContentBean?,
    val options: List<TextOptionBean>?
) : Serializable {
    data class TextOptionBean(val text: String, val checked: Boolean) : Serializable {
        /** 选项状态: 0 未选, 1 选中, 2 (see the fragments that set it) */
        var optionStatus: Int = 0
    }
}
