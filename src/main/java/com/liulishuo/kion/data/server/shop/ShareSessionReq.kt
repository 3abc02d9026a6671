/*
 * Asks for a share session for the given sku.
 */
package com.liulishuo.kion.data.server.shop

data class ShareSessionReq(val sku: String)
