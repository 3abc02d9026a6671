/*
 * Shows a two-tab home screen, with homework and profile, inside one activity. initView creates
 * both fragments, attaches them to the container through FragmentNavigator, and selects tab 0.
 * Each tab's click listener shows its fragment and records it in currentFragment, which guards
 * against re-showing the tab that is already visible. onTabSelected keeps the tab highlight, the
 * toolbar title and, outside release builds, a debug button matched to the chosen index. The
 * companion starts the screen either as the root of a fresh task or as a plain activity start.
 */
package com.liulishuo.kion.activity.home

import android.content.Context
import android.content.Intent
import android.view.View
import com.liulishuo.kion.R
import com.liulishuo.kion.activity.test.KionDebugActivity
import com.liulishuo.kion.base.baseui.fragment.BaseFragment
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.config.AppConfig
import com.liulishuo.kion.fragment.main.HomeworkFragment
import com.liulishuo.kion.fragment.main.ProfileFragment
import com.liulishuo.kion.util.FragmentNavigator
import com.liulishuo.kion.web.fragment.WebViewFragment
import kotlinx.android.synthetic.main.activity_home.*

class HomeActivity: BaseActivity(), WebViewFragment.FragmentInteraction {
    companion object {
        private const val FIRST = 0
        private const val SECOND = 1

        fun launch(context: Context) {
            // NEW_TASK together with CLEAR_TASK finishes every activity already in the task, so
            // home becomes its only screen.
            Intent(context, HomeActivity::class.java)
                    .apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP }
                    .let(context::startActivity)
        }

        fun launchSingleTask(context: Context) {
            context.startActivity(Intent(context, HomeActivity::class.java))
        }
    }

    override val layoutResId: Int
        get() = R.layout.activity_home

    override fun beforeParentInitOnCreate() {}

    override fun parseIntent(intent: Intent) {}

    override fun initToolbar() {
        toolbarLayout.setTitleText(getString(titleTextArray[0])).showBackIcon(false)
    }

    override fun getToolbarWrapper(): ToolbarLayout? = toolbarLayout

    override fun initData() {}

    override fun initView() {
        fragments.clear()
        fragments.add(HomeworkFragment.newInstance())
        fragments.add(ProfileFragment.newInstance())

        // Clearing the manager first keeps fragments it still holds, such as ones restored after
        // recreation, from stacking under the new pair.
        FragmentNavigator.removeAllFragments(supportFragmentManager)
        FragmentNavigator.addFragments(supportFragmentManager, fragments, R.id.flContainer, 0)
        onTabSelected(0)

        tabHomework.setOnClickListener {
            // currentFragment starts as null, so the first tap on either tab passes this check.
            if (fragments.size > 1 && currentFragment != fragments[FIRST]) {
                FragmentNavigator.showFragment(fragments[FIRST], fragments)
                currentFragment = fragments[FIRST]
                onTabSelected(0)
            }
        }

        tabProfile.setOnClickListener {
            if (fragments.size > 1 && currentFragment != fragments[SECOND]) {
                FragmentNavigator.showFragment(fragments[SECOND], fragments)
                currentFragment = fragments[SECOND]
                onTabSelected(1)
            }
        }
    }

    private val titleTextArray = arrayOf(
            R.string.main_tab_my_work,
            R.string.main_tab_person
    )

    // index must be 0 or 1, the bounds of titleTextArray; any other value throws when reading the
    // title.
    private fun onTabSelected(index: Int) {
        tabHomework.isSelected = index == 0
        tabProfile.isSelected = index == 1
        toolbarLayout.setTitleText(getString(titleTextArray[index]))
        // In non-release builds the profile tab (1) gets a Debug button that opens
        // KionDebugActivity, and every other tab clears the right-hand text.
        if (!AppConfig.isRelease) {
            when (index) {
                1 -> toolbarLayout.setRightButton("Debug", R.color.colorGreen, View.OnClickListener {
                    KionDebugActivity.launch(this)
                })
                else -> toolbarLayout.setRightText("")
            }
        }
    }

    private var currentFragment: BaseFragment? = null

    private val fragments = ArrayList<BaseFragment>(2)
}
