package com.liulishuo.kion.module.setting.activity

/** The network check of one host: what its name resolved to and how each address answered. */
data class TraceItem(val host: String, val ipResults: List<IpResult>)

/**
 * One resolved address: [dnsTimeInMs] the lookup time, [connectTimeInMs] the connect time (-1 when
 * the connect failed) and [traceRoute] the traceroute output taken after a failed connect.
 */
data class IpResult(val ip: String?, val dnsTimeInMs: Long, val connectTimeInMs: Long, val traceRoute: String?)
