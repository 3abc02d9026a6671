/*
 * Runs when binding the Eduyun account to a Kion user succeeds. It ignores the response body and
 * calls loginSucceed.
 */
package com.liulishuo.kion.module.login.activity.third.eduyun

import com.liulishuo.kion.data.server.BaseResp
import io.reactivex.functions.Consumer

class BindSucceedConsumer(private val consumer: AuthenticatedConsumer) :
    Consumer<BaseResp<Any>> {
    override fun accept(t: BaseResp<Any>) {
        // 绑定kion用户之后再登录
        consumer.activity.loginSucceed()
    }
}
