/*
 * The profile plus account extras: a unique id, the class count, the student code and a learning
 * flag.
 */
package com.liulishuo.kion.data.server.login

data class ProfileWrapper(
    val profile: Profile?,
    val kionUniqueId: String?,
    val klassCount: Int,
    val studentCode: StudentCode?,
    val showLearning: Boolean
)
