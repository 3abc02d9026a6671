/*
 * Shows an agreement dialog when the received policy is null or not yet agreed. The tips text is
 * rebuilt with SpanUtils so that the policy title becomes a link opening PrivacyPolicyActivity.
 * Confirming records agreement and tracks whether that link was tapped.
 */
package com.liulishuo.kion.util

import android.content.DialogInterface
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.liulishuo.kion.R
import com.liulishuo.kion.base.utils.ums.UmsManager
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsKeys
import com.liulishuo.kion.data.server.login.CheckPrivacyPolicyVo
import com.liulishuo.kion.module.setting.activity.policy.PrivacyPolicyActivity
import com.liulishuo.kion.util.dialog.DialogUtil
import io.reactivex.functions.Consumer

/** 拉取到内容后，显示对话框 */
internal class PrivacyPolicyDialogConsumer(
        private val checkAction: PrivacyPolicyCheckAction
) : Consumer<CheckPrivacyPolicyVo> {
    override fun accept(checkPrivacyPolicyVo: CheckPrivacyPolicyVo?) {
        // A null policy or a null flag counts as not agreed, so the dialog is shown.
        val hasAgreedPrivacy = checkPrivacyPolicyVo?.hasAgreedPrivacy ?: false
        if (!hasAgreedPrivacy) {
            // Shared by the link click and the confirm callback; it turns true only if the link is
            // clicked before confirming.
            var hasRead = false
            val dialog = DialogUtil.showTipsDialog(
                    checkAction.context,
                    false,
                    "",
                    "同意《隐私政策》",
                    object : DialogUtil.CallBackListener {
                        override fun onConfirm(dialog: DialogInterface) {
                            // Agreement is recorded first, and the tracked read flag tells whether
                            // the policy page was opened from this dialog.
                            PrivacyPolicyManager.agreePrivacyPolicy()
                            UmsManager.trackActionWithPairs(
                                    UmsAction.CLICK_PRIVACY_UPDATE,
                                    *arrayOf("read" to UmsKeys.toFlag(hasRead))
                            )
                        }

                        override fun onCancel(dialog: DialogInterface) {
                            // do nothing
                        }
                    }
            )
            // Without a tvTips view the policy link is never added, so read can only be reported
            // as false.
            dialog.findViewById<TextView>(R.id.tvTips)?.let {
                SpanUtils.with(it)
                        .append("感谢您使用本产品。为更好地保障您的个人隐私安全，我们对隐私政策进行了更新，其中具体阐述了将如何收集以及如何使用您的个人信息，请先认真阅读")
                        .append("《隐私政策》")
                        .setClickSpan(object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                PrivacyPolicyActivity.start(checkAction.context)
                                hasRead = true
                            }
                        })
                        .append("。如有任何疑问，可以拨打电话400-000-0000联系我们。如您同意以上政策内容，可以点击「同意《隐私政策》」并开始今天的练习。")
                        .create()
            }
        }
    }

}
