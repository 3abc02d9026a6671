/*
 * Pairs each update strategy with its integer code: none, the user's choice, or forced.
 */
package com.liulishuo.kion.data.server.home

/**
 * 升级策略, matched against VersionCheckResponse.updateStrategy
 */
enum class UpdateStrategy(val value: Int) {
    NONE(0), USER_DETERMINED(1), FORCED(2)
}
