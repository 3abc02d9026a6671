/*
 * Maps a third-party app name onto an app constant, with Invalid for anything unknown.
 */
package com.liulishuo.kion.util.share

enum class EnumThirdPartyApp(val appName: String) {
    Invalid(""),
    WeChat("WeChat"),
    QQ("QQ");

    companion object {
        /**
         * Matching is exact and case-sensitive: "WeChat" gives WeChat, while "wechat", null or
         * empty give Invalid.
         */
        fun build(name: String?): EnumThirdPartyApp {
            if (name.isNullOrEmpty()) {
                return Invalid
            }
            EnumThirdPartyApp.values().forEach {
                if (it.appName == name) {
                    return it
                }
            }
            return Invalid
        }
    }
}
