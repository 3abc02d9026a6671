/*
 * Observes the class-list request for the activity. On success it shows the content or empty state
 * and takes the list from userKlassesOrEmpty. It stores the list's size as the session class count
 * and passes the list to onSucceedGetKlasses. On error it shows the error state, and its
 * subscription is kept in the activity's compositeDisposable.
 */
package com.liulishuo.kion.module.setting.activity

import com.liulishuo.kion.ViewIds
import com.liulishuo.kion.customview.statusview.MultiStatusLayout
import com.liulishuo.kion.data.server.home.KlassesModel
import com.liulishuo.kion.util.session.UserSession
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

internal class KlassListObserver(
        private val activity: MyKlassListActivity) : SingleObserver<KlassesModel> {
    override fun onSuccess(klassesModel: KlassesModel) {
        activity.findViewById<MultiStatusLayout>(ViewIds.multiStatusLayout).showContentOrEmpty(true)
        val klasses = MyKlassListActivity.userKlassesOrEmpty(activity, klassesModel)
        UserSession.updateKlassCount(klasses.size)
        klassesModel.userKlasses?.size
        klasses.size
        activity.onSucceedGetKlasses(klasses)
    }

    override fun onError(e: Throwable) {
        activity.findViewById<MultiStatusLayout>(ViewIds.multiStatusLayout).showError()
    }

    override fun onSubscribe(d: Disposable) {
        activity.compositeDisposable.add(d)
    }

}
