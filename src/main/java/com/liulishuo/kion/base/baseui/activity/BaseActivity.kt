package com.liulishuo.kion.base.baseui.activity

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.liulishuo.kion.base.R
import com.liulishuo.kion.base.misc.EyeProtectManager
import com.liulishuo.kion.base.baseui.toolbar.IToolbar
import com.liulishuo.kion.base.baseui.toolbar.ToolbarCallback
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.base.utils.ums.IUmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import io.reactivex.disposables.CompositeDisposable
import me.yokeyword.fragmentation.SupportActivity
import org.greenrobot.eventbus.EventBus

/**
 * Base of the app's screens: sets the layout, sets up the toolbar (R.id.rootToolbarLayout), then
 * parseIntent, initToolbar, initData and initView; tracks the UMS page on resume/pause and syncs
 * the eye-protection overlay on resume.
 */
abstract class BaseActivity : SupportActivity(), ToolbarCallback, IToolbar, IUmsAction {

    val tagName: String = javaClass.simpleName

    val compositeDisposable = CompositeDisposable()

    // Screens also reach compositeDisposable in these call forms.
    fun disposables(): CompositeDisposable = compositeDisposable

    fun compositeDisposable(): CompositeDisposable = compositeDisposable

    @JvmName("compositeDisposableAccess")
    fun getCompositeDisposable(): CompositeDisposable = compositeDisposable

    override val pageParams = mutableMapOf<String, String>()

    protected abstract val layoutResId: Int

    open val includeToolbarLayout: Boolean = true

    open val enableEventBus: Boolean = false

    private val rootToolbarLayout by lazy { findViewById<ToolbarLayout?>(R.id.rootToolbarLayout) }

    protected abstract fun initToolbar(toolbarLayout: ToolbarLayout)

    protected abstract fun initView(savedInstanceState: Bundle?)

    open fun parseIntent(intent: Intent, savedInstanceState: Bundle?) {
    }

    open fun initData() {
    }

    open fun initLiveEventBus() {
    }

    /**
     * Runs in onCreate before the layout is set and the other init steps run.
     */
    open fun beforeParentInitOnCreate(savedInstanceState: Bundle?) {
    }

    override fun getToolbarLayout(): ToolbarLayout? = rootToolbarLayout

    /** Shows one of the fragments loaded by loadMultipleRootFragment and hides the other. */
    fun switchFragment(show: Fragment?, hide: Fragment?) {
        val transaction = supportFragmentManager.beginTransaction()
        show?.let { transaction.show(it) }
        hide?.takeIf { it !== show }?.let { transaction.hide(it) }
        transaction.commit()
    }

    override fun umsInitPage(): UmsPage? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        beforeParentInitOnCreate(savedInstanceState)
        setContentView(layoutResId)
        if (enableEventBus && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initLiveEventBus()
        if (includeToolbarLayout) {
            rootToolbarLayout?.setup(this, this)
        }
        intent?.let { parseIntent(it, savedInstanceState) }
        rootToolbarLayout?.let { initToolbar(it) }
        initData()
        initView(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        umsOnResume(this)
        EyeProtectManager.onActivityResume(this)
    }

    override fun onPause() {
        super.onPause()
        umsOnPause(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.clear()
        if (includeToolbarLayout) {
            rootToolbarLayout?.onDestroy()
        }
        if (enableEventBus && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onNavigationClick() {
        onBackPressedSupport()
    }
}
