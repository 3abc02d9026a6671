package com.liulishuo.kion.util.eventbus.event

/**
 * Posted when the current booster question is to be practised again.
 */
class RepeatEvent
