/*
 * Wraps one profile change in a field named profile. Because that field is typed Any, the compiler
 * does not limit what is passed in.
 */
package com.liulishuo.kion.data.server.login

/**
 * 修改资料的请求: the body wraps the one field that changes (one of the kinds below)
 */
data class UpdateProfileRequest(val profile: Any) {
    data class UpdateProfileNickname(val nick: String)

    data class UpdateProfileExamCityCode(val examCityCode: String)
}
