/*
 * Bundles a WeChat app id, a signature-check flag that defaults to false, and an Android context.
 */
package com.liulishuo.russell.wechat

import android.content.Context

data class WechatInit(val appId: String, val checkSignature: Boolean = false, val context: Context)
