/*
 * Turns a successful class-join response into the activity's success path without reading the
 * response body.
 */
package com.liulishuo.kion.module.login.activity

import io.reactivex.functions.Consumer
import okhttp3.ResponseBody

class KlassJoinConsumer internal constructor(private val activity: JoinKlassCodeActivity) : Consumer<ResponseBody> {

    @Throws(Exception::class)
    override fun accept(responseBody: ResponseBody) {
        activity.showSuccess()
    }

}
