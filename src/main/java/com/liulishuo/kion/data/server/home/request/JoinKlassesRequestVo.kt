/*
 * Request to join a class, carrying the class's invitation code.
 */
package com.liulishuo.kion.data.server.home.request

data class JoinKlassesRequestVo(val invitationCode: String)
