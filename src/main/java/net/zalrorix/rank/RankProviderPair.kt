/*
 * Links a score provider to the integer weight applied to its scores.
 */
package net.zalrorix.rank

data class RankProviderPair(val rankProvider: ScoreProvider, val weight: Int)
