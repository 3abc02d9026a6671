package com.liulishuo.kion.data.server.booster.assignment

import java.io.Serializable

/**
 * 选择作答: the chosen option's index, -1 for none
 */
data class OptionAnswerReq(val index: Int) : Serializable
