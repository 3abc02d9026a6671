/*
 * Handles the confirm or cancel choice of a delete-class dialog. Confirm dismisses the dialog and
 * asks AssignmentRepository to remove the class, with a loading indicator and the shared error
 * handler. The result goes to DeleteKlassObserver on the main thread. Both choices log
 * SELECT_DELETE_CLASS_ALERT with the class id and option "1" or "0".
 */
package com.liulishuo.kion.module.setting.activity

import android.content.DialogInterface
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.network.error.ErrorHandlers
import com.liulishuo.kion.network.mapper.ResponseTransformers
import com.liulishuo.kion.network.service.AssignmentRepository
import com.liulishuo.kion.util.dialog.DialogUtil
import io.reactivex.android.schedulers.AndroidSchedulers

internal class DeleteKlassDialogListener(val activity: MyKlassListActivity, private val klassId: String) : DialogUtil.CallBackListener {

    override fun onConfirm(dialog: DialogInterface) {
        dialog.dismiss()
        AssignmentRepository
                .removeKlass(klassId)
                .compose(ResponseTransformers.loadingTransformer(activity))
                .compose(ErrorHandlers.errorHandler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DeleteKlassObserver(this))
        activity.umsAction(UmsAction.SELECT_DELETE_CLASS_ALERT, "class_id" to klassId, "option" to "1")
    }

    override fun onCancel(dialog: DialogInterface) {
        activity.umsAction(UmsAction.SELECT_DELETE_CLASS_ALERT, "class_id" to klassId, "option" to "0")
    }
}
