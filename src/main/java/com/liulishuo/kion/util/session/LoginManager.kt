/*
 * Ties login and logout to the reporting SDK wrappers and to SpStore storage. onLoginSuccess tags
 * BuglyReporter, UmsManager and ThanosManager with the user, records privacy consent, opens
 * HomeActivity and initialises KfSupport. logout flushes UMS, clears UserSession and the stored
 * authentication result, and resets Thanos user info. The authentication result is kept as JSON
 * under one SpStore key, and UserSession reads it back through loadAuthenticationResult as a token
 * fallback.
 */
package com.liulishuo.kion.util.session

import android.content.Context
import com.liulishuo.kion.KionApplicationContext
import com.liulishuo.kion.data.server.login.AuthenticationResultVo
import com.liulishuo.kion.data.server.login.LoginUserModel
import com.liulishuo.kion.data.server.login.toVo
import com.liulishuo.kion.module.home.activity.HomeActivity
import com.liulishuo.kion.util.PrivacyPolicyManager
import com.liulishuo.kion.util.sdk.bugly.BuglyReporter
import com.liulishuo.kion.util.sdk.kf5.KfSupport
import com.liulishuo.kion.util.sp.SPKeyEnum
import com.liulishuo.kion.util.sp.SpStore
import com.liulishuo.kion.util.thanos.ThanosManager
import com.liulishuo.kion.base.utils.ums.UmsManager
import com.liulishuo.russell.AuthenticationResult

/**
 * 登录模块统一入口
 */
object LoginManager {

  fun saveLoginMobile(mobile: String) {
    SpStore.putCommon(SPKeyEnum.LoginUserMobile, mobile)
  }

  /**
   * Persists neither the user model nor its tokens; those are stored separately, for example
   * through saveAuthenticationResult.
   */
  fun onLoginSuccess(context: Context, userModel: LoginUserModel) {

    // BUGLY_AUTO_UPDATE
    BuglyReporter.updateUserId(KionApplicationContext.application)

    // UMS: 更新 User ID
    UmsManager.setUserId(userModel.userId)

    // Thanos: 更新 user info
    ThanosManager.setCustomInfo(context, userModel.userId)

    // A successful login is recorded as agreement to the privacy policy.
    PrivacyPolicyManager.agreePrivacyPolicy()

    // switch home
    HomeActivity.start(context)

    // kf5 init;
    KfSupport.init(KionApplicationContext.application)
  }

  // 认证资料持久化
  fun saveAuthenticationResult(authenticationResult: AuthenticationResult): AuthenticationResultVo {
    // The result is converted to its Vo form once, so the same object is both serialised and
    // returned.
    val authenticationResultVo = authenticationResult.toVo()
    val authenticationResultString = authenticationResultVo.toJson()
    SpStore.putCommon(SPKeyEnum.AuthenticationResult, authenticationResultString)
    return authenticationResultVo
  }

  /**
   * Returns an empty string, never null, when no mobile has been saved.
   */
  fun getLoginMobile(): String {
    return SpStore.getCommon(SPKeyEnum.LoginUserMobile, "") ?: ""
  }

  fun logout(context: Context) {
    // BUGLY_AUTO_UPDATE
    BuglyReporter.updateUserId(KionApplicationContext.application)

    // 同步 UmsManager 数据
    UmsManager.flush()
    // UserSession.logout clears only its own prefs file and in-memory user. Without the following
    // clear, getToken could still fall back to the stored access token.
    UserSession.logout(context)
    // 在 UserSession 后面
    clearAuthenticationResult()
    // Thanos: 更新 user info
    ThanosManager.setCustomInfo(context, null)
  }

  // 读取持久化的认证资料
  fun loadAuthenticationResult(): AuthenticationResultVo? {
    // Returns null when the stored string is absent or fromJson yields no value.
    val authenticationResultString =
        SpStore.getCommon(SPKeyEnum.AuthenticationResult, "") ?: return null
    val authenticationResultVO =
        AuthenticationResultVo.fromJson(authenticationResultString) ?: return null
    return authenticationResultVO
  }

  fun clearAuthenticationResult() {
    SpStore.removeCommon(SPKeyEnum.AuthenticationResult)
  }
}
