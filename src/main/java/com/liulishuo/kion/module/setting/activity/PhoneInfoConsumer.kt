/*
 * Applies a RussellUserInfoVo to SettingActivity. It always stores pwdExist on the activity. It
 * then shows the mobile group and passes the phone to showMobile when a phone is present, or hides
 * the group otherwise.
 */
package com.liulishuo.kion.module.setting.activity

import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.Group
import com.liulishuo.kion.R
import com.liulishuo.kion.data.server.login.RussellUserInfoVo
import io.reactivex.functions.Consumer

internal class PhoneInfoConsumer<T> internal constructor(private val activity: SettingActivity) :
    Consumer<RussellUserInfoVo> {
    override fun accept(vo: RussellUserInfoVo) {
        activity.pwdExist = vo.pwdExist
        val phone = vo.phone
        // TextUtils.isEmpty treats both null and "" as empty, so either one hides the group.
        if (!TextUtils.isEmpty(phone)) {
            activity.findViewById<Group>(R.id.groupMobile).visibility = View.VISIBLE
            activity.showMobile(phone)
        } else {
            activity.findViewById<Group>(R.id.groupMobile).visibility = View.GONE
        }
    }
}
