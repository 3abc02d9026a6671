/*
 * Lets the user edit the current user's nickname on a screen built on BaseNicknameActivity.
 * initView fills the field from UserManager's current user. Submitting sends a profile update,
 * then fetches the profile again, and closes the screen on success. The submit button is disabled
 * while the request runs and re-enabled in doFinally, whether the request succeeds or fails.
 */
package com.liulishuo.kion.activity.setting

import android.content.Context
import android.content.Intent
import com.liulishuo.kion.R
import com.liulishuo.kion.activity.login.nickname.BaseNicknameActivity
import com.liulishuo.kion.data.server.login.Profile
import com.liulishuo.kion.network.request.ProfileRequest
import com.liulishuo.kion.network.service.LoginApi
import com.liulishuo.kion.util.user.UserManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_edit_nickname.*

class EditNicknameActivity : BaseNicknameActivity() {

    override val layoutResId: Int
        get() {
            return R.layout.activity_edit_nickname
        }

    override fun parseIntent(intent: Intent) {

    }

    override fun initToolbar() {
        toolbarLayout?.run {
            resetLayout()
            setTitle("修改姓名")
            applyLayout()
        }
    }

    override fun initView() {
        super.initView()
        etNickname.setText(UserManager.currentUser()?.nick
                ?: "")
        // Puts the cursor after the pre-filled text, so a 4-character nickname leaves the caret at
        // index 4.
        with(etNickname) { setSelection(text.toString().length) }
    }

    override fun onClickTvSubmit() {
        // Only the user id and the edited nickname are sent; the two other profile fields are
        // null.
        ProfileRequest(Profile(UserManager.userId, etNickname.text.toString(), null, null)).also {
            tvSubmit.isEnabled = false
            peekDisposable().add(LoginApi.updateProfile(it)
                    // Reload the profile once the update succeeds
                    .flatMap { LoginApi.fetchProfile() }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally { tvSubmit.isEnabled = true }
                    .subscribe(Consumer {
                        // Runs only after both the update and the fetch that follows it emit.
                        finish()
                    })
            )
        }
    }

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, EditNicknameActivity::class.java))
        }
    }
}
