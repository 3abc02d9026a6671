/*
 * Lets the user pick boy or girl. A tap highlights the chosen option, makes both options
 * unclickable, and waits 250 ms. Then, on the main thread, it saves the matching SexSettings value
 * through UserRepository, opens the nickname screen with that value, and finishes. The pending
 * delay is kept in mDelayDispoable so onDestroy can cancel it. Back presses are ignored.
 */
package com.liulishuo.kion.activity.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.network.serverdata.SexSettings
import com.liulishuo.kion.user.UserRepository
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class SexInputActivity : BaseActivity() {

    private val mBoyView by lazy {
        findViewById<View>(R.id.fl_boy)
    }
    private val mGirlView by lazy {
        findViewById<View>(R.id.fl_girl)
    }

    override val layoutResId: Int
        get() = R.layout.activity_sex_select

    override fun parseIntent(intent: Intent) {}

    override fun initToolbar() {}

    override fun initData() {}

    override fun initView() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBoyView.setOnClickListener(mGlobalClickListener)
        mGirlView.setOnClickListener(mGlobalClickListener)
    }

    private var mDelayDispoable: Disposable? = null

    private val mGlobalClickListener = View.OnClickListener { v ->
        v.setBackgroundResource(R.drawable.bg_yellow_sex_checked)
        // Locking both views means a second tap cannot start another delayed save and navigation.
        mBoyView.isClickable = false
        mGirlView.isClickable = false
        mDelayDispoable = Observable.just(v).delay(250, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    (
                    if (it == mBoyView) SexSettings.boyValue() else SexSettings.girlValue()
                    ).let {
                        // The same value is both saved and handed to the nickname screen.
                        UserRepository.updateSex(it)
                        NicknameInputActivity.launch(this@SexInputActivity, it)
                        finish()
                    }
                }
    }

    // Back navigation is disabled on this screen
    override fun onBackPressed() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing drops the delayed callback, so it cannot save, launch or finish after this
        // activity is destroyed.
        mDelayDispoable?.apply {
            if (!isDisposed) dispose()
        }
    }
}
