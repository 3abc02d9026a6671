/*
 * Failures of QQ login; the malformed one keeps and prints the raw response.
 */
package com.liulishuo.russell.qq

class QQNotInstalledException : Exception("qq is not installed")

class QQMalformedResponseException(val resp: Any?) : Exception("qq returned unrecognizable response: $resp")

class TencentApiIsNotReadyException : Exception("tencent api is not ready")
