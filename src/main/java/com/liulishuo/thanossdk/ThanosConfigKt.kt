/*
 * Keeps typed config entries, each a name and a default bound by defineProperty to the matching
 * ThanosConfig getter and Editor setter, giving a Key<V> built as a PreferencePropertyDelegate.
 * Reads go through Key.retrieve, and writes go through Key.put inside an Editor. loadFromJson
 * fills these Keys from a JSON string in an edit block, while its helpers add per-feature disabled
 * flags and network-report settings in edit blocks of their own.
 */
package com.liulishuo.thanossdk

import com.liulishuo.thanossdk.utils.ThanosSelfLog
import org.json.JSONArray
import org.json.JSONObject

/**
 * Unlike the other entries this is a var, so registerProperty can swap the Key; every later read
 * or write of host, loadFromJson included, uses whichever Key is current.
 */
internal var host = ConfigEntry("host", "https://server.example").defineStringProperty()

internal val needStop = ConfigEntry("needStop", false).defineBooleanProperty()

internal val needStopHeartbeat = ConfigEntry("needStopHeartbeat", false).defineBooleanProperty()

internal val onlyWifi = ConfigEntry("onlyWifi", false).defineBooleanProperty()

internal val heartbeatInterval = ConfigEntry("heartbeatInterval", 60).defineIntProperty()

internal val logFileMaxSize = ConfigEntry("logFileMaxSize", 512000).defineIntProperty()

/**
 * The default is 60 * 60 * 120 = 432000.
 */
internal val logFileValidTimeInterval = ConfigEntry("logFileValidTimeInterval", 60 * 60 * 120).defineIntProperty()

internal val networkReportHosts = ConfigEntry("networkReportHosts", emptySet<String>()).defineStringSetProperty()

internal val start = ConfigEntry("start", 0L).defineLongProperty()

internal val end = ConfigEntry("end", 0L).defineLongProperty()

@JvmName("i")
internal fun ConfigEntry<Int>.defineIntProperty() = defineProperty(
    getter = ThanosConfig::getInt,
    setter = ThanosConfig.Editor::putInt
)

@JvmName("s")
internal fun ConfigEntry<String>.defineStringProperty() = defineProperty(
    getter = ThanosConfig::getString,
    setter = ThanosConfig.Editor::putString
)

@JvmName("b")
internal fun ConfigEntry<Boolean>.defineBooleanProperty() = defineProperty(
    getter = ThanosConfig::getBoolean,
    setter = ThanosConfig.Editor::putBoolean
)

@JvmName("ss")
internal fun ConfigEntry<Set<String>>.defineStringSetProperty() = defineProperty(
    getter = ThanosConfig::getStringSet,
    setter = ThanosConfig.Editor::putStringSet
)

@JvmName("l")
internal fun ConfigEntry<Long>.defineLongProperty() = defineProperty(
    getter = ThanosConfig::getLong,
    setter = ThanosConfig.Editor::putLong
)

/**
 * The getter receives the key name and the default, and may return null; the entry, setter and
 * getter are handed together to PreferencePropertyDelegate.
 */
internal fun <V> ConfigEntry<V>.defineProperty(
    getter: (ThanosConfig, String, V) -> V?,
    setter: (ThanosConfig.Editor, String, V) -> Unit
): Key<V> = PreferencePropertyDelegate(this, setter, getter)

/**
 * The receiver may be null and is passed unchanged to retrieve.
 */
internal fun <V> ThanosConfig?.readValue(valueProperty: Key<V>): V = valueProperty.retrieve(this)

internal operator fun <V> ThanosConfig.get(valueProperty: Key<V>): V = readValue(valueProperty)

/**
 * Puts a string entry in place of the "host" one, so uploads and config requests go there.
 */
internal fun registerProperty(property: Key<String>) {
    host = property
}

internal fun <V> ThanosConfig.Editor.writeValue(
    valueProperty: Key<V>,
    value: V
) = valueProperty.put(this, value)

private fun ThanosConfig.applyJsonArray(array: JSONArray?) {
    array ?: return
    ThanosSelfLog.i("jdoe") { "jsonArray" + array }
    // Each element should be an object naming a service and its "disabled" flag; Features.fromName
    // turns the name into a Key, and each flag is written in its own edit block, so elements that
    // are not objects are skipped.
    for (i in 0..array.length()) {
        val cur = array.optJSONObject(i) ?: continue
        val key = cur.optString("thanosMessageService")
        val value = cur.optBoolean("disabled")
        edit {
            writeValue(Features.fromName(key), value)
        }
    }
}

private fun ThanosConfig.applyNetworkReport(jsonObject: JSONObject?) {
    jsonObject ?: return

    // Only non-empty strings are kept, and the set is always written, even when empty, replacing
    // the stored one.
    val hosts = mutableSetOf<String>()
    jsonObject.optJSONArray("networkReportHosts")?.let {
        for (i in 0 until it.length()) {
            it.optString(i).takeIf { url -> url.isNullOrEmpty().not() }?.let { url ->
                hosts.add(url)
            }
        }
    }

    // The -1 fallback marks a missing time, and both times are written only if both are positive,
    // e.g. start 100 with no end leaves the stored pair unchanged.
    val startTime = jsonObject.optLong("start", -1)
    val endTime = jsonObject.optLong("end", -1)

    edit {
        writeValue(networkReportHosts, hosts)
        if (startTime > 0 && endTime > 0) {
            writeValue(start, startTime)
            writeValue(end, endTime)
        }
    }
}

internal fun ThanosConfig.loadFromJson(json: String?) {
    if (json.isNullOrEmpty()) return
    try {
        val jsonObject = JSONObject(json)

        edit {
            // Every entry is written even when its key is absent, using the opt fallback, e.g. a
            // missing heartbeatInterval reads as 0 and is stored as 5.
            writeValue(host, jsonObject.optString("host"))
            val interval = jsonObject.optInt("heartbeatInterval")
            // heartbeat interval never goes below 5
            writeValue(heartbeatInterval, if (interval < 5) 5 else interval)
            val stop = jsonObject.optBoolean("needStop")
            writeValue(needStop, stop)
            val stopHeartbeat = jsonObject.optBoolean("needStopHeartbeat")
            writeValue(needStopHeartbeat, stopHeartbeat)
            val wifi = jsonObject.optBoolean("onlyWifi")
            writeValue(onlyWifi, wifi)
            val logSize = jsonObject.optInt("logFileMaxSize")
            writeValue(logFileMaxSize, logSize)
            val validInterval = jsonObject.optInt("logFileValidTimeInterval")
            writeValue(logFileValidTimeInterval, validInterval)
            applyJsonArray(jsonObject.optJSONArray("thanosMessageServiceState"))
            applyNetworkReport(jsonObject.optJSONObject("thanosNetworkReportConfig"))
        }
    } catch (e: Exception) {
        // A malformed JSON string or any failure while writing ends up here, and only the
        // exception message is logged.
        ThanosSelfLog.logError { e.message }
    }
}
