/*
 * Carries a TP question's text and algoRefAnswer from the server; isValidData rejects the data
 * when text is null or empty, while downloaded resources always pass.
 */
package com.liulishuo.kion.data.server.subject

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class TPTypeData(
        @com.google.gson.annotations.SerializedName("text") val text: String,
        @com.google.gson.annotations.SerializedName("algoRefAnswer") val algoRefAnswer: String
) : BaseSingleQuestionData(), Parcelable, IntegrityCheckData {

    override fun checkDownloadResourceValid(): Boolean {
        return true
    }

    /**
     * Only text is checked; algoRefAnswer is not looked at here.
     */
    override fun isValidData(): Boolean {
        // Gson may leave the field null despite its non-null type
        return !(text as CharSequence?).isNullOrEmpty()
    }
}
