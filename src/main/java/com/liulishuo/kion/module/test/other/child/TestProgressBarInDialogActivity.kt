/*
 * Debug screen with one button that opens the loading dialog from DialogUtil, so a progress bar
 * can be checked inside a dialog.
 */
package com.liulishuo.kion.module.test.other.child

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.base.view.click
import com.liulishuo.kion.util.dialog.DialogUtil
import kotlinx.android.synthetic.main.activity_test_progressbar_in_dialog.*

class TestProgressBarInDialogActivity : BaseActivity() {
    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.centerTitle("测试progressbar在dialog中展示")
        toolbarLayout.showNavIcon()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Each tap builds a fresh dialog with this activity as its context and shows it at once.
        btnShowDialog.click {
            DialogUtil.getLoadingDialog(this).show()
        }
    }

    override val layoutResId: Int
        get() = R.layout.activity_test_progressbar_in_dialog

    companion object {
        /**
         * Opens the screen with an explicit intent that carries no extras, so any Context can call
         * it.
         */
        fun start(context: Context) {
            with(context) {
                startActivity(Intent(this, TestProgressBarInDialogActivity::class.java))
            }
        }
    }

}
