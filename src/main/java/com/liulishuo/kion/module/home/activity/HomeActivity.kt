package com.liulishuo.kion.module.home.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.baseui.fragment.BaseFragment
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.module.home.fragment.first.HomeFirstTabFragment
import com.liulishuo.kion.module.home.fragment.second.HomeSecondTabFragment
import com.liulishuo.kion.module.home.fragment.third.HomeThirdTabFragment
import com.liulishuo.kion.network.service.LoginRepository
import com.liulishuo.kion.util.PrivacyPolicyManager
import com.liulishuo.kion.util.UpdateUtils
import com.liulishuo.kion.util.eventbus.eventmodel.Profile
import com.liulishuo.kion.util.session.UserSession
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_home.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeActivity : BaseActivity() {

    private val FIRST = 0
    private val SECOND = 1
    private val THIRD_TAB_INDEX = 2

    private var currentFragment: BaseFragment? = null
    /**
     * Slots 0 to 2 hold the tab fragments in the order FIRST, SECOND, THIRD_TAB_INDEX.
     */
    private var fragments = arrayOfNulls<BaseFragment>(4)
    private fun onTabSelected(index: Int) {
        // Exactly one tab is selected for index 0 to 2; any other index leaves all three
        // deselected.
        tabHomework.isSelected = index == FIRST
        tabLearning.isSelected = index == SECOND
        tabProfile.isSelected = index == THIRD_TAB_INDEX
    }

    private fun getProfile() {
        disposables.add(LoginRepository.getProfile()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ProfileUpdateConsumer(this)))
    }

    override fun parseIntent(intent: Intent, savedInstanceState: Bundle?) {
    }

    override val layoutResId: Int
        get() = R.layout.activity_home

    override val enableEventBus: Boolean
        get() = true

    override fun initData() {
        UpdateUtils.checkUpdate(this, disposables)
        PrivacyPolicyManager.checkPrivacyPolicyUpdate(this, disposables)
        getProfile()
    }

    override fun initView(savedInstanceState: Bundle?) {

        var firstTabFragment = findFragment(HomeFirstTabFragment::class.java)
        // A null result means no fragments survived from a previous instance, so the three tabs
        // are created and loaded once; otherwise the restored instances are looked up so the
        // container is not filled twice.
        if (firstTabFragment == null) {
            // 为空说明是新建视图，加载所有Fragment
            fragments[0] = HomeFirstTabFragment.newInstance()
            fragments[1] = HomeSecondTabFragment.newInstance()
            fragments[2] = HomeThirdTabFragment.newInstance()
            loadMultipleRootFragment(R.id.flContainer,
                    0,
                    fragments[0],
                    fragments[1],
                    fragments[2])
        } else {
            // Fragment 已存在，直接复用
            fragments[0] = firstTabFragment
            fragments[1] = findFragment(HomeSecondTabFragment::class.java)
            fragments[2] = findFragment(HomeThirdTabFragment::class.java)
        }

        // The first tab is always the starting tab, even when fragments were restored.
        currentFragment = fragments[0]
        onTabSelected(0)

        tabHomework.setOnClickListener(TabClickListener(this))
        tabLearning.setOnClickListener(UserLearningClickListener(this))
        tabProfile.setOnClickListener(UserProfileClickListener(this))

        // The learning tab's click listener is set either way; only its visibility changes.
        if (UserSession.shouldShowLearning()) {
            tabLearning.visibility = View.VISIBLE
        } else {
            tabLearning.visibility = View.GONE
        }
    }

    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.setCustomBackground(Color.TRANSPARENT)
    }

    /**
     * Either event triggers a fresh profile fetch on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onKlassCountChange(event: Profile.KclassCountChangeEvent) {
        getProfile()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActiveBooster(event: Profile.ActiveBoosterEvent) {
        getProfile()
    }

    companion object {

        /**
         * 默认的跳转
         */
        fun launchNewTask(context: Context) {
            val intent = Intent(context, HomeActivity::class.java)
            // NEW_TASK with CLEAR_TASK empties the existing task, so HomeActivity becomes its only
            // activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent
                    .FLAG_ACTIVITY_CLEAR_TASK
            context.startActivity(intent)
        }

        fun start(context: Context) = launchNewTask(context)

        /**
         * ClearTop 跳转
         */
        fun launchClearTop(context: Context) {
            val intent = Intent(context, HomeActivity::class.java)
            // CLEAR_TOP with SINGLE_TOP reuses a running HomeActivity and closes everything above
            // it, rather than stacking a new instance.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            context.startActivity(intent)
        }


    }

    /**
     * These accessors let the click listener classes read and replace the private tab state.
     */
    fun getCurrentFragment(): BaseFragment? {
        return currentFragment
    }

    fun getFragments(): Array<BaseFragment?> {
        return fragments
    }

    fun setCurrentFragment(fragment: BaseFragment?) {
        currentFragment = fragment
    }

    fun setFragments(fragments: Array<BaseFragment?>) {
        this.fragments = fragments
    }

    fun setSelectedTab(index: Int) {
        onTabSelected(index)
    }
}
