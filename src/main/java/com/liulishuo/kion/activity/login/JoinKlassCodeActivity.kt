/*
 * Lets a user join a class by typing an invitation code, opened either from login or from the user
 * profile. The entry page is passed as an Intent extra by launch and read in parseIntent. It then
 * decides the toolbar, the back behaviour and where the user goes after joining. Typing a sixth
 * character sends the code to KlassApi.joinKlass. On success the cached class count is raised by
 * one; the login path then saves the current user as the session, while the profile path just
 * closes.
 */
package com.liulishuo.kion.activity.login

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.network.api.KlassApi
import com.liulishuo.kion.util.ToastUtil
import com.liulishuo.kion.util.account.LoginSessionManager
import com.liulishuo.kion.util.account.UserManager
import com.liulishuo.kion.util.keyboard.KeyboardUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_join_klass_code.*

class JoinKlassCodeActivity : BaseActivity() {

    companion object {
        const val FROM_PAGE_LOGIN = 0
        const val FROM_PAGE_USER_PROFILE = 1

        /**
         * Extra key shared by launch and parseIntent.
         */
        private const val KEY_FROM_PAGE = "key_from_page"

        /**
         * @param fromPage one of [FROM_PAGE_LOGIN], [FROM_PAGE_USER_PROFILE]
         */
        fun launch(context: Context, fromPage: Int) {
            val intent = Intent(context, JoinKlassCodeActivity::class.java)
            intent.putExtra(KEY_FROM_PAGE, fromPage)
            context.startActivity(intent)
        }
    }

    override val layoutResId: Int
        get() = R.layout.activity_join_klass_code

    // Stays on the login flow when the extra is missing.
    private var fromPage = FROM_PAGE_LOGIN

    override fun parseIntent(intent: Intent) {
        fromPage = intent.getIntExtra(KEY_FROM_PAGE, FROM_PAGE_LOGIN)
    }

    override fun initToolbar() {
        getToolbar()?.run {
            setNavi()
            // From login, a left button finishes login without joining; from the profile, a back
            // arrow and title are shown instead.
            if (fromPage == FROM_PAGE_LOGIN) {
                addLeftButton("跳过", R.color.colorTextGreen, View.OnClickListener {
                    login()
                })
                setTitle("")
            } else {
                setBack()
                setTitle("加入新班级")
            }
        }
    }

    override fun initView() {
        val etKClassCode = findViewById<EditText>(R.id.etKClassCode)
        KeyboardUtil.hideKeyboardOnTouch(containerLayout)
        etKClassCode.requestFocus()
        etKClassCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Invitation codes are six characters long; bind as soon as one is complete
                if (s?.length == 6) {
                    // Fires each time the length becomes exactly 6, for example again after
                    // deleting and retyping a character.
                    bindKClassCode(s.toString())
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    private fun bindKClassCode(invitationCode: String) {
        // The toast, count update and navigation run on the main thread once the join request
        // succeeds.
        compositeDisposable.add(KlassApi.joinKlass(invitationCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    ToastUtil.showToast(this@JoinKlassCodeActivity, "加入班级成功")
                    // With no current user or count, this starts from 0 and stores 1; a count of 2
                    // becomes 3.
                    val number = UserManager.currentUser()?.klassCount ?: 0
                    UserManager.setKlassCount(number + 1)

                    if (fromPage == FROM_PAGE_LOGIN) {
                        login()
                    } else {
                        finish()
                    }
                })
    }

    private fun login() {
        // If no current user is cached, nothing is saved and the activity stays open.
        UserManager.currentUser()?.let {
            LoginSessionManager.saveUser(this@JoinKlassCodeActivity, it)
            finish()
        }
    }

    override fun onBackPressedSupport() {
        // On the login path, back presses are ignored.
        if (fromPage != FROM_PAGE_LOGIN) {
            super.onBackPressedSupport()
        }
    }
}
