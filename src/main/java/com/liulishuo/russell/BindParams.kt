/*
 * Immutable value holding one code string, with data-class equality and copy.
 */
package com.liulishuo.russell

data class BindParams(val code: String)
