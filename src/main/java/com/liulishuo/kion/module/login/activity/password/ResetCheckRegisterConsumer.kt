/*
 * Routes the reset-password flow after the registration check. For an existing user, it fetches
 * the login user model on the main thread, hides loading if that fetch fails, and finishes login.
 * Otherwise it opens nickname input.
 */
package com.liulishuo.kion.module.login.activity.password

import com.liulishuo.kion.data.server.login.CheckKionRegisterVo
import com.liulishuo.kion.module.login.activity.nickname.NicknameInputActivity
import com.liulishuo.kion.network.service.LoginRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

/**
 * activity is public because ResetHideLoadingConsumer and ResetLoginUserConsumer read it through
 * this consumer.
 */
class ResetCheckRegisterConsumer(val activity: ResetLoginPasswordActivity) : Consumer<CheckKionRegisterVo> {
  override fun accept(vo: CheckKionRegisterVo) {
    if (vo.isKionUser) {
      // The fetch is kept in the activity's compositeDisposable, not left as a loose subscription.
      activity.compositeDisposable.add(
        LoginRepository
          .getLoginUserModel()
          .observeOn(AndroidSchedulers.mainThread())
          .doOnError(ResetHideLoadingConsumer(this))
          .subscribe(ResetLoginUserConsumer(this))
      )
    } else {
      // 跳转到设置昵称界面
      NicknameInputActivity.launch(activity)
    }
  }
}
