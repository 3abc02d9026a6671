/*
 * On any error, asks the bind activity to re-evaluate its commit button through tvCommitEnable.
 */
package com.liulishuo.kion.module.login.activity.third.eduyun

import io.reactivex.functions.Consumer

/**
 * 出错的时候把按钮状态恢复
 */
class DismissLoadingConsumer(private val activity: EduyunBindActivity) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        activity.tvCommitEnable()
    }
}
