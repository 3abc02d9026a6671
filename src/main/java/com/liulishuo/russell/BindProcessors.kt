/*
 * Wires up the mobile and email bind processors, each around a table built from its code request,
 * and supplies a mapper from a bind target and final input to request params.
 */
package com.liulishuo.russell

import android.content.Context

val mobileProcessor: Processor<BindMobile, BindMobileSession> =
    MobileBindProcessor(MobileCodeRequest(RequestVerificationCode).toTable())

val emailProcessor: Processor<BindEmail, BindEmailSession> =
    EmailBindProcessor(EmailCodeRequest(RequestVerificationCode).toTable())

internal fun createParamsMapper(
    authContext: AuthContext
): BindFinal.Target.(BindFinal, Context) -> BindFinal.Params {
    // The receiver picks the branch; both fill code, session, token and device id the same way and
    // differ only in the mobile or email field.
    return { input: BindFinal, android: Context ->
        when (this) {
            is BindFinal.Target.Mobile -> BindFinal.Params.Mobile(
                mobile,
                input.code,
                authContext.clientPlatform,
                input.session,
                input.token,
                authContext.getDeviceId(android),
                authContext.poolId
            )
            is BindFinal.Target.Email -> BindFinal.Params.Email(
                email,
                input.code,
                authContext.clientPlatform,
                input.session,
                input.token,
                authContext.getDeviceId(android),
                authContext.poolId
            )
        }
    }
}
