/*
 * Final screen after account deletion: three seconds after the view is set up it runs
 * PostDelayRunnable to log out, and back presses are ignored so the user cannot leave first.
 */
package com.liulishuo.kion.activity.setting.security.deleteaccount

import android.content.Context
import android.content.Intent
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import kotlinx.android.synthetic.main.activity_delete_account_succeed.*

class DeleteAccountSucceedActivity : BaseActivity() {

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, DeleteAccountSucceedActivity::class.java))
        }
    }

    override fun umsInitPage(): UmsPage? = UmsPage.PAGE_DELETE_SUCCEED

    override val layoutResId: Int
        get() = R.layout.activity_delete_account_succeed

    override fun initToolbar() {
    }

    override fun initView() {
        // postDelayed takes milliseconds, so 3000 is three seconds.
        ivSucceed.postDelayed(PostDelayRunnable, 3000)
    }

    override fun onBackPressedSupport() {
        //什么也不做
    }

}
