/*
 * Builds an IWXAPI from the WechatInit passed in and registers its app id before returning it.
 */
package com.liulishuo.russell.wechat

import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.liulishuo.russell.internal.MemoizedFunction

internal class WechatApiFactory : MemoizedFunction<Any?, IWXAPI>() {
  override fun compute(init: Any?): IWXAPI {
    // A null input throws IllegalArgumentException, while a non-null input of another type makes
    // the cast throw ClassCastException.
    val (appId, checkList, context) = init as WechatInit?
        ?: throw IllegalArgumentException("Wechat Api is accessed before calling WXAPIFactory.createWXAPI")
    return WXAPIFactory.createWXAPI(context.applicationContext, appId, checkList).also { api -> api.registerApp(appId) }
  }
}
