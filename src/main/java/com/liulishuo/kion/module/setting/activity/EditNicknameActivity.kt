package com.liulishuo.kion.module.setting.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.customview.ClearEditText
import com.liulishuo.kion.customview.common.CommonPressTextView
import com.liulishuo.kion.data.server.login.UpdateProfileRequest
import com.liulishuo.kion.module.login.activity.nickname.BaseNicknameActivity
import com.liulishuo.kion.network.service.LoginRepository
import com.liulishuo.kion.util.dialog.DialogUtil
import com.liulishuo.kion.util.session.UserSession
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 编辑班级昵称
 */
class EditNicknameActivity : BaseNicknameActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, EditNicknameActivity::class.java))
        }
    }

    override val layoutResId: Int
        get() = R.layout.activity_edit_nickname

    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.showNavIcon()
        toolbarLayout.centerTitle("修改姓名")
        toolbarLayout.resetImmersionBar()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // A missing user or nickname leaves the field empty.
        findViewById<ClearEditText>(R.id.etNickname).setText(
            UserSession.getUser()?.nick ?: ""
        )
        // Puts the cursor after the prefilled text. The position is 0 when the field is empty.
        findViewById<ClearEditText>(R.id.etNickname).setSelection(findViewById<ClearEditText>(R.id.etNickname).text.toString().length)
    }

    override fun parseIntent(intent: Intent, savedInstanceState: Bundle?) {

    }

    override fun onClickTvSubmit() {
        updateProfile()
    }

    /**
     * 展示姓名冲突弹窗
     */
    private fun showConflictDialog() {
        // The text is fixed; it does not show the real conflicting user.
        val content =
            SpannableString("班级中已存在手机尾号为 2903 的“超级栗子”，建议修改以方便老师找到你的作业")
        // Indices 19–23 (end exclusive) colour 超级栗子 without its quotes. Any change to the text
        // must shift these numbers.
        content.setSpan(
            ForegroundColorSpan(Color.parseColor("#00AA9A")),
            19,
            23,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        DialogUtil.showCommonSelectDialog(
            this,
            null,
            content,
            NicknameDialogCallback(this),
            "重新命名",
            "仍然保存"
        )
    }

    /**
     * 更新信息
     */
    private fun updateProfile() {
        // The text is sent as typed, with no trimming or empty check here.
        val nickText = findViewById<ClearEditText>(R.id.etNickname).text.toString()
        val updateProfileRequest: UpdateProfileRequest = UpdateProfileRequest.UpdateProfileNickname(
                nickText
            )
        val ctvSubmit = findViewById<CommonPressTextView>(R.id.tvSubmit)
        // Stops repeat taps while the request is running. doFinally then runs EnableSubmitAction
        // after success, error or disposal.
        ctvSubmit.isEnabled = false
        // The profile is fetched only after the update succeeds. A failure in either call skips
        // NicknameSavedConsumer.
        compositeDisposable.add(
            LoginRepository.updateProfile2(updateProfileRequest)
                .flatMap(ProfileFetchFunction)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(EnableSubmitAction(this))
                .subscribe(NicknameSavedConsumer(this))
        )
    }
}
