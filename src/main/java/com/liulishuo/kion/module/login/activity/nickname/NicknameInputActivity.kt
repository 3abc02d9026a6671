package com.liulishuo.kion.module.login.activity.nickname

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.customview.ClearEditText
import com.liulishuo.kion.customview.common.CommonPressTextView
import com.liulishuo.kion.data.server.login.UpdateProfileRequest
import com.liulishuo.kion.network.service.LoginRepository
import com.liulishuo.kion.util.NameValidator
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NicknameInputActivity : BaseNicknameActivity() {
    companion object {

        fun launch(context: Context) {
            context.startActivity(Intent(context, NicknameInputActivity::class.java))
        }
    }


    /**
     * Submit is disabled before sending so a second tap cannot send another update; doFinally
     * turns it back on after success, error or disposal.
     */
    override fun onClickTvSubmit() {
        val updateProfileRequest: UpdateProfileRequest =
            UpdateProfileRequest.UpdateProfileNickname(findViewById<ClearEditText>(R.id.etNickname).text.toString())
        findViewById<CommonPressTextView>(R.id.tvSubmit).isEnabled = false
        compositeDisposable.add(
            LoginRepository
                .updateProfile2(updateProfileRequest)
                .flatMap(ProfileToUserMapper)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(SubmitReenableRunnable(this))
                .subscribe(NicknameSuccessConsumer(this))
        )
        // The tracked result is "1" only when the typed name passes NameValidator, else "0"; it is
        // recorded on every tap, before the request finishes.
        umsAction(
            UmsAction.CLICK_ENTER_KION, *arrayOf(
                "result" to (if (NameValidator.isValidName(findViewById<ClearEditText>(R.id.etNickname).text.toString()))
                    "1" else "0")))
    }

    override fun umsInitPage(): UmsPage? = UmsPage.PAGE_INPUT_NAME

    override fun parseIntent(intent: Intent, savedInstanceState: Bundle?) {
    }

    override val layoutResId: Int
        get() = R.layout.activity_nickname_input

    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.resetImmersionBar()
    }

    override fun initData() {
    }

    /**
     * Empty override, so the base back-press handling never runs on this page.
     */
    override fun onBackPressedSupport() {
    }
}
