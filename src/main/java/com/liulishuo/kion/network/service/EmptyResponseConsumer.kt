/*
 * Discards any response body it receives, including null, and leaves it unread.
 */
package com.liulishuo.kion.network.service

import io.reactivex.functions.Consumer
import okhttp3.ResponseBody

/**
 * 什么都不做的ResponseBody Consumer.
 */
object EmptyResponseConsumer : Consumer<ResponseBody> {
    override fun accept(t: ResponseBody?) {

    }
}
