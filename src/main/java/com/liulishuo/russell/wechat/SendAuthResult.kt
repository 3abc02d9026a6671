/*
 * Holds the code, state, url and lang of an auth response; toString labels them SendAuthResp.
 */
package com.liulishuo.russell.wechat

data class SendAuthResult(val code: String, val state: String, val url: String, val lang: String) {

  override fun toString() = "SendAuthResp(code=$code, state=$state, url=$url, lang=$lang)"
}
