/*
 * Declares the Retrofit endpoints for login, profile, account deletion and eduyun binding, each
 * returning an RxJava Single. The paths start with a slash, so Retrofit resolves them against the
 * host root of whichever base URL the service was built with. The two Russell calls have no path
 * in their annotations. Instead they take a full @Url that defaults to the Russell base URL plus a
 * path constant from the companion.
 */
package com.liulishuo.kion.network.service

import com.liulishuo.kion.base.config.EnvResolver
import com.liulishuo.kion.data.server.BaseResp
import com.liulishuo.kion.data.server.login.CheckKionRegisterVo
import com.liulishuo.kion.data.server.login.CheckPrivacyPolicyVo
import com.liulishuo.kion.data.server.login.ProfileWrapper
import com.liulishuo.kion.data.server.login.RussellUserInfoVo
import com.liulishuo.kion.data.server.login.UpdateProfileRequest
import com.liulishuo.kion.data.server.login.eduyun.BindEduyunUserReq
import com.liulishuo.kion.data.server.login.eduyun.EduyunOauthInfoResp
import com.liulishuo.kion.data.server.login.eduyun.ReportEduyunReq
import com.liulishuo.kion.data.server.login.russell.request.RussellDeleteAccountRequest
import com.liulishuo.kion.data.server.login.russell.request.RussellSmsCodeRequest
import com.liulishuo.kion.data.server.login.russell.respond.RussellSmsDeleteAccountVo
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface LoginService {

    /**
     * The Int is substituted into the path segment, so a currentVersion of 3 requests
     * /api/v1/privacypolicy/3.
     */
    @GET("/api/v1/privacypolicy/{currentVersion}")
    fun checkPrivacyPolicy(@Path("currentVersion") currentVersion: Int): Single<CheckPrivacyPolicyVo>

    @GET("/api/v1/s/profile")
    fun getProfile(): Single<ProfileWrapper>

    @PUT("/api/v1/s/profile")
    fun updateProfile(@Body param: UpdateProfileRequest): Single<ProfileWrapper>

    @GET("/api/v1/kionuser/check")
    fun checkKionUser(): Single<CheckKionRegisterVo>

    /**
     * Returns the raw ResponseBody and leaves any parsing to the caller.
     */
    @DELETE("/api/v2/s/user")
    fun deleteKionAccount(): Single<ResponseBody>

    @POST
    fun deleteRussellAccount(@Url url: String = EnvResolver.getRussellUrl() + deleteUserPath, @Body request: RussellDeleteAccountRequest): Single<ResponseBody>

    @GET("/api/v1/s/russell/info")
    fun getRussellInfo(): Single<RussellUserInfoVo>

    /**
     * Passing a url replaces the default Russell address entirely, while omitting it targets the
     * initiate-auth path on the Russell host.
     */
    @POST
    fun getRussellSmsWithDeleteAccount(@Url url: String = EnvResolver.getRussellUrl() + initiateAuthPath, @Body request: RussellSmsCodeRequest): Single<RussellSmsDeleteAccountVo>

    //--------------------------------------------eduyun-----------------------------------------------------------//
    @GET("/user/v2/oauth/info/ticket")
    fun getEduyunOauthInfo(@Query("ticket") ticket: String, @Query("platform") platform: String = "ANDROID_STUDENT"): Single<BaseResp<EduyunOauthInfoResp>>

    /**
     *绑定eduyun用户
     */
    @POST("/user/v2/oauth/bind/eduyun")
    fun bindEduyunUser(@Body bindEduyunUserReq: BindEduyunUserReq): Single<BaseResp<Any>>

    /**
     * Callers that pass nothing send a default-constructed ReportEduyunReq as the body.
     */
    @POST("/user/v2/report/eduyun")
    fun reportEduyun(@Body reportEduyunReq: ReportEduyunReq = ReportEduyunReq()): Single<ResponseBody>


    companion object {
        //russell_api
        private const val deleteUserPath = "/api/v2/delete_user"
        private const val initiateAuthPath = "/api/v2/initiate_auth"
    }
}
