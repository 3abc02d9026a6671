package com.liulishuo.kion.module.setting.activity

import com.liulishuo.kion.util.IpAddressUtil
import io.reactivex.L
import io.reactivex.N

internal object StringEmitter : N<String> {
    /**
     * Emits the fetched IP address as the single result.
     */
    override fun a(it: L<String>) {
        it.onSuccess(IpAddressUtil.fetchIpAddress())
    }
}
