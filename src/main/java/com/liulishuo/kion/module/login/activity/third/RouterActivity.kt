/*
 * Entry screen opened through a data URI. It reads the ticket query parameter and falls back to
 * the splash screen when that parameter is missing or empty; otherwise it fetches the Eduyun oauth
 * info. Success goes to OauthInfoConsumer and failure to OauthErrorConsumer, whose retry dialog
 * calls back through requestOauthInfo. Subscriptions go into compositeDisposable.
 */
package com.liulishuo.kion.module.login.activity.third

import android.os.Bundle
import com.liulishuo.kion.R
import com.liulishuo.kion.SplashActivity
import com.liulishuo.kion.auth.AppSdkConfig
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.network.mapper.ResponseTransformers
import com.liulishuo.kion.network.service.LoginRepository
import com.liulishuo.russell.AuthEnv
import com.liulishuo.russell.api.rxjava2.RxJava2Api
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * AuthEnv is delegated to AppSdkConfig, so the consumers can use this activity as the SDK
 * environment.
 */
class RouterActivity : BaseActivity(), AuthEnv by AppSdkConfig, RxJava2Api {
    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun initData() {
        val ticket = intent?.data?.getQueryParameter("ticket")
        if (ticket.isNullOrEmpty()) {
            SplashActivity.start(this)
            finish()
        } else {
            getEduyunOauthInfo(ticket)
        }
    }

    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.setBackgroundTransparent()
    }

    override val layoutResId: Int
        get() = R.layout.activity_router

    companion object {
        /**
         * Gives the retry listener access to the private fetch.
         */
        fun requestOauthInfo(activity: RouterActivity, ticket: String) {
            activity.getEduyunOauthInfo(ticket)
        }
    }

    private fun getEduyunOauthInfo(ticket: String) {
        val disposable = LoginRepository.getEduyunOauthInfo(ticket)
            .compose(ResponseTransformers.loadingTransformer(this))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(OauthInfoConsumer(this), OauthErrorConsumer(this, ticket))
        compositeDisposable.add(disposable)
    }
}
