/*
 * Adapts a plain block to DialogUtil.CallBackListener: each confirm runs the block, while cancel
 * does nothing.
 */
package com.liulishuo.kion.util.dialog

import android.content.DialogInterface

/**
 * dialog positive按钮点击时执行onPositiveBlock
 */
class DialogPositiveCallback(private val onPositiveBlock: () -> Unit) : DialogUtil.CallBackListener {
    override fun onCancel(dialog: DialogInterface) {
        // 什么也不做
    }

    override fun onConfirm(dialog: DialogInterface) {
        onPositiveBlock.invoke()
    }

}
