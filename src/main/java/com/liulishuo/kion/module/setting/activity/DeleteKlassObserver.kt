/*
 * Observes the remove-class request. Its subscription is added to the activity's
 * compositeDisposable, success reloads the activity's class list, and errors are ignored here.
 */
package com.liulishuo.kion.module.setting.activity

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import okhttp3.ResponseBody

internal class DeleteKlassObserver(private val listener: DeleteKlassDialogListener) : SingleObserver<ResponseBody> {
    override fun onSuccess(t: ResponseBody) {
        MyKlassListActivity.reloadKlasses(listener.activity)
    }

    override fun onSubscribe(d: Disposable) {
        listener.activity.compositeDisposable.add(d)
    }

    override fun onError(e: Throwable) {
        // do nothing
    }
}
