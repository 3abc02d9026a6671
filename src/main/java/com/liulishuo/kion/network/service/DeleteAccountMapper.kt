/*
 * Supplies the account-deletion step for a flatMap-style chain: apply ignores the incoming
 * response and returns a deleteRussellAccount Single built from the user id, token and reason
 * fixed at construction.
 */
package com.liulishuo.kion.network.service

import com.liulishuo.kion.data.server.login.russell.request.RussellDeleteAccountRequest
import com.liulishuo.kion.network.ApiClient
import io.reactivex.Single
import io.reactivex.functions.Function
import okhttp3.ResponseBody

class DeleteAccountMapper(
    private val userId: String,
    private val accessToken: String,
    private val deleteReason: String
) : Function<ResponseBody, Single<ResponseBody>> {
    override fun apply(t: ResponseBody): Single<ResponseBody> {
        return ApiClient.createSecondaryService(LoginService::class.java).deleteRussellAccount(
            request = RussellDeleteAccountRequest(
                userId, accessToken, deleteReason
            )
        )
    }
}
