/*
 * Unlike the other fields, hasAgreedPrivacy is mutable. content pairs a policy version with its
 * text.
 */
package com.liulishuo.kion.data.server.login

/**
 * 隐私协议; content is the newest policy, needUpdate whether the user must agree to it again
 */
data class CheckPrivacyPolicyVo(
    var hasAgreedPrivacy: Boolean,
    val needUpdate: Boolean?,
    val content: Content?
) {
    data class Content(val version: Int, val content: String?)
}
