/*
 * Declaration order fixes each ordinal, so reordering changes what is sent.
 */
package com.liulishuo.kion.data.server.booster

/**
 * 解锁提分的场景值; the share url carries the ordinal
 */
enum class ShsebpUnlockScenarioEnum {
    LEARNING_CENTER, SIMULATION_TEST
}
