package com.liulishuo.kion.util.eventbus.event

/**
 * Posted when the booster pack moves on to its next question.
 */
class ChunkingNextEvent
