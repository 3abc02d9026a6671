/*
 * Declares page appear and disappear callbacks that carry a time plus nullable activity and
 * fragment page and source ids; both bodies are empty, so an implementer overrides only the ones
 * it needs.
 */
package com.liulishuo.thanos.user.behavior

interface UserBehaviorInterface {
    fun pageWillAppear(
        time: Long,
        pageIdOfActivity: String?,
        pageIdOfFragment: String?,
        sourceIdOfActivity: String?,
        sourceIdOfFragment: String?
    ) {
    }

    fun pageWillDisappear(
        time: Long,
        pageIdOfActivity: String?,
        pageIdOfFragment: String?,
        sourceIdOfActivity: String?,
        sourceIdOfFragment: String?
    ) {
    }
}
