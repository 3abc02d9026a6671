/*
 * checked comes from the server. optionStatus is a mutable field outside the constructor, so
 * data-class equals, hashCode and copy ignore it.
 */
package com.liulishuo.kion.data.server.assignment.question

import java.io.Serializable

data class PictureOptionsQuestionPartBean(
    val ask: AudioTextPictureQuestionContentBean?,
    val options: List<PictureOptionBean>
) : Serializable {
    data class PictureOptionBean(val pictureId: String?, val checked: Boolean) : Serializable {
        var optionStatus: Int = 0
    }
}
