/*
 * A pre-test variant of the no-purchase page, with no click tracking. Start opens the region
 * screen. Skip calls BoosterService.skipPretest() and disables itself while the request runs.
 * EnableSkipPreTestAction turns the button back on when the request ends. On success,
 * ResponseCompleteConsumer calls homeFragment?.bindListeners().
 */
package com.liulishuo.kion.module.home.fragment.second.learn

import android.os.Bundle
import com.coorchice.library.SuperTextView
import com.liulishuo.kion.R
import com.liulishuo.kion.base.view.clickWithTrigger
import com.liulishuo.kion.module.home.fragment.second.learn.base.NoPurchaseNoTestFragment
import com.liulishuo.kion.module.question.booster.ui.activity.chooseregion.BoosterChooseRegionActivity
import com.liulishuo.kion.network.service.BoosterService
import com.liulishuo.kion.network.mapper.ResponseTransformers
import io.reactivex.android.schedulers.AndroidSchedulers

class BoosterPreTestFragment : NoPurchaseNoTestFragment() {

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // 开始测试
        requireView().findViewById<SuperTextView>(R.id.stvPreTest).clickWithTrigger {
            BoosterChooseRegionActivity.start(_mActivity, BoosterChooseRegionActivity.ToNextPageEnum.PreTest)
        }

        // 跳过考试
        requireView().findViewById<SuperTextView>(R.id.stvSkipPreTest).apply {
            // Reset on every setup so the button never starts out disabled from an earlier
            // request.
            isEnabled = true
        }.clickWithTrigger {
            // Disabled before the request so repeat taps cannot send more skip calls while one is
            // running.
            requireView().findViewById<SuperTextView>(R.id.stvSkipPreTest).isEnabled = false
            // doFinally sits after observeOn, so the re-enable runs on the main thread after
            // success, error or disposal.
            val disposable = BoosterService.skipPretest()
                .compose(ResponseTransformers.loadingTransformer(_mActivity))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(EnableSkipPreTestAction(this))
                .subscribe(ResponseCompleteConsumer(this))

            disposables.add(disposable)
        }

    }

}
