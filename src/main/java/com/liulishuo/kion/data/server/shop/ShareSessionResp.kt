/*
 * The share session id returned for a sku.
 */
package com.liulishuo.kion.data.server.shop

data class ShareSessionResp(val sessionId: String)
