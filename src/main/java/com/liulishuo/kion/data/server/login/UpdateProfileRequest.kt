package com.liulishuo.kion.data.server.login

/**
 * 修改资料的请求: each kind changes one field
 */
sealed class UpdateProfileRequest {
    data class UpdateProfileNickname(val nick: String) : UpdateProfileRequest()

    data class UpdateProfileExamCityCode(val examCityCode: String) : UpdateProfileRequest()
}
