/*
 * Base activity that runs a fixed startup sequence in onCreate, with subclasses switching each
 * step on or off through the open flag methods. The order is: beforeInit, content view, EventBus
 * registration, live events, toolbar setup, and then parseIntent, initToolbar, initData and
 * initView. onDestroy undoes the toolbar and EventBus steps under the same flags. The activity
 * passes itself to the toolbar as its callback, so a navigation click leads to back handling.
 */
package com.liulishuo.kion.base.baseui.activity

import android.content.Intent
import android.os.Bundle

import androidx.annotation.LayoutRes

import com.liulishuo.kion.base.R
import com.liulishuo.kion.base.baseui.toolbar.ToolbarCallback
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout

import me.yokeyword.fragmentation.SupportActivity

import org.greenrobot.eventbus.EventBus

abstract class BaseToolbarActivity: SupportActivity(),
    ToolbarCallback {

    val tagName = this::class.java.simpleName ?: ""

    /**
     * 自定义和继承控制
     */
    open fun isIncludeToolbarLayout() = true

    open fun isInitOnCreateEnabled() = true

    open fun isContentViewEnabled() = true

    open fun isEventBusEnabled() = false

    open fun beforeInit(savedInstanceState: Bundle?) {

    }

    /**
     * 获取布局资源ID
     */
    @LayoutRes
    protected abstract fun getLayoutResId(): Int

    /**
     * 初始化视图
     */
    protected abstract fun initView()

    /**
     * 解析intent
     */
    protected abstract fun parseIntent(intent: Intent, savedInstanceState: Bundle?)

    /**
     * 初始化Toolbar
     */
    protected abstract fun initToolbar(toolbarLayout: ToolbarLayout)

    /**
     * 初始化数据
     */
    protected abstract fun initData(savedInstanceState: Bundle?)

    /**
     * 注册Live Event
     */
    open fun setupLiveEvents() {
    }


    /**
     * The lazy delegate caches its first result, so if this is first read before the layout
     * holding rootToolbarLayout is set, it stays null for the activity's whole life.
     */
    protected val toolbarLayout by lazy { findViewById<ToolbarLayout?>(R.id.rootToolbarLayout) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        beforeInit(savedInstanceState)

        if (isContentViewEnabled()) {
            setContentView(getLayoutResId())
        }

        if (isEventBusEnabled()) {
            // The isRegistered check keeps a second register call from throwing when a subclass
            // has already registered this instance.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        }

        setupLiveEvents()

        // 如果需要包含 toolbar ，执行 setup 操作
        if (isIncludeToolbarLayout()) {
            toolbarLayout?.setup(this, this)
        }

        // 当 isInitOnCreateEnabled() = true 时，进行完整的变量初始化
        if (isInitOnCreateEnabled()) {
            // 如果 intent 不为空，执行具体逻辑。
            intent?.let {
                parseIntent(it, savedInstanceState)
            }

            // Runs after parseIntent and before initData and initView, so those steps can use
            // intent-derived fields and a configured toolbar. It is skipped when the layout has no
            // rootToolbarLayout.
            toolbarLayout?.let { initToolbar(it) }

            initData(savedInstanceState)

            initView()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // 销毁 toolbar
        if (isIncludeToolbarLayout()) {
            toolbarLayout?.onDestroy()
        }

        // 注销 eventBus
        if (isEventBusEnabled()) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        }
    }

    /**
     * Called through the ToolbarCallback that setup received. It sends toolbar navigation to the
     * fragment-aware back handling.
     */
    override fun onNavigationClick() {
        onBackPressedSupport()
    }
}
