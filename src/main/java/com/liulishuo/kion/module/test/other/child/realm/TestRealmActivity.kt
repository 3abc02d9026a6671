/*
 * Test screen that builds two AssignmentPrePositionRealm objects from the same argument and logs
 * each one and whether == judges them equal; initView does nothing, and the toolbar gets a
 * centered title and a navigation icon.
 */
package com.liulishuo.kion.module.test.other.child.realm

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.db.entity.AssignmentPrePositionRealm
import com.liulishuo.kion.util.LogUtil

class TestRealmActivity : BaseActivity() {

  companion object {
    /**
     * Takes no extras, so the screen needs nothing from its caller.
     */
    fun start(context: Context) {
      context.startActivity(Intent(context, TestRealmActivity::class.java))
    }
  }

  override val layoutResId: Int
    get() = R.layout.activity_test_realm

  override fun initView(savedInstanceState: Bundle?) {
    // no-op
  }

  override fun initData() {
    val assignmentPrePositionRealm1 = AssignmentPrePositionRealm("111")
    LogUtil.log(tagName, "lll $assignmentPrePositionRealm1")
    val assignmentPrePositionRealm2 = AssignmentPrePositionRealm("111")
    LogUtil.log(tagName, "lll $assignmentPrePositionRealm2")

    // The == operator calls equals, so this logs true only when the entity's equals compares
    // content rather than identity.
    LogUtil.log(tagName, "lll ${assignmentPrePositionRealm1 == assignmentPrePositionRealm2}")
  }

  override fun initToolbar(toolbarLayout: ToolbarLayout) {
    toolbarLayout.apply {
      centerTitle("测试realm")
      showNavIcon()
    }
  }
}
