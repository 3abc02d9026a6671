/*
 * Fill-in answer whose word list starts empty and can also be replaced whole.
 */
package com.liulishuo.kion.data.server.booster.assignment

import java.io.Serializable

/**
 * 填空作答: one word per hole, in hole order
 */
class WordHoleAnswerReq : Serializable {
    var words: MutableList<String> = mutableListOf()
}
