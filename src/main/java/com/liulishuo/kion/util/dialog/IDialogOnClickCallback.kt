/*
 * A plain two-method callback with no default bodies, so every implementer must handle both the
 * positive and the negative outcome.
 */
package com.liulishuo.kion.util.dialog

/**
 * Told which button of a two-button dialog was clicked.
 */
interface IDialogOnClickCallback {
    fun doOnPositive()

    fun doOnNegative()
}
