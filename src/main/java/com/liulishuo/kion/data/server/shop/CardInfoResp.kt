/*
 * The count of activated cards and their list, which may be null.
 */
package com.liulishuo.kion.data.server.shop

/**
 * 已激活的卡
 */
data class CardInfoResp(val count: Int, val deliveryLst: ArrayList<CardInfo>?) {

    data class CardInfo(val productName: String, val provinceName: String, val cityName: String)
}
