/*
 * Holds a PropertyAccessor; check throws IllegalStateException when it is given null.
 */
package com.liulishuo.russell.internal.optics

/**
 * The accessor that store reads and writes go through.
 */
class StoreChecks(val accessor: PropertyAccessor) {
    companion object {
        fun check(accessor: PropertyAccessor?) {
            checkNotNull(accessor)
        }
    }
}
