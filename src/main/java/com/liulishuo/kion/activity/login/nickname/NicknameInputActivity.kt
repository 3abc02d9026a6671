/*
 * Lets the user submit a nickname: a profile update carrying only the nickname is sent, then the
 * logged-in user is fetched, and on success the class-code screen opens and this one closes. The
 * submit button stays disabled while the request runs.
 */
package com.liulishuo.kion.activity.login.nickname

import android.content.Context
import android.content.Intent
import com.liulishuo.kion.R
import com.liulishuo.kion.activity.login.JoinKlassCodeActivity
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.customview.ClearEditText
import com.liulishuo.kion.customview.common.CommonPressTextView
import com.liulishuo.kion.data.server.login.Profile
import com.liulishuo.kion.network.request.ProfileRequest
import com.liulishuo.kion.network.api.LoginApi
import com.liulishuo.kion.util.NicknameValidator
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Activity of input new nickname
 */
class NicknameInputActivity : BaseNicknameActivity() {

  companion object Companion {
    /**
     * Starts the activity with no extras, which matches parseIntent ignoring the intent.
     */
    fun launch(context: Context) {
      context.startActivity(Intent(context, NicknameInputActivity::class.java))
    }
  }

  override fun umsInitPage(): UmsPage? = UmsPage.PAGE_INPUT_NAME

  override val layoutResId: Int
    get() = R.layout.activity_nickname_input

  override fun parseIntent(intent: Intent) {}

  override fun initToolbar() {
    toolbar?.setLeftIconClick()
  }

  override fun initData() {}

  override fun onClickTvSubmit() {
    val etNickname = findViewById<ClearEditText>(R.id.etNickname)
    // Only the nickname field is set; the other three profile fields are null.
    val request = ProfileRequest(Profile(null, etNickname.text.toString(), null, null))
    val tvSubmit = findViewById<CommonPressTextView>(R.id.tvSubmit)
    // Disabled before subscribing so that taps during the request do not start another one;
    // doAfterTerminate re-enables it on both success and error.
    tvSubmit.isEnabled = false
    mCompositeDisposable.add(LoginApi.updateProfile(request)
      // after the profile is updated, fetch the latest logged-in user
      .flatMap { LoginApi.loginUserFetch() }
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .doAfterTerminate {
        val submitView = findViewById<CommonPressTextView>(R.id.tvSubmit)
        submitView.isEnabled = true
      }
      .subscribe {
        JoinKlassCodeActivity.launch(this, 0)
        finish()
      })
    // Runs right after subscribing, before the request finishes, and does not gate it: "1" if the
    // validator accepts the nickname, else "0".
    val isValid = if (NicknameValidator.isValid(etNickname.text.toString())) "1" else "0"
    action(UmsAction.CLICK_ENTER_KION, "result" to isValid)
  }

  /**
   * Empty override, so pressing back does nothing on this screen.
   */
  override fun onBackPressedSupport() {}
}
