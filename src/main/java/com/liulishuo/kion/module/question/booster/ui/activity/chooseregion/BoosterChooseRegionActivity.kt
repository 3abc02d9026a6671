/*
 * Asks the user for an exam region before moving on to one of three screens that the caller
 * chooses. start() puts the target's enum name in the intent, and parseIntent reads it back.
 * initView uses the target for the tip text and the button label, and goNextActivity uses it to
 * pick the next screen. If the user already has a stored city, the region field is locked and the
 * confirm button is shown. A pre-test submission event closes this screen.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.chooseregion

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.jeremyliao.liveeventbus.LiveEventBus
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.data.server.booster.BoosterExamCitiesResp
import com.liulishuo.kion.module.home.activity.ShareBoosterAITeacherActivity
import com.liulishuo.kion.module.question.booster.ui.activity.bank.listening.BoosterBankListeningCategoryActivity
import com.liulishuo.kion.module.question.booster.ui.activity.question.paper.voicetest.PreTestBoosterPaperQuestionVoiceTestActivity
import com.liulishuo.kion.util.eventbus.LiveEvent
import com.liulishuo.kion.util.session.UserSession
import kotlinx.android.synthetic.main.activity_booster_choose_region.*

class BoosterChooseRegionActivity : BaseActivity() {

    //地区选择
    internal var selectCityResp: BoosterExamCitiesResp.DataResp.CityResp? = UserSession.findExamCity()

    internal var selectedOpt1 = 0
    internal var selectedOpt2 = 0
    internal var newSelect = false

    internal var toNextPageEnum = ToNextPageEnum.PreTest

    override val layoutResId: Int
        get() = R.layout.activity_booster_choose_region

    override fun umsInitPage(): UmsPage? = UmsPage.PAGE_SELECT_EXAM_CITY

    override fun parseIntent(intent: Intent, savedInstanceState: Bundle?) {
        // This throws if the extra is missing or is not a constant name, so callers must use
        // start().
        toNextPageEnum = ToNextPageEnum.valueOf(intent.getStringExtra(KEY_TO_NEXT_PAGE_ENUM)!!)
    }

    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.showNavIcon()
        toolbarLayout.setCustomBackground(ContextCompat.getColor(toolbarLayout.context, R.color.white))
    }

    // The observer is bound to this activity's lifecycle, and it finishes the screen once a
    // pre-test paper submission is posted.
    override fun initLiveEventBus() {
        LiveEventBus.get(
            LiveEvent.PreTestBoosterPaperSubmittedAssignment.key,
            LiveEvent.PreTestBoosterPaperSubmittedAssignment::class.java
        ).observe(this, RegionChangedObserver(this))
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        // The PreTest target gets the pre-test tip, and the Share and FreeTrain targets both get
        // the no-test tip.
        tvTip.setText(
            if (toNextPageEnum == ToNextPageEnum.PreTest) {
                R.string.booster_pre_test_tip
            } else {
                R.string.booster_no_test_tip
            }
        )

        //选择地区
        tvRegion.setOnClickListener(RegionPickerClickListener(this))

        stvConform.setOnClickListener(ConfirmClickListener(this))

        //如果选择过地区城市(显示tvTip,stvConform)
        selectCityResp?.let {
            tvChooseRegionTitle.setText(R.string.chosen_region)
            tvRegion.text = "${it.province} ${it.city}"
            tvRegion.setCompoundDrawables(null, null, null, null)
            tvRegion.setTextColor(ContextCompat.getColor(this, R.color.colorTextGray))
            tvRegion.isEnabled = false // 不可修改地区城市
            tvTip.visibility = View.VISIBLE
            stvConform.visibility = View.VISIBLE
            // The literal label here and the concatenated region text above are the strings the
            // SetTextI18n suppression covers.
            stvConform.text = if (toNextPageEnum == ToNextPageEnum.PreTest) "开始测试" else "确认"
        }
    }

    // This only starts the next screen and does not finish this one.
    internal fun goNextActivity() {
        when (toNextPageEnum) {
            ToNextPageEnum.PreTest -> {
                PreTestBoosterPaperQuestionVoiceTestActivity.launch(this, false)
            }
            ToNextPageEnum.Share -> {
                // If no city is selected, Share does nothing and the user stays on this screen.
                selectCityResp?.let { res ->
                    ShareBoosterAITeacherActivity.start(this, res.cityCode)
                }
            }
            ToNextPageEnum.FreeTrain -> {
                BoosterBankListeningCategoryActivity.start(this)
            }
        }
    }

    enum class ToNextPageEnum {
        PreTest,
        Share,
        FreeTrain,
    }

    companion object {
        private const val KEY_TO_NEXT_PAGE_ENUM = "key_to_next_page_enum"

        fun start(context: Context, toNextPageEnum: ToNextPageEnum) {
            val intent = Intent(context, BoosterChooseRegionActivity::class.java)
            // The target is stored by its name so parseIntent can rebuild it with valueOf, which
            // means renaming a constant changes the extra's value.
            intent.putExtra(KEY_TO_NEXT_PAGE_ENUM, toNextPageEnum.name)
            context.startActivity(intent)
        }
    }
}
