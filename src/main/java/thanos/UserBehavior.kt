/*
 * Defines the client analytics messages: user actions, page appear and disappear, app active and
 * background changes, page timing and app launch time. Each message is built from a map of named
 * values. Each nested Builder passes its message constructor to Message.Builder. Every setter
 * hands set a snake_case key spelled exactly like the setter, so those key strings are what the
 * built message carries.
 */
package thanos

class ClientActionEvent(values: Map<String, Any?>) : Message(values) {
    class Builder : Message.Builder<ClientActionEvent, Builder>(::ClientActionEvent) {
        fun action_timestamp_usec(v: Long?) = set("action_timestamp_usec", v)
        fun attributes(v: Map<String, String>?) = set("attributes", v)
        fun page_id(v: String?) = set("page_id", v)
        fun action_view_id(v: String?) = set("action_view_id", v)
    }
}

class ClientPageEvent(values: Map<String, Any?>) : Message(values) {
    /**
     * A page event carries one status. The appear and disappear times are separate keys.
     */
    enum class PageStatus { APPEAR, DISAPPEAR }

    class Builder : Message.Builder<ClientPageEvent, Builder>(::ClientPageEvent) {
        fun status(v: PageStatus?) = set("status", v)
        fun page_id(v: String?) = set("page_id", v)
        fun source_id(v: String?) = set("source_id", v)
        fun attributes(v: Map<String, String>?) = set("attributes", v)
        fun appear_timestamp_usec(v: Long?) = set("appear_timestamp_usec", v)
        fun disappear_timestamp_usec(v: Long?) = set("disappear_timestamp_usec", v)
    }
}

class ClientAppStateEvent(values: Map<String, Any?>) : Message(values) {
    /**
     * A single timestamp_usec goes with whichever of ACTIVE or BACKGROUND is set.
     */
    enum class EventType { ACTIVE, BACKGROUND }

    class Builder : Message.Builder<ClientAppStateEvent, Builder>(::ClientAppStateEvent) {
        fun event_type(v: EventType?) = set("event_type", v)
        fun timestamp_usec(v: Long?) = set("timestamp_usec", v)
    }
}

class ClientPagePerformance(values: Map<String, Any?>) : Message(values) {
    class Builder : Message.Builder<ClientPagePerformance, Builder>(::ClientPagePerformance) {
        fun page_id(v: String?) = set("page_id", v)
        fun page_create_timestamp_usec(v: Long?) = set("page_create_timestamp_usec", v)
        fun page_did_appear_timestamp_uesc(v: Long?) = set("page_did_appear_timestamp_uesc", v)
        fun page_finished_display_timestamp_usec(v: Long?) = set("page_finished_display_timestamp_usec", v)
        fun app_on_background(v: Boolean?) = set("app_on_background", v)
    }
}

class AppLaunchTime(values: Map<String, Any?>) : Message(values) {
    /**
     * COLD and HOT have their own duration keys, cold_launch_duration_usec and
     * hot_launch_duration_usec, next to the shared phase durations.
     */
    enum class LaunchType { COLD, HOT }

    class Builder : Message.Builder<AppLaunchTime, Builder>(::AppLaunchTime) {
        /**
         * Only type and launch_start_timestamp_usec can be read back from this builder before
         * build; every other field here is write-only.
         */
        val type: LaunchType? by m
        val launch_start_timestamp_usec: Long? by m
        fun type(v: LaunchType?) = set("type", v)
        fun launch_start_timestamp_usec(v: Long?) = set("launch_start_timestamp_usec", v)
        fun initialize_duration_usec(v: Long?) = set("initialize_duration_usec", v)
        fun create_duration_usec(v: Long?) = set("create_duration_usec", v)
        fun page_load_duration_usec(v: Long?) = set("page_load_duration_usec", v)
        fun cold_launch_duration_usec(v: Long?) = set("cold_launch_duration_usec", v)
        fun hot_launch_duration_usec(v: Long?) = set("hot_launch_duration_usec", v)
        fun page_id(v: String?) = set("page_id", v)
    }
}
