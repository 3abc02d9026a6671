/*
 * Pairs a config key name with its default value.
 */
package com.liulishuo.thanossdk

data class ConfigEntry<V>(val key: String, val defVal: V)
