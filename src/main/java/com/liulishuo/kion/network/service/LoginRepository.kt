/*
 * Wraps the login-related Retrofit endpoints in RxJava Singles for the rest of the app. Each call
 * builds a fresh LoginService from ApiClient, then passes the server response through mapper or
 * caching functions and, for most calls, ErrorHandlers.errorHandler(). Profile writes go through
 * updateProfile2, whose ProfileCacheFunction stores the result in UserSession. updateExamCityCode
 * chains that write with a fresh profile read. The eduyun calls use the env service instead, and
 * either unwrap the BaseResp or hand it back as it came.
 */
package com.liulishuo.kion.network.service

import com.liulishuo.kion.data.server.BaseResp
import com.liulishuo.kion.data.server.login.CheckKionRegisterVo
import com.liulishuo.kion.data.server.login.CheckPrivacyPolicyVo
import com.liulishuo.kion.data.server.login.LoginUserModel
import com.liulishuo.kion.data.server.login.ProfileWrapper
import com.liulishuo.kion.data.server.login.RussellUserInfoVo
import com.liulishuo.kion.data.server.login.UpdateProfileRequest
import com.liulishuo.kion.data.server.login.eduyun.BindEduyunUserReq
import com.liulishuo.kion.data.server.login.eduyun.EduyunOauthInfoResp
import com.liulishuo.kion.data.server.login.russell.request.RussellSmsCodeRequest
import com.liulishuo.kion.data.server.login.russell.respond.RussellSmsDeleteAccountVo
import com.liulishuo.kion.network.ApiClient
import com.liulishuo.kion.network.error.ErrorHandlers
import com.liulishuo.kion.network.mapper.ResponseTransformers
import io.reactivex.Single
import okhttp3.ResponseBody

object LoginRepository {

    /**
     * Unlike most calls here, the result is not composed with ErrorHandlers.errorHandler(), so
     * errors reach the caller straight from the mapped Single.
     */
    fun checkPrivacyPolicy(currentVersion: Int): Single<CheckPrivacyPolicyVo> {
        return ApiClient.createSecondaryService(LoginService::class.java).checkPrivacyPolicy(currentVersion)
                .map(PrivacyPolicyCacheMapper)
    }

    /**
     * Reads the same profile endpoint as getProfile, but maps the response into a LoginUserModel
     * and then through LoginUserPrefetcher before the error handler is applied.
     */
    fun getLoginUserModel(): Single<LoginUserModel> {
        return ApiClient.createSecondaryService(LoginService::class.java)
                .getProfile()
                .map(LoginUserModelMapper)
                .map(LoginUserPrefetcher)
                .compose(ErrorHandlers.errorHandler())
    }

    /**
     * The DELETE request runs first, and only after it succeeds does flatMap switch to the Single
     * that DeleteAccountMapper builds. Null arguments become empty strings through orEmpty, so the
     * mapper is never given null.
     */
    fun deleteKionAccount(phoneNum: String? = "", smsCode: String? = "", userId: String? = ""): Single<ResponseBody> {
        return ApiClient.createSecondaryService(LoginService::class.java)
                .deleteKionAccount()
                .flatMap(DeleteAccountMapper(phoneNum.orEmpty(), smsCode.orEmpty(), userId.orEmpty()))
                .compose(ErrorHandlers.errorHandler())
    }

    fun getProfile(): Single<ProfileWrapper> {
        return ApiClient.createSecondaryService(LoginService::class.java)
                .getProfile()
                .map(ProfileCacheMapper)
                .compose(ErrorHandlers.errorHandler())
    }

    /**
     * 这个方法包含了存入缓存
     */
    fun updateProfile2(param: UpdateProfileRequest): Single<ProfileWrapper> {
        return ApiClient.createSecondaryService(LoginService::class.java)
                .updateProfile(param)
                .map(ProfileCacheFunction)
                .compose(ErrorHandlers.errorHandler())
    }

    fun checkKionUser(): Single<CheckKionRegisterVo> {
        return ApiClient.createSecondaryService(LoginService::class.java).checkKionUser().compose(ErrorHandlers.errorHandler())
    }

    fun getRussellInfo(): Single<RussellUserInfoVo> {
        return ApiClient.createSecondaryService(LoginService::class.java).getRussellInfo()
                .map(RussellUserInfoCacheMapper)
                .compose(ErrorHandlers.errorHandler())
    }

    /**
     * The profile returned by the PUT is discarded, because ProfileRefreshFunction issues a new
     * getProfile call. The caller therefore receives the freshly read profile after it has passed
     * through ProfileCacheMapper.
     */
    fun updateExamCityCode(cityCode: String): Single<ProfileWrapper> {
        return updateProfile2(UpdateProfileRequest(UpdateProfileRequest.UpdateProfileExamCityCode(cityCode)))
                .flatMap(ProfileRefreshFunction)
    }


    fun getRussellSmsWithDeleteAccount(mobile: String): Single<RussellSmsDeleteAccountVo> {
        return ApiClient.createSecondaryService(LoginService::class.java)
                .getRussellSmsWithDeleteAccount(request = RussellSmsCodeRequest.buildDeleteAccount(mobile))
                .compose(ErrorHandlers.errorHandler())
    }

    fun getEduyunOauthInfo(ticket: String): Single<EduyunOauthInfoResp> {
        return ApiClient.createEnvService(LoginService::class.java)
                .getEduyunOauthInfo(ticket)
                .compose(ResponseTransformers.unwrapTransformer())
    }

    /**
     * Returns the BaseResp as received, with no unwrapping and no error handler, so callers must
     * inspect it themselves.
     */
    fun bindEduyunUser(bindEduyunUserReq: BindEduyunUserReq): Single<BaseResp<Any>> {
        return ApiClient.createEnvService(LoginService::class.java).bindEduyunUser(bindEduyunUserReq)
    }
}
