/*
 * Contract for a typed setting: write through an editor, read from a config.
 */
package com.liulishuo.thanossdk

interface Key<V> {
    fun put(editor: ThanosConfig.Editor, value: V?)
    fun retrieve(config: ThanosConfig?): V
}
