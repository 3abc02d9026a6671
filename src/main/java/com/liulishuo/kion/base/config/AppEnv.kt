package com.liulishuo.kion.base.config

/**
 * The server environments the app can talk to. apiMode is the label shown by the env switch;
 * the switch lists values() in this order.
 */
enum class AppEnv(val apiMode: String) {
    Dev("Dev"),
    Staging("Staging"),
    Production("Production");

    companion object {
        /** Matches apiMode exactly; any other value is the dev environment. */
        fun fromValue(value: String): AppEnv = values().firstOrNull { it.apiMode == value } ?: Dev
    }
}
