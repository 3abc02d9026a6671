/*
 * Handles a successful card bind. It shows a toast, posts the booster-activation event and records
 * ENTER_CODE_RESULT with code_result "1" for the current user, then closes the activity.
 */
package com.liulishuo.kion.module.setting.activity

import com.liulishuo.kion.base.misc.ToastUtils
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.data.server.shop.BindCardResp
import com.liulishuo.kion.util.eventbus.EventBusPoster
import com.liulishuo.kion.util.session.UserSession
import io.reactivex.functions.Consumer

internal class CardBindSuccessConsumer(private val activity: ActiveCardActivity) : Consumer<BindCardResp> {
    override fun accept(resp: BindCardResp) {
        ToastUtils.showMessage("成功激活中考冲刺包")
        EventBusPoster.postActiveBoosterEvent()
        val params = mutableMapOf<String, String>()
        params["student_id"] = UserSession.getUserId()
        params["code_result"] = "1"
        activity.umsAction(UmsAction.ENTER_CODE_RESULT, params)
        // Finishing comes last, after the toast, the event and the tracking call have all been
        // issued.
        activity.finish()
    }
}
