/*
 * Describes the performance record of one WebView page load: network context, WebView init and
 * navigation timestamps, load outcome, URLs and errors. It also carries nested paint, resource and
 * navigation-timing metric messages. WebViewPagePerformance exposes read-only properties, and its
 * Builder exposes read-write properties of the same names and types. Code can fill a builder field
 * by field and then read those fields on the built message. Paint and resource entries are held as
 * lists in the builder, and the timing breakdown as one WebViewPerformanceTimingMetrics message.
 */
package thanos


class WebViewPagePerformance(values: Map<String, Any?>) : Message(values) {
    /**
     * Each read property mirrors a Builder property of the same name and type. paints, resources
     * and timing are set only through the Builder.
     */
    val network_state: NetworkState? by fields
    val network_operator: String? by fields
    val radio_access_technology: String? by fields
    val webview_kernel_description: String? by fields
    val init_timestamp_usec: Long? by fields
    val init_finished_timestamp_usec: Long? by fields
    val content_arriving_main_frame_timestamp_usec: Long? by fields
    val navigation_request_timestamp_usec: Long? by fields
    val navigation_complete_timestamp_usec: Long? by fields
    val has_init: Boolean? by fields
    val is_finished_load: Boolean? by fields
    val app_on_background: Boolean? by fields
    val originalUrl: String? by fields
    val redirectUrl: String? by fields
    val error_code: String? by fields
    val error_description: String? by fields
    /**
     * The network state is nullable, so callers must handle a message with no state.
     */
    enum class NetworkState { NOT_REACHABLE, WIFI, WWAN }
    class Builder : Message.Builder<WebViewPagePerformance, Builder>(::WebViewPagePerformance) {
        var network_state: NetworkState? by m
        var network_operator: String? by m
        var radio_access_technology: String? by m
        /**
         * The getter returns whatever list("paints") gives. The setter stores the given list under
         * the same key, replacing any earlier list.
         */
        var paints: MutableList<WebViewPerformancePaintMetrics>
            get() = list("paints")
            set(v) { m["paints"] = v }
        /**
         * Works the same way as paints, under the "resources" key.
         */
        var resources: MutableList<WebViewPerformanceResourceMetrics>
            get() = list("resources")
            set(v) { m["resources"] = v }
        /**
         * timing can be filled either by assigning this property or by calling the timing
         * function. Both forms use the "timing" key.
         */
        var timing: WebViewPerformanceTimingMetrics? by m
        fun timing(v: WebViewPerformanceTimingMetrics?) = set("timing", v)
        var webview_kernel_description: String? by m
        var init_timestamp_usec: Long? by m
        var init_finished_timestamp_usec: Long? by m
        var content_arriving_main_frame_timestamp_usec: Long? by m
        var navigation_request_timestamp_usec: Long? by m
        var navigation_complete_timestamp_usec: Long? by m
        var has_init: Boolean? by m
        var is_finished_load: Boolean? by m
        var app_on_background: Boolean? by m
        /**
         * A function form next to the property, like timing, so either style sets
         * app_on_background.
         */
        fun app_on_background(v: Boolean?) = set("app_on_background", v)
        var originalUrl: String? by m
        var redirectUrl: String? by m
        var error_code: String? by m
        var error_description: String? by m
    }
}

/**
 * One paint entry: name, entry type, start time and duration as Int. Unlike the page-level fields,
 * these key names carry no _usec suffix.
 */
class WebViewPerformancePaintMetrics(values: Map<String, Any?>) : Message(values) {
    class Builder : Message.Builder<WebViewPerformancePaintMetrics, Builder>(::WebViewPerformancePaintMetrics) {
        var name: String? by m
        var entry_type: String? by m
        var start_time: Int? by m
        var duration: Int? by m
    }
}

class WebViewPerformanceResourceMetrics(values: Map<String, Any?>) : Message(values) {
    /**
     * Tells whether a resource came from the system, the network or a cache.
     */
    enum class ResourceFromType { SYSTEM, NETWORK, CACHE }
    /**
     * Per-resource fields are Ints for the phases of a fetch (redirect, domain lookup, connect,
     * secure connection, request, response) plus transfer and body sizes.
     */
    class Builder : Message.Builder<WebViewPerformanceResourceMetrics, Builder>(::WebViewPerformanceResourceMetrics) {
        var from_type: ResourceFromType? by m
        var name: String? by m
        var entry_type: String? by m
        var start_time: Int? by m
        var duration: Int? by m
        var initiator_type: String? by m
        var next_hop_protocol: String? by m
        var worker_start: Int? by m
        var redirect_start: Int? by m
        var redirect_end: Int? by m
        var fetch_start: Int? by m
        var domain_loolup_start: Int? by m
        var domain_lookup_end: Int? by m
        var connect_start: Int? by m
        var conenct_end: Int? by m
        var secure_connection_start: Int? by m
        var request_start: Int? by m
        var response_start: Int? by m
        var response_end: Int? by m
        var transfer_size: Int? by m
        var encoded_body_size: Int? by m
        var decoded_body_size: Int? by m
    }
}

/**
 * Navigation timing of the main document as Long values. Most keys end in _timestamp_usec, but
 * unload_event_start and unload_event_end do not.
 */
class WebViewPerformanceTimingMetrics(values: Map<String, Any?>) : Message(values) {
    class Builder : Message.Builder<WebViewPerformanceTimingMetrics, Builder>(::WebViewPerformanceTimingMetrics) {
        var navigation_start_timestamp_usec: Long? by m
        var unload_event_start: Long? by m
        var unload_event_end: Long? by m
        var redirect_start_timestamp_usec: Long? by m
        var redirect_end_timestamp_usec: Long? by m
        var fetch_start_timestamp_usec: Long? by m
        var domain_lookup_start_timestamp_usec: Long? by m
        var domain_lookup_end_timestamp_usec: Long? by m
        var connect_start_timestamp_usec: Long? by m
        var connect_end_timestamp_usec: Long? by m
        var secure_connection_start_timestamp_usec: Long? by m
        var request_start_timestamp_usec: Long? by m
        var response_start_timestamp_usec: Long? by m
        var response_end_timestamp_usec: Long? by m
        var dom_loading_timestamp_usec: Long? by m
        var dom_interactive_timestamp_usec: Long? by m
        var dom_content_loaded_event_start_timestamp_usec: Long? by m
        var dom_content_loaded_event_end_timestamp_usec: Long? by m
        var dom_complete_timestamp_usec: Long? by m
        var load_event_start_timestamp_usec: Long? by m
        var load_event_end_timestamp_usec: Long? by m
    }
}
