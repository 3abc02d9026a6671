/*
 * Lets a user set a new password after a reset flow, reusing the base password screen's layout and
 * input. launch puts a ResetWithoutPassword and a mobile number into the intent, and parseIntent
 * reads them back. commitPassword runs that reset with the typed password; on success it stores
 * the returned auth result and opens the settings screen.
 */
package com.liulishuo.kion.activity.setting.changepwd

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.liulishuo.kion.ResourceIds
import com.liulishuo.kion.activity.login.password.BaseSetLoginPasswordActivity
import com.liulishuo.kion.activity.setting.SettingActivity
import com.liulishuo.kion.network.error.ErrorHandler
import com.liulishuo.kion.util.ToastUtil
import com.liulishuo.kion.util.user.UserManager
import com.liulishuo.russell.ResetWithoutPassword
import io.reactivex.android.schedulers.AndroidSchedulers

class SettingNewPwdActivity : BaseSetLoginPasswordActivity() {

    /**
     * Nullable because the parcelable extra may be absent; in that case commitPassword only
     * disables the submit button.
     */
    private var resetWithoutPassword : ResetWithoutPassword? = null
    private lateinit var mobile : String

    companion object {
        private const val KEY_RESPOND_SMS_WITHOUT_CODE = "key_respond_sms_without_code"
        private const val KEY_MOBILE = "key_mobile"

        fun launch(context: Context, respondSMSWithoutCode: ResetWithoutPassword, mobile: String) {
            val intent = Intent(context, SettingNewPwdActivity::class.java)
            intent.putExtra(KEY_RESPOND_SMS_WITHOUT_CODE, respondSMSWithoutCode)
            intent.putExtra(KEY_MOBILE, mobile)
            context.startActivity(intent)
        }
    }

    override fun parseIntent(intent: Intent) {
        resetWithoutPassword = intent.getParcelableExtra(KEY_RESPOND_SMS_WITHOUT_CODE)
        mobile = intent.getStringExtra(KEY_MOBILE) ?: ""
    }

    override fun initToolbar() {
        // The icon is both hidden and disabled so it neither shows nor takes taps.
        getIvMoreFrame()?.let {
            it.hide()
            it.disable()
        }
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(ResourceIds.id.tvSettingPwdWay).text = "设置新密码"
        findViewById<TextView>(ResourceIds.id.tvSettingPwdTips).visibility = View.GONE
        tvNext2.text = "提交"
    }

    override fun commitPassword() {
        // Disabled first so repeated taps cannot start a second reset; it comes back only through
        // updateTvNextEnabled on error, since success leaves this screen.
        tvNext2.isEnabled = false
        resetWithoutPassword?.let {
            destroyed.add(
                it.invoke()
                    .processWithContext(etPassword2.text.toString(), this)
                    .compose(ErrorHandler.singleTransformer())
                    .observeOn(AndroidSchedulers.mainThread())
                    // Re-enable the submit button when the reset fails
                    .doOnError { updateTvNextEnabled() }
                    .subscribe {
                        ToastUtil.showToast("密码修改成功")
                        // The auth result from the reset is saved before settings opens.
                        UserManager.updateAuthResult(it)
                        SettingActivity.launch(this@SettingNewPwdActivity)
                    }
            )
        }
    }
}
