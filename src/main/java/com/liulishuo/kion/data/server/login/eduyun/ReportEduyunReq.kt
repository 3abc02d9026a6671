package com.liulishuo.kion.data.server.login.eduyun

/**
 * 上报教育云登录; sent with the default platform
 */
data class ReportEduyunReq(val platform: String = "ANDROID_STUDENT")
