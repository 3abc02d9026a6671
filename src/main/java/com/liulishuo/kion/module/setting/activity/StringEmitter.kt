/*
 * Emits the device IP address from IpAddressUtil as a single value; the lookup runs on whichever
 * thread subscribes.
 */
package com.liulishuo.kion.module.setting.activity

import com.liulishuo.kion.util.IpAddressUtil
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal object StringEmitter : SingleOnSubscribe<String> {
    override fun subscribe(it: SingleEmitter<String>) {
        it.onSuccess(IpAddressUtil.fetchIpAddress())
    }
}
