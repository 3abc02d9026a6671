/*
 * Integer codes for errors sent back to the page; only Unknown, with -1, exists.
 */
package com.liulishuo.kion.module.web.jsmodel

/**
 * Error codes sent back to the page with a CallbackError.
 */
enum class CallbackErrorCode(val code: Int) {
    Unknown(-1)
}
