/*
 * Runs a network diagnosis screen. Every host in HOSTS gets its own TraceRouteTask wrapped in a
 * Single, and each result goes to a separate DebugNetworkObserver. All of these observers share
 * one MyAdapter, the copy view and the progress view. The traces are subscribed independently on
 * the io scheduler, so results reach the main thread in the order they finish, not in list order.
 * CopyResultClickListener is given the same adapter, so it works on the results collected in that
 * shared list.
 */
package com.liulishuo.kion.module.setting.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.base.config.EnvResolver
import com.liulishuo.kion.util.UriUtils
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 网络诊断页面
 */
class DebugNetworkActivity : BaseActivity() {

    companion object {

        const val TIMEOUT_MS = 5000

        /**
         * Initialized once with the companion object, so the environment URLs below are read at
         * that moment only.
         */
        private val HOSTS = mutableListOf(
            "cdn.cdnhost.example",
            "cdn00.cdnhost.example",
            "apineo.apphost.example",
            "www.company.example",
            "aliyun-hn1.company.example",
            "aliyun-hb2.company.example",
            // 百度
            "www.baidu.com",
            // 淘宝
            "www.taobao.com",
            // 微博
            "www.weibo.com"
        ).apply {
            // Each add(0, …) shifts the earlier entries right. After these three lines the list
            // starts Kion, Russell, Algorithm, followed by the nine fixed hosts.
            add(0, UriUtils.getHostFromUrl(EnvResolver.getAlgorithmUrl()))
            add(0, UriUtils.getHostFromUrl(EnvResolver.getRussellUrl()))
            add(0, UriUtils.getHostFromUrl(EnvResolver.getKionUrl()))
        }

        fun start(context: Context) {
            context.startActivity(Intent(context, DebugNetworkActivity::class.java))
        }
    }

    override val layoutResId: Int
        get() = R.layout.activity_debug_network

    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.showNavIcon()
        toolbarLayout.centerTitle("网络诊断")
    }


    /**
     * Starts a trace for every host as soon as the screen is created, and keeps each subscription
     * in compositeDisposable.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val recyclerView: RecyclerView = findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // This single adapter instance is shared by the copy listener and by every observer
        // created below, so all trace results land in one list.
        val myAdapter = MyAdapter()
        recyclerView.adapter = myAdapter

        // 复制结果
        val copyView: View = findViewById(R.id.copy_view)
        copyView.setOnClickListener(CopyResultClickListener(this, myAdapter))

        // 进度
        val progressView: View = findViewById(R.id.progress_view)

        // 流程
        HOSTS.map { host: String -> Single.create(TraceRouteTask(host, this)) }
            .forEach { flowable ->
                compositeDisposable.add(
                    flowable.subscribeOn(
                        Schedulers.io()
                    )
                        .observeOn(
                            AndroidSchedulers.mainThread()
                        )
                        .subscribeWith(
                            DebugNetworkObserver(
                                this,
                                myAdapter,
                                copyView,
                                progressView
                            )
                        )
                )
            }
    }

    override fun parseIntent(intent: Intent, savedInstanceState: Bundle?) {

    }

    override fun initView(savedInstanceState: Bundle?) {

    }
}
