/*
 * Handles a failed card bind by filling a map with the user id and code_result "0", where the
 * success path uses "1".
 */
package com.liulishuo.kion.module.setting.activity

import com.liulishuo.kion.util.session.UserSession
import io.reactivex.functions.Consumer

internal object CardBindErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        val params = mutableMapOf<String, String>()
        params["student_id"] = UserSession.getUserId()
        params["code_result"] = "0"
    }
}
