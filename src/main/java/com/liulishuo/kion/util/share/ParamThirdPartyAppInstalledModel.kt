/*
 * The install query's parsed request and its reply.
 */
package com.liulishuo.kion.util.share

import com.google.gson.annotations.SerializedName

/**
 * The page's question "isThirdPartyAppInstalled"; an unknown app name reads as Invalid.
 */
data class ParamThirdPartyAppInstalledModel(
    @SerializedName("thirdPartyApp")
    val thirdPartyAppName: String?
) {
    /**
     * Recomputed from the raw name on each read.
     */
    val thirdPartyApp: EnumThirdPartyApp
        get() = EnumThirdPartyApp.build(thirdPartyAppName)
}

/**
 * The reply; installed is a var so the answer can be filled in after construction.
 */
data class ThirdPartyAppInstalledModel(
    @SerializedName("installed")
    var installed: Boolean
)
