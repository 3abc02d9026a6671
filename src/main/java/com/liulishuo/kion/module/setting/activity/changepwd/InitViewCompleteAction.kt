/*
 * When it completes, it makes the handler's activity recompute its commit state.
 */
package com.liulishuo.kion.module.setting.activity.changepwd

import io.reactivex.functions.Action

class InitViewCompleteAction(private val handler: InitViewHandler) : Action {

    override fun run() {
        handler.activity.refreshCommitState()
    }
}
