/*
 * Event carrying one flag, allQuestionsDone, and compared by value.
 */
package com.liulishuo.kion.util.eventbus.eventmodel

data class BoosterRefreshEvent(val allQuestionsDone: Boolean)
