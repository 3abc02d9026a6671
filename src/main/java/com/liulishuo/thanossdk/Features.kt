/*
 * Enumerates boolean feature switches, each backed by a lazily built boolean config key named
 * after the constant and defaulting to false.
 */
package com.liulishuo.thanossdk

/**
 *
 * 配置管理类
 * 在此定义配置属性的|默认名称|以及|默认值|，以便解耦
 */
enum class Features : LazyKey<Boolean> {
    ClientLog,
    NetworkMetrics,
    ClientError,
    WebViewPagePerformance,
    AppLaunchTime,
    ClientPagePerformance,
    ClientAppStateEvent,
    ClientPageEvent,
    ClientActionEvent,
    ClientCustomPerformanceMetrics,
    NetworkDiagnosisReport,
    WebSocketMetrics;


    companion object {

        private val nameToKey: Map<String, Features> by lazy {
            values().asSequence().map { it.name to it }.toMap()
        }

        fun fromName(key: String): Key<Boolean> {
            // Unknown names still resolve, e.g. fromName("Foo") builds a new false-default key on
            // every call instead of caching it.
            return nameToKey[key]
                    ?: ConfigEntry(key, false).defineBooleanProperty()
        }
    }

    override val key by lazy {
        ConfigEntry(name, false).defineBooleanProperty()
    }
}
