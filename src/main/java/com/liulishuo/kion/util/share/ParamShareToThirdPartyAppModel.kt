/*
 * A Gson-parsed share request. The raw string fields are kept as sent, and the typed views are
 * derived on every read.
 */
package com.liulishuo.kion.util.share

import com.google.gson.annotations.SerializedName

/**
 * The page's share request (JS bridge "shareToThirdPartyApp"). App and type names that are unknown
 * read as Invalid.
 */
data class ParamShareToThirdPartyAppModel(
    @SerializedName("thirdPartyApp")
    val thirdPartyAppName: String?,

    @SerializedName("shareType")
    val shareTypeName: String?,

    @SerializedName("link")
    val link: ShareLinkModel?
) {
    /**
     * Worked out afresh on each read, so it always follows thirdPartyAppName; build receives null
     * when the page leaves the field out.
     */
    val thirdPartyApp: EnumThirdPartyApp
        get() = EnumThirdPartyApp.build(thirdPartyAppName)

    /**
     * Derived in the same way from shareTypeName on each read.
     */
    val shareType: EnumShareType
        get() = EnumShareType.build(shareTypeName)
}

/**
 * thumbnailBase64EncodedString is a data URI (data:image/png;base64,...).
 */
data class ShareLinkModel(
    @SerializedName("title")
    val title: String?,

    @SerializedName("description")
    val description: String?,

    @SerializedName("url")
    val url: String?,

    @SerializedName("thumbnailBase64EncodedString")
    val thumbnailBase64EncodedString: String?
)
