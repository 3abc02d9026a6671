package com.liulishuo.kion.module.home.fragment.second.learn

import io.reactivex.functions.Consumer
import okhttp3.ResponseBody

/**
 * Success callback. The response body is ignored, and homeFragment is asked to reload the tab
 * if it is not null.
 */
internal class ResponseCompleteConsumer(private val fragment: BoosterPreTestFragment) : Consumer<ResponseBody> {

    override fun accept(t: ResponseBody) {
        fragment.homeFragment?.bindListeners()
    }

}
