/*
 * Mutable box: writes go only through setValue, while initial keeps the first value.
 */
package com.liulishuo.russell.internal

internal class ValueHolder(val initial: Any?) {
    var value = initial
        private set

    fun setValue(value: Any?) {
        this.value = value
    }
}
