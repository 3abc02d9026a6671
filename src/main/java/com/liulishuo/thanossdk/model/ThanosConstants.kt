/*
 * Compile-time constants shared by the SDK: a cache size limit, integer status codes and a
 * WebSocket header name.
 */
package com.liulishuo.thanossdk.model

object ThanosConstants {

  /**
   * 100 * 1024 * 1024 = 104,857,600 bytes.
   */
  const val MAX_CACHE_BYTES = 100 * 1024 * 1024

  const val CODE_REPORT_START = 1000
  /**
   * Report codes count up from 1000 (stop 1001 through fail 1004), so the network codes continue
   * at 1005.
   */
  const val CODE_REPORT_STOP = CODE_REPORT_START + 1
  const val CODE_REPORT_RETRY = CODE_REPORT_START + 2
  const val CODE_REPORT_DONE = CODE_REPORT_START + 3
  const val CODE_REPORT_FAIL = CODE_REPORT_START + 4

  const val CODE_NETWORK_CHANGE = 1005
  const val CODE_NETWORK_ERROR = 1006
  const val CODE_NETWORK_TIMEOUT = 1007

  const val CODE_SESSION_START = 2000
  const val CODE_SESSION_END = CODE_SESSION_START + 1

  const val WEBSOCKET_KEY_HEADER = "Sec-WebSocket-Key"

}
