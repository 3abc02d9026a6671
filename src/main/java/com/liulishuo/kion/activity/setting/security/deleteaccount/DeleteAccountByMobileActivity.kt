/*
 * Shows the signed-in user's stored mobile number, formatted, and on tap requests an
 * account-deletion SMS code, then opens the code-entry screen with the response and that number.
 */
package com.liulishuo.kion.activity.setting.security.deleteaccount

import android.content.Context
import android.content.Intent
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.network.api.LoginApi
import com.liulishuo.kion.util.PhoneNumberFormatter
import com.liulishuo.kion.util.user.UserManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_get_sms_code.*

class DeleteAccountByMobileActivity : BaseActivity() {

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, DeleteAccountByMobileActivity::class.java))
        }
    }

    override fun umsInitPage(): UmsPage? = UmsPage.PAGE_DELETE_SEND_CODE

    override val layoutResId: Int
        get() = R.layout.activity_get_sms_code

    override fun initToolbar() {
        toolbarLayout?.showBackButton()
    }

    override fun initView() {
        tvTips.text = "为保障您的账号安全，申请注销前请完成身份验证。"
        // A missing number becomes an empty string, which is still shown and sent in the request.
        val mobile: String = UserManager.getMobileNumber() ?: ""
        tvMobile.text = PhoneNumberFormatter.format(mobile)
        tvCommit.setOnClickListener {
            // Disabling the button while the request runs stops repeated taps from sending
            // duplicate requests; doAfterTerminate re-enables it on the main thread after success
            // or error.
            tvCommit.isEnabled = false
            LoginApi.getDeleteAccountSmsCode(mobile)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doAfterTerminate {
                        tvCommit.isEnabled = true
                    }
                    .subscribe(Consumer {
                        // it is the value the SMS-code call emits, passed on with the same mobile
                        // number.
                        VerifySmsCodeDeleteAccountActivity.launch(this, it, mobile)
                    })
            // Logged on every tap, before the request finishes and whatever its result.
            umsAction(UmsAction.GET_SMS_CODE)
        }
    }

    override fun onNavigationClick() {
        super.onNavigationClick()
        umsAction(UmsAction.CLICK_BACK_BUTTON)
    }

}
