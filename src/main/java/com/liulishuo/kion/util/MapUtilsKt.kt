/*
 * Returns the same instance if it is already a TreeMap, otherwise a sorted copy.
 */
package com.liulishuo.kion.util

import java.util.TreeMap

fun <K : Any, V> Map<K, V>.toTreeMap(): TreeMap<K, V> =
    if (this is TreeMap<*, *>)
        this as TreeMap<K, V>
    else
        TreeMap(this)
