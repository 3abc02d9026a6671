/*
 * Keeps the logged-in LoginUserModel in memory and mirrors it as Gson JSON in a private
 * SharedPreferences file, loading it once when the object initialises. Mutators change fields of
 * currentUser and then call saveUser, and the class-count, student-code and profile updates also
 * post EventBus events. The token, refresh-token and mobile getters fall back to values stored by
 * LoginManager when the in-memory user lacks them. logout drops both the memory copy and the prefs
 * file.
 */
package com.liulishuo.kion.util.session

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.liulishuo.kion.KionApplicationContext
import com.liulishuo.kion.data.server.booster.BoosterExamCitiesResp
import com.liulishuo.kion.data.server.login.AuthenticationResultVo
import com.liulishuo.kion.data.server.login.LoginUserModel
import com.liulishuo.kion.data.server.login.ProfileWrapper
import com.liulishuo.kion.data.server.login.RussellUserInfoVo
import com.liulishuo.kion.data.server.login.StudentCode
import com.liulishuo.kion.data.server.login.toVo
import com.liulishuo.kion.util.StringFormatUtil
import com.liulishuo.kion.util.eventbus.eventmodel.Profile
import com.liulishuo.kion.util.eventbus.EventBusPoster
import com.liulishuo.russell.AuthenticationResult
import org.greenrobot.eventbus.EventBus

/**
 * 当前登录用户的会话单例
 *
 * ## 持久化
 *
 * 进程被杀后，首次 access 自动从 SharedPreferences 恢复（见 [loadUser]）。
 */
object UserSession {

  private const val PREFS_NAME = "user"
  private const val KEY_USER = "k_u"

  /**
   * null means logged out or not yet created. Most mutators then change nothing, and their
   * saveUser call writes nothing.
   */
  private var currentUser: LoginUserModel? = null

  /**
   * Runs on first access to the object, so KionApplicationContext.application must already be set
   * by then.
   */
  init {
    loadUser()
  }

  private fun loadUser(): LoginUserModel? {
    // Prefs are read only when nothing is in memory. loadUser is called only from init, so after
    // setUser(null) the stored user is not reloaded in this process.
    if (currentUser == null) {
      val s = getPrefs(KionApplicationContext.application).getString(KEY_USER, "")
      // An empty or missing entry leaves currentUser null. A present one is parsed by Gson, which
      // throws on malformed JSON.
      if (s.isNullOrEmpty().not()) {
        currentUser = Gson().fromJson(s, LoginUserModel::class.java)
      }
    }
    return currentUser
  }

  private fun saveUser() {
    // A null user is not written, so saving after logout leaves the cleared file empty.
    currentUser?.let {
      // apply() writes to disk asynchronously, unlike the blocking commit() in logout.
      getPrefs(KionApplicationContext.application).edit().putString(KEY_USER, Gson().toJson(it))
        .apply()
    }
  }

  private fun getPrefs(context: Context): SharedPreferences {
    return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
  }

  fun updateKlassCount(count: Int) {
    currentUser?.klassCount = count
    saveUser()
    // The event is posted even when currentUser is null and nothing changed.
    EventBus.getDefault().post(Profile.KclassCountChangeEvent())
  }

  /**
   * 写入 studentCode 并持久化
   *
   * 之后 post [Profile.StudentCodeChangeEvent]
   */
  fun updateStudentCode(studentCode: StudentCode) {
    currentUser?.studentCode = studentCode
    saveUser()
    EventBus.getDefault().post(Profile.StudentCodeChangeEvent())
  }

  fun setUser(user: LoginUserModel?) {
    // Memory only; the new value reaches prefs only when a later call runs saveUser.
    currentUser = user
  }
  // 加载认证资料
  fun updateAuthentication(authenticationResult: AuthenticationResult) {
    val authenticationResultVo = authenticationResult.toVo()
    // With no user loaded, the converted result is discarded and saveUser writes nothing.
    currentUser?.updateAuthentication(authenticationResultVo)
    saveUser()
  }

  fun getKionUniqueId(): String {
    return currentUser?.kionUniqueId ?: ""
  }

  fun getNickname(): String {
    return currentUser?.nick ?: ""
  }

  /**
   * currentUser 中没有 refreshToken 时从 SP 里的认证结果读取，
   * 在 currentUser 和 SP 都缺失时会 fallback 到空串。
   */
  fun getRefreshToken(): String {
    val refreshToken = currentUser?.refreshToken
    // An empty in-memory value counts as missing. For example, currentUser null and a stored
    // refreshToken "abc" returns "abc".
    return if (refreshToken.isNullOrEmpty()) {
      LoginManager.loadAuthenticationResult()?.refreshToken ?: ""
    } else {
      refreshToken ?: ""
    }
  }

  /**
   * currentUser 中没有 token 时从 SP 里的认证结果读取 accessToken，
   * 都缺失时返回空串。
   */
  fun getToken(): String {
    val token = currentUser?.token
    return if (token.isNullOrEmpty()) {
      LoginManager.loadAuthenticationResult()?.accessToken ?: ""
    } else {
      token ?: ""
    }
  }

  fun getUserId(): String {
    return currentUser?.userId ?: ""
  }

  fun getMobile(): String {
    // Falls back to the mobile saved by LoginManager.saveLoginMobile when the user has none.
    return if (currentUser?.mobile.isNullOrEmpty()) {
      LoginManager.getLoginMobile()
    } else {
      currentUser?.mobile ?: ""
    }
  }

  @SuppressLint("ApplySharedPref")
  fun logout(context: Context) {
    currentUser = null
    getPrefs(context).apply {
      // commit() blocks, so the file is already empty when LoginManager.logout goes on to clear
      // the authentication result.
      edit().clear().commit()  // 同步提交
    }
  }

  fun getMaskedMobile(): String? {
    return StringFormatUtil.stripCountryCode(getMobile())
  }

  fun getUser(): LoginUserModel? {
    return currentUser
  }

  fun getExamCityCode(): String? {
    val examCity = findExamCity()
    return examCity?.cityCode
  }

  // user info
  fun isLoggedIn(): Boolean {
    // Requires both a user object and a non-empty userId.
    return getUser() != null && getUserId().isNotEmpty()
  }

  fun isTokenExpired(): Boolean {
    val user = currentUser

    return if (user != null) {
      // getToken may take its token from storage, but expiry is still judged by the in-memory
      // user. An expiresInMillis equal to the current time already counts as expired.
      if (getToken().isEmpty() || user.expiresInMillis <= System.currentTimeMillis()) {
        true
      } else {
        false
      }
    } else {
      // Without an in-memory user only the stored result decides, and a missing result counts as
      // expired.
      val authenticationResult = LoginManager.loadAuthenticationResult()
      if (
          authenticationResult == null ||
          authenticationResult.accessToken.isEmpty() ||
          authenticationResult.expiresInMillis <= System.currentTimeMillis()
      ) {
        true
      } else {
        false
      }
    }
  }

  /**
   * 如果token距离超时小于24h
   */
  fun isTokenExpiringSoon(): Boolean {
    // Unlike isTokenExpired, a missing user yields false here.
    val user = currentUser ?: return false
    val timeout = user.expiresInMillis
    // 24 * 60 * 60 * 1000 = 86,400,000 ms. An already expired token gives a negative difference
    // and also returns true.
    return timeout - System.currentTimeMillis() < 24 * 60 * 60 * 1000L
  }

  fun shouldShowLearning(): Boolean {
    return currentUser?.showLearning ?: false
  }

  /**
   * 用获取到的用户资料更新当前用户并持久化，资料有变化时发出通知
   *
   * @return 更新后的最新用户
   */
  fun updateProfile(profileWrapper: ProfileWrapper): LoginUserModel? {
    // copy() snapshots the old values before mutation; comparing against the same mutated object
    // would never show a change. With no user, both sides are null and no event is posted.
    val lastUser = currentUser?.copy()
    currentUser?.updateProfileWrapper(profileWrapper)
    saveUser()

    // 检测用户 profile 的 from lastUser 变化
    if (lastUser != currentUser) {
      EventBusPoster.postLoginUserProfileChanged()
    }

    return currentUser
  }

  fun createUser(resultVO: AuthenticationResultVo, profileWrapper: ProfileWrapper): LoginUserModel {
    val userModel = LoginUserModel.build(resultVO, profileWrapper)
    // An existing user is kept, yet the freshly built userModel is still returned, so the result
    // can differ from getUser().
    if (currentUser == null) {
      currentUser = userModel
    }
    saveUser()

    return userModel
  }

  fun updateRussellUserInfo(russellUserInfoVo: RussellUserInfoVo): LoginUserModel? {
    currentUser?.updateRussellUserInfo(russellUserInfoVo)
    saveUser()
    return currentUser
  }

  /**
   * Searches the given response or, when it is null, the one read by
   * BoosterExamCitiesResp.getFromDefaultSP, and returns the first city in any group whose code
   * equals the user's examCityCode. It returns null when there is no user, no code or no match.
   */
  fun findExamCity(examCitiesResp: BoosterExamCitiesResp? = null): BoosterExamCitiesResp.DataResp.CityResp? {
    val user = currentUser ?: return null
    val examCityCode = user.examCityCode
    if (examCityCode.isNullOrEmpty()) return null
    val resp = examCitiesResp ?: BoosterExamCitiesResp.getFromDefaultSP()
    resp?.data?.forEach {
      it.cities.forEach {
        // This return leaves findExamCity itself from inside both forEach lambdas at the first
        // match.
        if (it.cityCode == examCityCode) return it
      }
    }
    return null
  }

  // Other screens read the values above as properties; the JVM names differ from the getters'.
  @get:JvmName("userIdValue") val userId: String get() = getUserId()

  @get:JvmName("userValue") val user: LoginUserModel? get() = getUser()

  /**
   * Each property calls its getter on every read, so the token and mobile fallbacks apply here
   * too.
   */
  @get:JvmName("tokenValue") val token: String get() = getToken()

  @get:JvmName("refreshTokenValue") val refreshToken: String get() = getRefreshToken()

  @get:JvmName("kionUniqueIdValue") val kionUniqueId: String get() = getKionUniqueId()

  @get:JvmName("examCityCodeValue") val examCityCode: String? get() = getExamCityCode()

  @get:JvmName("maskedMobileValue") val maskedMobile: String? get() = getMaskedMobile()

  @get:JvmName("mobileValue") val mobile: String get() = getMobile()
}
