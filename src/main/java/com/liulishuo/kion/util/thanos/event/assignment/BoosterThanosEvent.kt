/*
 * The booster counterpart of the assignment event, keyed by studentShsebpId instead of an
 * assignment id. All fields start null and are set after construction. @Keep stops the shrinker
 * from dropping fields that only Gson reads through reflection.
 */
package com.liulishuo.kion.util.thanos.event.assignment

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.liulishuo.kion.util.thanos.ThanosEventEnum
import com.liulishuo.kion.util.thanos.event.base.BaseThanosEvent

/**
 * An answer/submit event of the booster flow; the reporter fills the fields it knows.
 */
@Keep
class BoosterThanosEvent(eventName: ThanosEventEnum) : BaseThanosEvent(eventName) {
    @SerializedName("studentShsebpId")
    var studentShsebpId: String? = null

    @SerializedName("questionId")
    var questionId: String? = null

    @SerializedName("requestId")
    var requestId: String? = null

    @SerializedName("fileSize")
    var fileSize: Long? = null

    @SerializedName("errorMsg")
    var errorMsg: String? = null

    @SerializedName("message")
    var message: String? = null
}
