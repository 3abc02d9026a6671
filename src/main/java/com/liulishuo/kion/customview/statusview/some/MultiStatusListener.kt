/*
 * Declares callbacks for a retry tap and for a move between two StatusLayoutEnum states; the
 * nested abstract class supplies empty bodies.
 */
package com.liulishuo.kion.customview.statusview.some

interface MultiStatusListener {

    /**
     * 我们点击重试 你也许需要从新网络请求
     */
    fun onRetry()

    /**
     * 不必关心直接拿去用[StatusLayoutEnum] 做好的切换状态操作嗷>.<
     */
    fun onChange(oldViewStatus: StatusLayoutEnum, newViewStatus: StatusLayoutEnum)

    /**
     * Extend this to override only the callback you need.
     */
    abstract class SimpleMultiStatusListener : MultiStatusListener{
        override fun onRetry() {
        }

        override fun onChange(oldViewStatus: StatusLayoutEnum, newViewStatus: StatusLayoutEnum) {

        }
    }
}
