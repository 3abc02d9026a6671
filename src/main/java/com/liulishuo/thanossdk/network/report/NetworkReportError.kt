/*
 * Two refusal reasons for a diagnosis report: busy, or asked too often.
 */
package com.liulishuo.thanossdk.network.report

/** Why a diagnosis report was not started. */
enum class NetworkReportError {
    BUSY,
    TOO_FREQUENTLY
}
