/*
 * Handles the confirm button on the region-choice screen. If the user has picked a new city, it
 * saves that city code behind a loading transformer and navigates only when ProfileLoadedConsumer
 * receives the result on the main thread. Otherwise it navigates at once.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.chooseregion

import android.view.View
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.network.mapper.ResponseTransformers
import com.liulishuo.kion.network.service.LoginRepository
import com.liulishuo.thanos.user.behavior.ViewClickReporter
import io.reactivex.android.schedulers.AndroidSchedulers

internal class ConfirmClickListener(
    internal val activity: BoosterChooseRegionActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (activity.newSelect) {
            // If newSelect is set but no city is stored, the click neither saves nor navigates.
            activity.selectCityResp?.let { selectCityResp ->
                LoginRepository.updateExamCityCode(cityCode = selectCityResp.cityCode)
                        .compose(ResponseTransformers.loadingTransformer(activity))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ProfileLoadedConsumer(listener = this))
            }
        } else {
            activity.goNextActivity()
        }

        // This runs in both branches and does not wait for the save, so the commit click is
        // reported as soon as the button is tapped.
        activity.umsAction(UmsAction.CLICK_COMMIT)
        ViewClickReporter.reportClick(v)
    }
}
