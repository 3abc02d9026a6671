package com.liulishuo.kion.activity.setting.changepwd

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.liulishuo.kion.R
import com.liulishuo.kion.auth.AppAuthEnv
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.extension.click
import com.liulishuo.kion.network.error.ErrorHandler
import com.liulishuo.kion.util.ToastUtil
import com.liulishuo.kion.util.keyboard.KeyboardUtil
import com.liulishuo.kion.util.user.UserManager
import com.liulishuo.russell.AuthEnv
import com.liulishuo.russell.SetPassword
import com.liulishuo.russell.api.rxjava2.RxJava2Api
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlin.properties.Delegates
import kotlinx.android.synthetic.main.activity_change_pwd_by_old.*

class ChangePwdByOldActivity : BaseActivity(), AuthEnv by AppAuthEnv, RxJava2Api {

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, ChangePwdByOldActivity::class.java))
        }
    }

    override val layoutResId: Int
        get() = R.layout.activity_change_pwd_by_old

    override fun initToolbar() {
        getToolbarLayout()?.apply{
            showLeftBackBtn()
            setTitle("修改密码")
            addToLeftLayout()
        }
    }

    // Any change of validity re-evaluates whether the commit button is enabled
    var validOldPwd: Boolean by Delegates.observable(false) { _, _, _ ->
        updateCommitEnable()
    }

    var validNewPwd: Boolean by Delegates.observable(false) { _, _, _ ->
        updateCommitEnable()
    }

    override fun initView() {
        KeyboardUtil.setupTouchToHideKeyboard(containerLayout)

        ivOldPwdEyes.setOnClickListener {
            // The selected state of the eye icon decides whether the password is shown.
            ivOldPwdEyes.isSelected = !ivOldPwdEyes.isSelected
            KeyboardUtil.setPasswordVisible(etOldPwd, ivOldPwdEyes.isSelected)
        }

        etOldPwd.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The eye icon only appears once the field has text.
                ivOldPwdEyes.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
                // Elvis binds tighter than >=, so a null text counts as length 0. Seven characters
                // give false and eight give true.
                validOldPwd = s?.length ?: 0 >= 8
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        ivNewPwdEyes.setOnClickListener {
            ivNewPwdEyes.isSelected = !ivNewPwdEyes.isSelected
            KeyboardUtil.setPasswordVisible(etNewPwd, ivNewPwdEyes.isSelected)
        }

        etNewPwd.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                ivNewPwdEyes.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
                validNewPwd = s?.length ?: 0 >= 8
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        tvForgetPassword.click {
            ChangePwdByMobileActivity.launch(this)
            doUmsAction(UmsAction.CLICK_FORGET_PASSWORD)
        }

        tvCommit.click {
            // The length check above only enables the button. This stricter check runs on click,
            // and if it fails a toast is shown, nothing is sent and the button stays enabled.
            if (!SetPassword.gH(etNewPwd.text.toString())) {
                ToastUtil.show("密码为8到16位，且必须包含数字和字母。")
                return@click
            }
            // Disabled while the request is in flight so repeated taps cannot send it twice.
            tvCommit.isEnabled = false
            val disposable = SetPassword.a(
                    SetPassword.WithPWD(
                            UserManager.getToken(),
                            etOldPwd.text.toString(),
                            etNewPwd.text.toString()
                    ),
                    this
            )
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(ErrorHandler.singleTransformer())
                    .doOnTerminate {
                        // Restores the button from field validity after both success and error, so
                        // a failed request can be retried.
                        updateCommitEnable()
                    }
                    .doOnSuccess {
                        // Result "1" marks success and "0" marks failure for the same action.
                        doUmsActionWithParams(UmsAction.CLICK_NEXT_STEP, "result" to "1")
                    }
                    .doOnError {
                        doUmsActionWithParams(UmsAction.CLICK_NEXT_STEP, "result" to "0")
                    }
                    .subscribe {
                        ToastUtil.show("密码修改成功")
                        finish()
                    }
            // Kept with the screen's other subscriptions instead of being dropped.
            compositeDisposable.add(disposable)
        }
    }

    private fun updateCommitEnable() {
        // Both fields must reach eight characters before the button is enabled.
        tvCommit.isEnabled = validNewPwd && validOldPwd
    }

    override fun onNavigationClick() {
        super.onNavigationClick()
        doUmsAction(UmsAction.CLICK_BACK_BUTTON)
    }

    override fun parseIntent(intent: Intent) {
    }

    override fun umsInitPage(): UmsPage? = UmsPage.PAGE_RESET_NEW_PASSWORD
}
