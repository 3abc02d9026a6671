/*
 * Declares map-backed message types for network telemetry: HTTP transaction timings, WebSocket
 * sessions, and diagnosis reports built from DNS, ping and traceroute results. Each type passes
 * its Map<String, Any?> to Message and reads typed values from fields by property name. Its nested
 * Builder is given the type's map constructor and collects entries in m, either through set(key,
 * v) functions or through properties delegated to m. Because delegation uses the property name as
 * the key, a builder property and a function of the same name address the same entry. Messages
 * nest: NetworkMetrics lists transactions whose request and response carry a CommonSize, and
 * NetworkDiagnosisReport holds device info plus lists of DNS, ping and traceroute reports.
 */
package thanos


class NetworkMetrics(values: Map<String, Any?>) : Message(values) {
    /**
     * The list is read with an as? cast, so a missing key or a non-List value gives an empty list;
     * the element type is not checked until an element is used.
     */
    @Suppress("UNCHECKED_CAST") val network_transaction_metrics: List<NetworkTransactionMetrics> get() = fields["network_transaction_metrics"] as? List<NetworkTransactionMetrics> ?: emptyList()
    val app_on_background: Boolean? by fields
    val request_start_timestamp_usec: Long? by fields
    val request_end_timestamp_usec: Long? by fields
    class Builder : Message.Builder<NetworkMetrics, Builder>(::NetworkMetrics) {
        /**
         * The getter and setter use the same "network_transaction_metrics" key, so a list assigned
         * here is stored under the key that NetworkMetrics reads.
         */
        var network_transaction_metrics: MutableList<NetworkTransactionMetrics>
            get() = list("network_transaction_metrics")
            set(v) { m["network_transaction_metrics"] = v }
        fun app_on_background(v: Boolean?) = set("app_on_background", v)
        /**
         * NetworkMetrics declares no typed reader for redirect_count, so the value can only be
         * read through fields by key.
         */
        fun redirect_count(v: Int?) = set("redirect_count", v)
        fun request_start_timestamp_usec(v: Long?) = set("request_start_timestamp_usec", v)
        fun request_end_timestamp_usec(v: Long?) = set("request_end_timestamp_usec", v)
    }
}

/**
 * Timing comes in start/end pairs in microseconds, and each phase lasts end minus start. For
 * example, a DNS start of 1_000_000 and a DNS end of 1_012_500 give 12_500 µs, which is 12.5 ms.
 */
class NetworkTransactionMetrics(values: Map<String, Any?>) : Message(values) {
    val request: NetworkTransactionMetricsRequest? by fields
    val fetch_start_timestamp_usec: Long? by fields
    val dns_start_lookup_timestamp_usec: Long? by fields
    val dns_end_lookup_timestamp_usec: Long? by fields
    val tcp_start_timestamp_usec: Long? by fields
    val tcp_end_timestamp_usec: Long? by fields
    val tls_start_timestamp_usec: Long? by fields
    val tls_end_timestamp_usec: Long? by fields
    val request_start_timestamp_usec: Long? by fields
    val request_end_timestamp_usec: Long? by fields
    val response_start_timestamp_usec: Long? by fields
    val response_end_timestamp_usec: Long? by fields
    class Builder : Message.Builder<NetworkTransactionMetrics, Builder>(::NetworkTransactionMetrics) {
        fun request(v: NetworkTransactionMetricsRequest?) = set("request", v)
        /**
         * The response, connection reuse, proxy and protocol name entries are set by key here but
         * have no typed property on NetworkTransactionMetrics.
         */
        fun response(v: NetworkTransactionMetricsResponse?) = set("response", v)
        fun is_reused_connection(v: Boolean?) = set("is_reused_connection", v)
        fun is_proxy_connection(v: Boolean?) = set("is_proxy_connection", v)
        fun network_protocol_name(v: String?) = set("network_protocol_name", v)
        fun fetch_start_timestamp_usec(v: Long?) = set("fetch_start_timestamp_usec", v)
        fun dns_start_lookup_timestamp_usec(v: Long?) = set("dns_start_lookup_timestamp_usec", v)
        fun dns_end_lookup_timestamp_usec(v: Long?) = set("dns_end_lookup_timestamp_usec", v)
        fun tcp_start_timestamp_usec(v: Long?) = set("tcp_start_timestamp_usec", v)
        fun tcp_end_timestamp_usec(v: Long?) = set("tcp_end_timestamp_usec", v)
        fun tls_start_timestamp_usec(v: Long?) = set("tls_start_timestamp_usec", v)
        fun tls_end_timestamp_usec(v: Long?) = set("tls_end_timestamp_usec", v)
        fun request_start_timestamp_usec(v: Long?) = set("request_start_timestamp_usec", v)
        fun request_end_timestamp_usec(v: Long?) = set("request_end_timestamp_usec", v)
        fun response_start_timestamp_usec(v: Long?) = set("response_start_timestamp_usec", v)
        fun response_end_timestamp_usec(v: Long?) = set("response_end_timestamp_usec", v)
    }
}

class NetworkTransactionMetricsRequest(values: Map<String, Any?>) : Message(values) {
    val url: String? by fields
    /**
     * Each state carries an explicit integer. fromValue scans values() and returns null when
     * nothing matches: fromValue(2) is WWAN and fromValue(5) is null.
     */
    enum class NetworkState(val value: Int) {
        NOT_REACHABLE(0), WIFI(1), WWAN(2);
        companion object { fun fromValue(value: Int) = values().firstOrNull { it.value == value } }
    }
    class Builder : Message.Builder<NetworkTransactionMetricsRequest, Builder>(::NetworkTransactionMetricsRequest) {
        fun url(v: String?) = set("url", v)
        fun ip(v: String?) = set("ip", v)
        fun common_size(v: NetworkTransactionMetricsCommonSize?) = set("common_size", v)
        fun network_operator(v: String?) = set("network_operator", v)
        /**
         * The enum constant itself is stored, not its integer value.
         */
        fun network_state(v: NetworkState?) = set("network_state", v)
        fun radio_access_technology(v: String?) = set("radio_access_technology", v)
    }
}

class NetworkTransactionMetricsResponse(values: Map<String, Any?>) : Message(values) {
    enum class ErrorType { NONE, NETWORK, HTTP, CANCEL }
    class Builder : Message.Builder<NetworkTransactionMetricsResponse, Builder>(::NetworkTransactionMetricsResponse) {
        fun common_size(v: NetworkTransactionMetricsCommonSize?) = set("common_size", v)
        /**
         * This property reads and writes the same "error_type" entry that error_type(v) sets, so
         * either form can be used.
         */
        var error_type: ErrorType? by m
        fun error_type(v: ErrorType?) = set("error_type", v)
        fun error_code(v: String?) = set("error_code", v)
        fun status_code(v: Int?) = set("status_code", v)
        fun x_b3_trace_id(v: String?) = set("x_b3_trace_id", v)
    }
}

/**
 * The three lengths are separate entries. Nothing here derives total_length from the other two, so
 * a header of 300 and a body of 1200 need total_length(1500) set explicitly.
 */
class NetworkTransactionMetricsCommonSize(values: Map<String, Any?>) : Message(values) {
    class Builder : Message.Builder<NetworkTransactionMetricsCommonSize, Builder>(::NetworkTransactionMetricsCommonSize) {
        var header_length: Long? by m
        fun header_length(v: Long?) = set("header_length", v)
        var body_length: Long? by m
        fun body_length(v: Long?) = set("body_length", v)
        var total_length: Long? by m
        fun total_length(v: Long?) = set("total_length", v)
    }
}

class WebSocketMetrics(values: Map<String, Any?>) : Message(values) {
    /**
     * Unlike the HTTP response's ErrorType, this one has WEB_SOCKET in place of HTTP.
     */
    enum class ErrorType { NONE, NETWORK, WEB_SOCKET, CANCEL }
    /**
     * This NetworkState has no integer value and no fromValue, unlike the other two NetworkState
     * enums.
     */
    enum class NetworkState { NOT_REACHABLE, WIFI, WWAN }
    class Builder : Message.Builder<WebSocketMetrics, Builder>(::WebSocketMetrics) {
        var url: String? by m
        fun url(v: String?) = set("url", v)
        var ip: String? by m
        fun ip(v: String?) = set("ip", v)
        /**
         * Holds a nested WebSocketHandshake message with the handshake's response code and its TCP
         * and TLS timing.
         */
        var shake_hands: WebSocketHandshake? by m
        fun shake_hands(v: WebSocketHandshake?) = set("shake_hands", v)
        var is_proxy_connection: Boolean? by m
        fun is_proxy_connection(v: Boolean?) = set("is_proxy_connection", v)
        var error_code: String? by m
        fun error_code(v: String?) = set("error_code", v)
        var error_type: ErrorType? by m
        fun error_type(v: ErrorType?) = set("error_type", v)
        var close_timestamp_usec: Long? by m
        fun close_timestamp_usec(v: Long?) = set("close_timestamp_usec", v)
        /**
         * The map is keyed by Int, and it has only a delegated property, so it is assigned as a
         * whole map.
         */
        var transaction: Map<Int,WebSocketTransactionMetrics>? by m
        /**
         * These three entries can only be set by assignment, because no set function exists for
         * them.
         */
        var network_state: NetworkState? by m
        var network_operator: String? by m
        var radio_access_technology: String? by m
    }
}

class WebSocketHandshake(values: Map<String, Any?>) : Message(values) {
    class Builder : Message.Builder<WebSocketHandshake, Builder>(::WebSocketHandshake) {
        /**
         * Every handshake entry is a delegated property, so values are given by assignment, for
         * example response_code = 101L.
         */
        var response_code: Long? by m
        var start_timestamp_usec: Long? by m
        var end_timestamp_usec: Long? by m
        var tcp_start_timestamp_usec: Long? by m
        var tcp_end_timestamp_usec: Long? by m
        var tls_start_timestamp_usec: Long? by m
        var tls_end_timestamp_usec: Long? by m
    }
}

class WebSocketTransactionMetrics(values: Map<String, Any?>) : Message(values) {
    class Builder : Message.Builder<WebSocketTransactionMetrics, Builder>(::WebSocketTransactionMetrics) {
        /**
         * Send and receive totals are stored exactly as given; this builder does not accumulate
         * bytes across calls.
         */
        var send_end_timestamp_usec: Long? by m
        fun send_end_timestamp_usec(v: Long?) = set("send_end_timestamp_usec", v)
        var total_send_bytes_length: Long? by m
        fun total_send_bytes_length(v: Long?) = set("total_send_bytes_length", v)
        var receive_end_timestamp_usec: Long? by m
        fun receive_end_timestamp_usec(v: Long?) = set("receive_end_timestamp_usec", v)
        var total_receive_bytes_length: Long? by m
        fun total_receive_bytes_length(v: Long?) = set("total_receive_bytes_length", v)
    }
}

class NetworkDiagnosisReport(values: Map<String, Any?>) : Message(values) {
    class Builder : Message.Builder<NetworkDiagnosisReport, Builder>(::NetworkDiagnosisReport) {
        var device_network_info: DeviceNetworkInfo? by m
        fun device_network_info(v: DeviceNetworkInfo?) = set("device_network_info", v)
        /**
         * Each list has its own key, even where element types repeat. NetworkPingReport appears
         * under three keys and NetworkDNSReport under three, and the lists never share entries.
         */
        var network_dns_reports: MutableList<NetworkDNSReport>
            get() = list("network_dns_reports")
            set(v) { m["network_dns_reports"] = v }
        var network_ping_reports: MutableList<NetworkPingReport>
            get() = list("network_ping_reports")
            set(v) { m["network_ping_reports"] = v }
        var network_traceroute_reports: MutableList<NetworkTraceRouteReport>
            get() = list("network_traceroute_reports")
            set(v) { m["network_traceroute_reports"] = v }
        var ping_reports: MutableList<NetworkPingReport>
            get() = list("ping_reports")
            set(v) { m["ping_reports"] = v }
        var trace_route_reports: MutableList<NetworkTraceRouteReport>
            get() = list("trace_route_reports")
            set(v) { m["trace_route_reports"] = v }
        var tcp_ping_reports: MutableList<NetworkPingReport>
            get() = list("tcp_ping_reports")
            set(v) { m["tcp_ping_reports"] = v }
        var local_dns_reports: MutableList<NetworkDNSReport>
            get() = list("local_dns_reports")
            set(v) { m["local_dns_reports"] = v }
        var http_dns_reports: MutableList<NetworkDNSReport>
            get() = list("http_dns_reports")
            set(v) { m["http_dns_reports"] = v }
    }
}

class NetworkDNSReport(values: Map<String, Any?>) : Message(values) {
    /**
     * dns_type tells whether a report came from the local resolver (LOCAL) or from an HTTP DNS
     * service (HTTP); the HTTP case can also set http_dns_service_address.
     */
    enum class DNSType { LOCAL, HTTP }
    class Builder : Message.Builder<NetworkDNSReport, Builder>(::NetworkDNSReport) {
        var domain: String? by m
        fun domain(v: String?) = set("domain", v)
        /**
         * ips holds every address resolved for the domain, and it is stored under one key like the
         * other list properties.
         */
        var ips: MutableList<String>
            get() = list("ips")
            set(v) { m["ips"] = v }
        var dns_type: DNSType? by m
        fun dns_type(v: DNSType?) = set("dns_type", v)
        var http_dns_service_address: String? by m
        fun http_dns_service_address(v: String?) = set("http_dns_service_address", v)
    }
}

class NetworkPingReport(values: Map<String, Any?>) : Message(values) {
    class PingRecord(values: Map<String, Any?>) : Message(values) {
        /** A reply line read from ping's output. */
        constructor(is_finished: Boolean?, error_code: String?, bytes_length: Int?, icmp_seq: Int?, ttl: Int?, time_usec: Long?) : this(
            mapOf("is_finished" to is_finished, "error_code" to error_code, "bytes_length" to bytes_length,
                "icmp_seq" to icmp_seq, "ttl" to ttl, "time_usec" to time_usec))
        /**
         * The six-argument constructor always puts all six keys into the map, nulls included. For
         * example, PingRecord(false, null, 64, 3, 54, 12_000L) gives icmp_seq 3 and time_usec
         * 12000.
         */
        val icmp_seq: Int? by fields
        class Builder : Message.Builder<PingRecord, Builder>(::PingRecord) {
            var is_finished: Boolean? by m
            fun is_finished(v: Boolean?) = set("is_finished", v)
            var time_usec: Long? by m
            fun time_usec(v: Long?) = set("time_usec", v)
            var error_code: String? by m
            fun error_code(v: String?) = set("error_code", v)
            var icmp_seq: Int? by m
            fun icmp_seq(v: Int?) = set("icmp_seq", v)
            /**
             * bytes_length and ttl are set only by assignment, because there are no set functions
             * for them.
             */
            var bytes_length: Int? by m
            var ttl: Int? by m
        }
    }
    class Builder : Message.Builder<NetworkPingReport, Builder>(::NetworkPingReport) {
        var original_address: String? by m
        fun original_address(v: String?) = set("original_address", v)
        var ip_address: String? by m
        fun ip_address(v: String?) = set("ip_address", v)
        var port: Int? by m
        fun port(v: Int?) = set("port", v)
        var send_bytes_length: Int? by m
        fun send_bytes_length(v: Int?) = set("send_bytes_length", v)
        /**
         * Each ping report's records list holds one PingRecord per reply or error line.
         */
        var records: MutableList<NetworkPingReport.PingRecord>
            get() = list("records")
            set(v) { m["records"] = v }
    }
}

/**
 * A traceroute has three levels: the report lists hops, each hop lists its probe records, and each
 * probe record holds its own result.
 */
class NetworkTraceRouteReport(values: Map<String, Any?>) : Message(values) {
    class TraceRouteHopRecord(values: Map<String, Any?>) : Message(values) {
        class Builder : Message.Builder<TraceRouteHopRecord, Builder>(::TraceRouteHopRecord) {
            var records: MutableList<NetworkTraceRouteReport.TraceRouteRecord>
                get() = list("records")
                set(v) { m["records"] = v }
        }
    }
    class TraceRouteRecord(values: Map<String, Any?>) : Message(values) {
        class Builder : Message.Builder<TraceRouteRecord, Builder>(::TraceRouteRecord) {
            var is_finished: Boolean? by m
            fun is_finished(v: Boolean?) = set("is_finished", v)
            /**
             * rout_ip_address and error_code are set by key only; only is_finished and
             * duration_usec also exist as properties.
             */
            fun rout_ip_address(v: String?) = set("rout_ip_address", v)
            fun error_code(v: String?) = set("error_code", v)
            var duration_usec: Long? by m
        }
    }
    class Builder : Message.Builder<NetworkTraceRouteReport, Builder>(::NetworkTraceRouteReport) {
        var original_address: String? by m
        fun original_address(v: String?) = set("original_address", v)
        var ip_address: String? by m
        fun ip_address(v: String?) = set("ip_address", v)
        var packet_bytes_length: Int? by m
        fun packet_bytes_length(v: Int?) = set("packet_bytes_length", v)
        var packet_count: Int? by m
        fun packet_count(v: Int?) = set("packet_count", v)
        var max_hop_count: Int? by m
        fun max_hop_count(v: Int?) = set("max_hop_count", v)
        /**
         * Hop records are stored in order of insertion into this list.
         */
        var records: MutableList<NetworkTraceRouteReport.TraceRouteHopRecord>
            get() = list("records")
            set(v) { m["records"] = v }
    }
}

class DeviceNetworkInfo(values: Map<String, Any?>) : Message(values) {
    /**
     * This enum has the same constants and integers as the request's NetworkState but is a
     * separate type, so values of one can't be passed where the other is expected.
     */
    enum class NetworkState(val value: Int) {
        NOT_REACHABLE(0), WIFI(1), WWAN(2);
        companion object { fun fromValue(value: Int) = values().firstOrNull { it.value == value } }
    }
    class Builder : Message.Builder<DeviceNetworkInfo, Builder>(::DeviceNetworkInfo) {
        var state: NetworkState? by m
        fun state(v: NetworkState?) = set("state", v)
        var carrier_name: String? by m
        fun carrier_name(v: String?) = set("carrier_name", v)
        var mobile_country_code: String? by m
        fun mobile_country_code(v: String?) = set("mobile_country_code", v)
        var mobile_network_code: String? by m
        fun mobile_network_code(v: String?) = set("mobile_network_code", v)
        var iso_country_code: String? by m
        fun iso_country_code(v: String?) = set("iso_country_code", v)
        var radio_access_technology: String? by m
        fun radio_access_technology(v: String?) = set("radio_access_technology", v)
        var use_vpn: Boolean? by m
        /**
         * getOrPut stores an empty LinkedHashMap on the first read, so later reads return that
         * same map and keep insertion order. If a non-map value is already stored under
         * "ip_config", the hard cast throws.
         */
        @Suppress("UNCHECKED_CAST") val ip_config: MutableMap<String,String> get() = m.getOrPut("ip_config") { LinkedHashMap<String,String>() } as MutableMap<String,String>
    }
}
