/*
 * Lets a user redeem a course card by typing a card code, choosing a region when none is stored,
 * and submitting to bind the card. The flags codeOk and skuOk repaint the submit button through
 * their setters, so the button turns on only while both are true. The listener and consumer
 * objects are handed this activity, and its fields and callbacks are internal so that code in the
 * same module can reach them. initData asks for the cards already held, and the response can
 * reveal a hidden card list. bindKCardCode derives the SKU from chosenCityCode, which stays empty
 * until something assigns it.
 */
package com.liulishuo.kion.module.setting.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.coorchice.library.SuperTextView
import com.google.android.flexbox.FlexboxLayout
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.data.server.booster.ShsebpSkuResp
import com.liulishuo.kion.data.server.shop.BindCardReq
import com.liulishuo.kion.data.server.shop.CardInfoResp
import com.liulishuo.kion.network.service.ShopService
import com.liulishuo.kion.util.layout.ViewUtils
import com.liulishuo.kion.util.session.UserSession
import io.reactivex.android.schedulers.AndroidSchedulers

class ActiveCardActivity : BaseActivity() {

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, ActiveCardActivity::class.java))
        }

    }

    /**
     * Every assignment calls updateSubmitButton, even one that keeps the same value, so the button
     * is recomputed each time either flag is set.
     */
    internal var codeOk = false
        set(value) {
            field = value
            updateSubmitButton()
        }
    internal var skuOk = false
        set(value) {
            field = value
            updateSubmitButton()
        }

    /**
     * Filled from the stored exam city in initView; bindKCardCode looks up the SKU from this code.
     */
    internal var chosenCityCode: String = ""

    internal var selectedOpt1 = 0
    internal var selectedOpt2 = 0

    override val layoutResId: Int
        get() = R.layout.activity_active_card

    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.resetImmersionBar()
        toolbarLayout.centerTitle("激活课程")
        toolbarLayout.showNavIcon()

        // 键盘弹出时不调整布局
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        // The held-card section starts hidden, and only showActiveCardList makes it visible.
        findViewById<View>(R.id.cardLine).visibility = View.GONE
        findViewById<View>(R.id.tvDoneCode).visibility = View.GONE
        findViewById<View>(R.id.flexBox).visibility = View.GONE

        val etCardCode = findViewById<EditText>(R.id.etCardCode)

        // 调整内容布局的位置
        ViewUtils.adjustPosition(findViewById<LinearLayoutCompat>(R.id.containerLayout))

        etCardCode.requestFocus()
        etCardCode.addTextChangedListener(CardCodeTextWatcher(this, etCardCode))
        // The text watcher and the submit listener both receive the EditText so they can read the
        // typed code.
        findViewById<SuperTextView>(R.id.btnSubmit).setOnClickListener(ActivateClickListener(this, etCardCode))

        findViewById<SuperTextView>(R.id.tvRegion).setOnClickListener(RegionPickClickListener(this))

        // 有城市信息
        UserSession.findExamCity()?.also {
            findViewById<TextView>(R.id.tvChooseRegionTitle).setText(R.string.chosen_region)
            findViewById<TextView>(R.id.tvRegion).text = it.province + "·" + it.city
            // With a stored city the region becomes read-only: clicks are turned off, all four
            // compound drawables are cleared, and skuOk is set because a city code is now known.
            findViewById<TextView>(R.id.tvRegion).isClickable = false
            findViewById<TextView>(R.id.tvRegion).setCompoundDrawables(null, null, null, null)
            chosenCityCode = it.cityCode
            skuOk = true
        }
    }

    override fun umsInitPage(): UmsPage? {
        return UmsPage.PAGE_PROFILE_REDEEM_CURRICULUM
    }

    override fun parseIntent(intent: Intent, savedInstanceState: Bundle?) {
    }

    override fun initData() {
        super.initData()

        queryCardInfo()
    }

    private fun updateSubmitButton() {
        // Example: a filled-in code with no region yet gives codeOk true and skuOk false, so the
        // button stays disabled and uses the disabled green.
        val enable = codeOk && skuOk
        // Both lookups return the same btnSubmit view; one call sets the enabled state and the
        // other sets the solid fill colour.
        findViewById<TextView>(R.id.btnSubmit).isEnabled = enable
        findViewById<SuperTextView>(R.id.btnSubmit)
            .setSolid(ContextCompat.getColor(this, if (enable) R.color.colorGreen else R.color.colorGreenDisable))
    }

    /**
     * Reveals the three hidden views and inflates one card item per entry. A null list only
     * reveals an empty section. Items are appended without clearing the box first.
     */
    internal fun showActiveCardList(deliveryLst: ArrayList<CardInfoResp.CardInfo>?) {
        findViewById<View>(R.id.cardLine).visibility = View.VISIBLE
        findViewById<View>(R.id.tvDoneCode).visibility = View.VISIBLE
        findViewById<View>(R.id.flexBox).visibility = View.VISIBLE

        deliveryLst?.forEach {
            val cardItem = LayoutInflater.from(this)
                .inflate(R.layout.include_item_card, findViewById<FlexboxLayout>(R.id.flexBox), false) as ConstraintLayout

            findViewById<FlexboxLayout>(R.id.flexBox).addView(cardItem)

            // 课程名，有省份时附带地区
            cardItem.findViewById<TextView>(R.id.tvCard).text =
                if (it.provinceName.isEmpty()) {
                    it.productName
                } else {
                    it.productName + "（" + it.provinceName + "·" + it.cityName + "）"
                }
        }
    }

    private fun queryCardInfo() {
        val d = ShopService.getCardInfo()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CardInfoConsumer(this))
        // The subscription is added to compositeDisposable, which ties the request to the
        // activity's disposables.
        compositeDisposable.add(d)
    }

    internal fun bindKCardCode(invitationCode: String) {
        // The request pairs the typed code with the SKU derived from chosenCityCode and the
        // current user id.
        val skuId = ShsebpSkuResp.getSkuByCityCode(chosenCityCode)
        val bindCardReq = BindCardReq(invitationCode, skuId, UserSession.getUserId())

        val d = ShopService.bindCard(bindCardReq)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CardBindSuccessConsumer(this), CardBindErrorConsumer)
        compositeDisposable.add(d)
    }

}
