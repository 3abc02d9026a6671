/*
 * One word together with its integer score from per-word scoring.
 */
package com.liulishuo.kion.data.server.chunking

import java.io.Serializable

data class WordScoreResp(val score: Int, val word: String) : Serializable
