/*
 * Wraps WechatFlows.createApi as a single processing step whose output is the cached WeChat API
 * object.
 */
package com.liulishuo.russell.wechat

import android.content.Context
import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.Source
import com.liulishuo.russell.StepProcessor
import com.liulishuo.russell.internal.empty
import com.liulishuo.russell.internal.Disposable
import com.liulishuo.russell.internal.Either
import com.tencent.mm.opensdk.openapi.IWXAPI

object WechatInstance: StepProcessor<WechatInit, IWXAPI>() {
    object Descriptor: Source

    override val descriptor: Descriptor = Descriptor

    override fun AuthContext.invoke(
        input: WechatInit,
        android: Context,
        callback: (Either<Throwable, IWXAPI>) -> Unit
    ): Disposable {
        // The callback runs before invoke returns. It receives a Left if building the API failed.
        callback(WechatFlows.createApi(input))
        return empty()
    }

}
