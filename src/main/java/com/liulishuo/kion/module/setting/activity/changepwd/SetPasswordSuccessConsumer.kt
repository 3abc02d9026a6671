/*
 * On a successful set-password response, it shows a success toast and closes the handler's
 * activity. The response content is not read.
 */
package com.liulishuo.kion.module.setting.activity.changepwd

import com.liulishuo.kion.base.misc.ToastUtils
import com.liulishuo.russell.SetPassword
import io.reactivex.functions.Consumer

class SetPasswordSuccessConsumer(private val handler: InitViewHandler) : Consumer<SetPassword.Response> {

    override fun accept(response: SetPassword.Response) {
        ToastUtils.showMessage("密码修改成功")

        handler.activity.finish()
    }
}
