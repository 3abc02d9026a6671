/*
 * Forwards put and retrieve to a lazily supplied key, and for Features also copies each Boolean
 * written into the listener's value map under the enum name.
 */
package com.liulishuo.thanossdk

import com.liulishuo.thanossdk.api.ThanosApiManager

interface LazyKey<V> : Key<V> {

    val key: Key<V>

    override fun put(editor: ThanosConfig.Editor, value: V?) {
        if (this is Features && value is Boolean) {
            ThanosApiManager.getListener()?.values?.put(this.name, value)
        }
        key.put(editor, value)
    }

    override fun retrieve(config: ThanosConfig?): V = key.retrieve(config)
}
