/*
 * Confirms that account deletion succeeded, then posts ResetStateRunnable after a 3000 ms delay.
 * The screen sets up no toolbar and ignores the back button, so the user cannot leave it by going
 * back.
 */
package com.liulishuo.kion.module.setting.activity.security.deleteaccount

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.base.utils.ums.constant.UmsPage

class DeleteAccountSucceedActivity : BaseActivity() {

    override val layoutResId: Int
        get() = R.layout.activity_delete_account_succeed

    override fun onBackPressedSupport() {}

    override fun initToolbar(toolbarLayout: ToolbarLayout) {}

    override fun initView(savedInstanceState: Bundle?) {
        // Posting through the image view ties the delay to that view's message queue.
        findViewById<AppCompatImageView>(R.id.ivSucceed).postDelayed(ResetStateRunnable, 3000)
    }

    override fun umsInitPage(): UmsPage? = UmsPage.PAGE_DELETE_SUCCEED

    companion object {

        fun launch(context: Context) {
            val intent = Intent(context, DeleteAccountSucceedActivity::class.java)

            context.startActivity(intent)
        }
    }
}
