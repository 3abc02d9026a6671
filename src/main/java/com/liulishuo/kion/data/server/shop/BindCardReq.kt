package com.liulishuo.kion.data.server.shop

/**
 * 激活卡: the card's code, the sku it unlocks and the student
 */
data class BindCardReq(val invitationCode: String, val skuId: String, val userId: String)
