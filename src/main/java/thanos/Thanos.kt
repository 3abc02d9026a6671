/*
 * Defines the record envelope and the metadata every record carries: app and device identity, the
 * creation time and time zone offset, plus client log, error and custom metric messages. Only the
 * properties declared on a class can be read back; builders set the rest for encoding only.
 */
package thanos

import okio.ByteString

/**
 * os_type is encoded by name, so ANDROID appears as "ANDROID".
 */
enum class OSType { ANDROID }

/** The envelope of every record: the common properties and one encoded message by name. */
class Thanos(values: Map<String, Any?>) : Message(values) {
    class Builder : Message.Builder<Thanos, Builder>(::Thanos) {
        fun common_property(v: CommonProperty?) = set("common_property", v)
        fun message_name(v: String?) = set("message_name", v)
        /**
         * The bytes are written to the JSON as base64 text; message_name is a separate key that
         * the encoding does not link to them.
         */
        fun message_bytes(v: ByteString?) = set("message_bytes", v)
    }
}

class CommonProperty(values: Map<String, Any?>) : Message(values) {
    /**
     * Both readers are typed non-null, so they assume the builder set these keys.
     */
    val client_meta: ClientMeta by fields
    val tm_gmtoff: Int by fields

    enum class Platform { CLIENT }

    class Builder : Message.Builder<CommonProperty, Builder>(::CommonProperty) {
        fun client_meta(v: ClientMeta?) = set("client_meta", v)
        /**
         * uuid, platform and log_struct_created_timestamp_usec are set only through the builder;
         * CommonProperty has no property to read them back.
         */
        fun uuid(v: String?) = set("uuid", v)
        fun platform(v: Platform?) = set("platform", v)
        fun log_struct_created_timestamp_usec(v: Long?) = set("log_struct_created_timestamp_usec", v)
        fun tm_gmtoff(v: Int?) = set("tm_gmtoff", v)
    }
}

class ClientMeta(values: Map<String, Any?>) : Message(values) {
    val app_id: String by fields
    val device_id: String by fields
    val app_version: String by fields
    val os_type: OSType by fields
    val os_version: String by fields
    val device_model: String by fields
    val user_login: String by fields

    class Builder : Message.Builder<ClientMeta, Builder>(::ClientMeta) {
        fun user_login(v: String?) = set("user_login", v)
        fun app_id(v: String?) = set("app_id", v)
        fun app_version(v: String?) = set("app_version", v)
        fun device_id(v: String?) = set("device_id", v)
        fun os_type(v: OSType?) = set("os_type", v)
        fun device_model(v: String?) = set("device_model", v)
        fun os_version(v: String?) = set("os_version", v)
        fun user_logged(v: Boolean?) = set("user_logged", v)
    }
}

class ClientLog(values: Map<String, Any?>) : Message(values) {
    /** Levels by their number, as the callers pass them. */
    enum class LogLevel {
        /**
         * fromValue maps by position, not by a stored code, so reordering or inserting constants
         * changes every mapping.
         */
        UNKNOWN, VERBOSE, DEBUG, INFO, WARN, ERROR;

        companion object {
            /**
             * getOrNull returns null outside 0..5: fromValue(4) is WARN and fromValue(6) is null.
             */
            fun fromValue(value: Int): LogLevel? = values().getOrNull(value)
        }
    }

    class Builder : Message.Builder<ClientLog, Builder>(::ClientLog) {
        fun log_level(v: LogLevel?) = set("log_level", v)
        fun message_body(v: String?) = set("message_body", v)
        fun log_printed_timestamp_usec(v: Long?) = set("log_printed_timestamp_usec", v)
        fun pid(v: Long?) = set("pid", v)
        fun tid(v: Long?) = set("tid", v)
        fun is_main_thread(v: Boolean?) = set("is_main_thread", v)
        fun line(v: Int?) = set("line", v)
        fun tag(v: String?) = set("tag", v)
        fun filename(v: String?) = set("filename", v)
        fun func_name(v: String?) = set("func_name", v)
    }
}

class ClientError(values: Map<String, Any?>) : Message(values) {
    class Builder : Message.Builder<ClientError, Builder>(::ClientError) {
        fun domain(v: String?) = set("domain", v)
        fun code(v: Int?) = set("code", v)
        fun error_description(v: String?) = set("error_description", v)
    }
}

class ClientCustomPerformanceMetrics(values: Map<String, Any?>) : Message(values) {
    class Builder : Message.Builder<ClientCustomPerformanceMetrics, Builder>(::ClientCustomPerformanceMetrics) {
        fun domain(v: String?) = set("domain", v)
        fun action(v: String?) = set("action", v)
        fun value(v: Double?) = set("value", v)
        fun timestamp_usec(v: Long?) = set("timestamp_usec", v)
        /**
         * The map is stored as given and encodes as a nested JSON object of strings.
         */
        fun attributes(v: Map<String, String>?) = set("attributes", v)
    }
}
