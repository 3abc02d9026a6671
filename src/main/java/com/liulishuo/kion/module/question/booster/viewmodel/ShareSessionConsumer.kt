/*
 * Passes each share-session response, with the Context given at construction, to
 * ShareManager.shareBuyBoosterSession; nothing is returned or stored.
 */
package com.liulishuo.kion.module.question.booster.viewmodel

import android.content.Context
import com.liulishuo.kion.data.server.shop.ShareSessionResp
import com.liulishuo.kion.util.share.ShareManager
import io.reactivex.functions.Consumer

internal class ShareSessionConsumer(private val context: Context) : Consumer<ShareSessionResp> {
  override fun accept(resp: ShareSessionResp) {
    ShareManager.shareBuyBoosterSession(context, resp)
  }
}
