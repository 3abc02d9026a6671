/*
 * Network diagnostics screen that probes every host in DEBUG_HOSTS when it is created. Each host
 * gets one Single that runs on the IO scheduler and reports on the main thread to a TraceObserver,
 * which appends the result to the adapter. The subscriptions go into compositeDisposable from
 * BaseActivity. The copy button puts the adapter's collected text on the clipboard.
 */
package com.liulishuo.kion.activity.home

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.config.AppConfig
import com.liulishuo.kion.util.PicUrlUtils
import com.liulishuo.kion.util.ToastUtil
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DebugNetworkActivity : BaseActivity() {
    override val layoutResId = R.layout.activity_debug_network

    override fun parseIntent(intent: Intent) {

    }

    override fun initToolbar() {
        toolbarLayout?.apply {
            reset()
            setTitle("网络诊断")
        }
    }

    override fun initView() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val adapter = MyAdapter()
        recyclerView.adapter = adapter

        val copyView = findViewById<View>(R.id.copy_view)
        copyView.setOnClickListener {
            // A click copies only what the adapter holds at that moment, so results still in
            // flight are left out.
            val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

            // 将文本内容放到系统剪贴板里。
            val clipData = ClipData.newPlainText("DebugNetWorkResult", adapter.getResult())
            cm.primaryClip = clipData
            ToastUtil.show("已复制")
        }

        val progressView = findViewById<View>(R.id.progress_view)

        // Each Single is subscribed on its own IO worker, so hosts are probed in parallel and
        // results arrive in completion order, not list order.
        DEBUG_HOSTS.map {
            Single.create(TraceSource(it, this))
        }.forEach {
            compositeDisposable.add(it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(TraceObserver(this, adapter, copyView, progressView)))
        }
    }

    companion object {

        /**
         * Milliseconds, used as the socket connect timeout in ConnectLatencyMeasure.
         */
        const val CONNECT_TIMEOUT = 5000

        /**
         * Each add(0, …) pushes to the front, so after the three calls the order is primary,
         * secondary, tertiary, then the fixed hosts. The config is read once, when the companion
         * is first initialised.
         */
        private val DEBUG_HOSTS = mutableListOf("cdn.cdn-host.example", "cdn00.cdn-host.example", "api.app-host.example", "www.vendor.example", "aliyun-hn1.vendor.example", "aliyun-hb2.vendor.example", "www.baidu.com", "www.taobao.com", "www.weibo.com").apply {
            add(0, PicUrlUtils.extractHost(AppConfig.getTertiaryBaseUrl()))
            add(0, PicUrlUtils.extractHost(AppConfig.getSecondaryBaseUrl()))
            add(0, PicUrlUtils.extractHost(AppConfig.getPrimaryBaseUrl()))
        }

        fun launch(context: Context) {
            context.startActivity(Intent(context, DebugNetworkActivity::class.java))
        }
    }
}
