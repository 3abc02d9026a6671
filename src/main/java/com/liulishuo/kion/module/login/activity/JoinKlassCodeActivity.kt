/*
 * Lets a user join a class by typing a six-character code, in one of two modes chosen by the
 * fromPage extra given to start. From onboarding it offers a skip button, ignores back, and goes
 * on to the main screen after a successful join. From elsewhere it shows a back icon and simply
 * finishes. CodeTextWatcher calls bindKClassCode, and the server reply reaches showSuccess through
 * KlassJoinConsumer, which bumps the cached class count.
 */
package com.liulishuo.kion.module.login.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.liulishuo.kion.R
import com.liulishuo.kion.ViewIds
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.base.misc.ToastUtils
import com.liulishuo.kion.network.service.AssignmentRepository
import com.liulishuo.kion.util.dialog.DialogUtil
import com.liulishuo.kion.util.layout.ViewUtils
import com.liulishuo.kion.util.session.LoginManager
import com.liulishuo.kion.util.session.UserSession
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 输入班级码Activity
 */
class JoinKlassCodeActivity : BaseActivity() {

    /**
     * This stays PAGE_ONBOARDING when the intent carries no extra.
     */
    private var fromPage: Int = PAGE_ONBOARDING

    override val layoutResId: Int
        get() = R.layout.activity_join_klass_code

    override fun parseIntent(intent: Intent, savedInstanceState: Bundle?) {
        fromPage = intent.getIntExtra(fromPageKey, PAGE_ONBOARDING)
    }

    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.resetImmersionBar()
        if (fromPage == PAGE_ONBOARDING) {
            toolbarLayout.setRightText("跳过", R.color.colorTextGreen, SkipClickListener(this))
            toolbarLayout.centerTitle("")
        } else {
            toolbarLayout.showNavIcon()
            toolbarLayout.centerTitle("加入新班级")
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        val tvTips = findViewById<TextView>(ViewIds.tvTips)
        tvTips.setText(if (fromPage == PAGE_ONBOARDING) "如果购买了”中考冲刺包“，请直接点击右上角跳过按钮" else "如果不知道，可以问问你的英语老师")
        val etClassCode = findViewById<EditText>(R.id.etKClassCode)
        ViewUtils.applyImmersionPadding(findViewById<ConstraintLayout>(ViewIds.containerLayout))
        etClassCode.requestFocus()
        etClassCode.addTextChangedListener(CodeTextWatcher(this))
    }

    override fun onBackPressedSupport() {
        if (fromPage == PAGE_ONBOARDING) {
            // back press is ignored when opened from onboarding
        } else {
            super.onBackPressedSupport()
        }
    }

    /**
     * The result is observed on the main thread so showSuccess can show a toast and finish the
     * activity. Failures go to NoOpErrorConsumer and leave the screen as it is, and the
     * subscription is held in compositeDisposable.
     */
    internal fun bindKClassCode(invitationCode: String) {
        compositeDisposable.add(AssignmentRepository.joinKlass(invitationCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(KlassJoinConsumer(this), NoOpErrorConsumer))
    }

    internal fun navigateToMain() {
        // With no signed-in user this does nothing and the activity stays open.
        val user = UserSession.getUser()
        if (user != null) {
            LoginManager.onLoginSuccess(this, user)
            finish()
        }
    }

    internal fun showConflictDialog() {
        val spannableString = SpannableString("班级中已存在手机尾号为 2903 的“示例同学”，建议修改以方便老师找到你的作业")
        // Offsets 19 to 23, end exclusive, cover the four characters inside the quotation marks,
        // which are drawn in the highlight color.
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#00AA9A")), 19, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        DialogUtil.showCommonSelectDialog(this, spanTitle = spannableString, callBackListener = ConflictDialogCallback(this), positive = "修改姓名", negative = "仍然加入")
    }

    internal fun showSuccess() {
        ToastUtils.showToast(this, "加入班级成功")
        val user = UserSession.getUser()
        // A missing user counts as zero classes, so the stored count becomes 1; likewise a count
        // of 2 becomes 3.
        var klassCount = user?.klassCount ?: 0
        klassCount += 1
        UserSession.updateKlassCount(klassCount)
        if (fromPage == PAGE_ONBOARDING) {
            navigateToMain()
        } else {
            finish()
        }
    }

    companion object {
        private const val fromPageKey = "key_from_page"
        const val PAGE_ONBOARDING = 0
        const val PAGE_ADD_KLASS = 1

        /**
         * fromPage is meant to be PAGE_ONBOARDING or PAGE_ADD_KLASS. Any other value behaves like
         * PAGE_ADD_KLASS, because every check compares only against PAGE_ONBOARDING.
         */
        fun start(context: Context, fromPage: Int) {
            val intent = Intent(context, JoinKlassCodeActivity::class.java)
            intent.putExtra(fromPageKey, fromPage)
            context.startActivity(intent)
        }
    }


}
