/*
 * Models the statuses a timer step can take. Each subclass fills the shared base fields and builds
 * its own TimeVo from its duration and message. Each of the three subclasses passes an empty
 * finishBlock.
 */
package com.liulishuo.kion.common.timemachine

sealed class TimeStatus(
    open val durationInMillis: Long,
    open val statusMsg: String,
    open val timeVo: TimeVo,
    open val startBlock: (TimeVo) -> Unit,
    open val finishBlock: (TimeVo) -> Unit
) {

    /**
     * CountDown is the only subclass that takes a caller-chosen duration, and its TimeVo is built
     * from that same duration and statusMsg.
     */
    class CountDown(
        durationInMillis: Long,
        override val statusMsg: String,
        override val startBlock: (TimeVo) -> Unit
    ) : TimeStatus(
        durationInMillis = durationInMillis,
        statusMsg = statusMsg,
        timeVo = TimeVo(durationInMillis = durationInMillis, statusMsg = statusMsg),
        startBlock = startBlock,
        finishBlock = {}
    )

    /**
     * Block fixes the duration at -1L, both in the base field and in its TimeVo.
     */
    class Block(
        override val statusMsg: String,
        startBlock: (TimeVo) -> Unit
    ) : TimeStatus(
        durationInMillis = -1L,
        statusMsg = statusMsg,
        timeVo = TimeVo(durationInMillis = -1L, statusMsg = statusMsg),
        startBlock = startBlock,
        finishBlock = {}
    )

    /**
     * NPCBlock is built exactly like Block; only its type differs.
     */
    class NPCBlock(
        override val statusMsg: String,
        startBlock: (TimeVo) -> Unit
    ) : TimeStatus(
        durationInMillis = -1L,
        statusMsg = statusMsg,
        timeVo = TimeVo(durationInMillis = -1L, statusMsg = statusMsg),
        startBlock = startBlock,
        finishBlock = {}
    )
}
