/*
 * Hands the delivery list to the activity only when the response reports a positive count; a count
 * of zero leaves the screen as it was.
 */
package com.liulishuo.kion.module.setting.activity

import com.liulishuo.kion.data.server.shop.CardInfoResp
import io.reactivex.functions.Consumer

internal class CardInfoConsumer(private val activity: ActiveCardActivity) : Consumer<CardInfoResp> {
    override fun accept(resp: CardInfoResp) {
        if (resp.count > 0) {
            activity.showActiveCardList(resp.deliveryLst)
        }
    }
}
