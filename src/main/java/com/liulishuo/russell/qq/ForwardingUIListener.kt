package com.liulishuo.russell.qq

import com.tencent.tauth.IUiListener

/**
 * andThen and compose differ only in which listener is passed to combine first.
 */
interface ForwardingUIListener : IUiListener {
    /**
     * Combines this listener with [another].
     */
    fun andThen(another: IUiListener): IUiListener = this.combine(another)

    /**
     * Combines [another] with this listener.
     */
    fun compose(another: IUiListener): IUiListener = another.combine(this)
}
