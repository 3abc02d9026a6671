/*
 * Binds a ConfigEntry to a typed setter and getter on ThanosConfig, so the entry's key and default
 * value are used for every read and write.
 */
package com.liulishuo.thanossdk

class PreferencePropertyDelegate<T>(
    private val entry: ConfigEntry<T>,
    private val setter: ThanosConfig.Editor.(key: String, value: T) -> Unit,
    private val getter: ThanosConfig.(key: String, def: T) -> T?
) : Key<T> {

    override fun put(editor: ThanosConfig.Editor, value: T?) {
        setter.invoke(editor, entry.key, value ?: entry.defVal)
    }

    override fun retrieve(ref: ThanosConfig?): T {
        // A null config or a null getter result both yield the entry's default.
        return getter.invoke(ref ?: return entry.defVal, entry.key, entry.defVal) ?: entry.defVal
    }
}
