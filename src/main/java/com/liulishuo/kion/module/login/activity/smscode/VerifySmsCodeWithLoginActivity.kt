/*
 * SMS-code login screen. start stores the SMS response under "arg0", and the lazy property reads
 * it back. initView shows the mobile number and wires resend. verifyCode turns the typed code into
 * an authentication, then a registration check, then a login result handled on the main thread.
 */
package com.liulishuo.kion.module.login.activity.smscode

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.network.error.ErrorHandlers
import com.liulishuo.russell.RespondSMSWithoutCode
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class VerifySmsCodeWithLoginActivity : BaseVerifySmsCodeActivity() {

  companion object {
    fun start(activity: Activity, response: RespondSMSWithoutCode) {
      val intent = Intent(activity, VerifySmsCodeWithLoginActivity::class.java)
      // This key must match the one read by respondSMSWithoutCode.
      intent.putExtra("arg0", response)
      activity.startActivity(intent)
    }
  }

  /**
   * Read once on first access; the cast throws if the extra is missing, since null cannot become
   * the non-null type, or if it holds another type.
   */
  val respondSMSWithoutCode: RespondSMSWithoutCode by lazy {
    intent.getParcelableExtra<Parcelable>("arg0") as RespondSMSWithoutCode
  }

  override fun initView(savedInstanceState: Bundle?) {
    super.initView(savedInstanceState)
    sentTipView().text = String.format("已发送至 %s", respondSMSWithoutCode.mobile)
    // Resend starts disabled, so its listener gets no clicks until something enables the view.
    resendView().isEnabled = false
    resendView().setOnClickListener(ResendSmsClickListener(this))
  }

  /**
   * The chain is subscribed on the io scheduler. Errors pass through ErrorHandlers.errorHandler
   * before the switch to the main thread, and LoginErrorConsumer and LoginResultConsumer then run
   * there. The subscription is held in compositeDisposable.
   */
  override fun verifyCode(code: String) {
    compositeDisposable.add(
      respondSMSWithoutCode().toSingle(code, this)
        .map(AuthResultPassthrough)
        .flatMap(RegisterCheckFunction)
        .subscribeOn(Schedulers.io())
        .compose(ErrorHandlers.errorHandler())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnError(LoginErrorConsumer(this))
        .subscribe(LoginResultConsumer(this)))
  }

  override fun umsInitPage(): UmsPage? = UmsPage.PAGE_VERIFICATION
}
