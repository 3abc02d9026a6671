/*
 * Drives the profile tab: it shows nickname, exam city, student code, the eye-protection switch
 * and class status, and routes taps to small listener classes that call back into it. fillView
 * reads cached state from UserSession, SpStore and EyeProtectManager, and it runs both when the
 * view is created and whenever the tab becomes visible. Network results for profile, exam cities
 * and products arrive on the main thread through consumer classes, and their disposables go into
 * compositeDisposable. Class-count and student-code changes come in as EventBus events, while
 * nickname changes come through LiveEventBus.
 */
package com.liulishuo.kion.module.home.fragment.third

import android.os.Bundle
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import com.jeremyliao.liveeventbus.LiveEventBus
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.fragment.BaseFragment
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.base.config.DebugConfig
import com.liulishuo.kion.base.config.EnvResolver
import com.liulishuo.kion.base.misc.EyeProtectManager
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.customview.SettingItemView
import com.liulishuo.kion.customview.common.CommonPressTextView
import com.liulishuo.kion.module.login.activity.JoinKlassCodeActivity
import com.liulishuo.kion.module.setting.activity.ActiveCardActivity
import com.liulishuo.kion.network.service.BoosterService
import com.liulishuo.kion.network.service.LoginRepository
import com.liulishuo.kion.network.service.ShopService
import com.liulishuo.kion.util.eventbus.LiveEvent
import com.liulishuo.kion.util.eventbus.eventmodel.Profile
import com.liulishuo.kion.util.session.UserSession
import com.liulishuo.kion.util.sp.SPKeyEnum
import com.liulishuo.kion.util.sp.SpStore
import io.reactivex.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页第三个页面，包含：名字，我的班级，卡的激活，学号，更多
 */
class HomeThirdTabFragment : BaseFragment() {
    companion object {
        fun newInstance(): HomeThirdTabFragment {
            return HomeThirdTabFragment()
        }
    }

    override fun parseIntent(bundle: Bundle) {}

    override val layoutResId: Int
        get() = R.layout.fragment_my_profile_new
    override fun initData() {
        // Registered with this fragment as lifecycle owner, so NicknameObserver receives
        // LoginUserProfileChanged events tied to the fragment's lifecycle.
        LiveEventBus
            .get(LiveEvent.LoginUserProfileChanged.key, LiveEvent.LoginUserProfileChanged::class.java)
            .observe(this, NicknameObserver(this))
    }

    /**
     * 切换到当前tab: the profile is loaded again.
     */
    fun onSwitchedCurrentTab() {
        loadProfile()
    }

    fun loadProfile() {
        // Results are switched to the main thread before ProfileConsumer touches views. The
        // disposable joins the fragment's other requests in compositeDisposable.
        compositeDisposable.add(
            LoginRepository.getProfile()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ProfileConsumer(this))
        )
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // Refills the views each time the tab is shown again, which picks up session changes made
        // on other screens.
        fillView()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // fillView runs before the listeners are bound, and both use requireView(), which throws
        // if the view does not exist yet.
        fillView()
        bindClickListeners()
    }

    private fun bindClickListeners() {
        // Each listener holds this fragment and calls back into its internal methods or its view.
        requireView().findViewById<View>(R.id.nickNameClickView).setOnClickListener(NickNameClickListener(this))

        requireView().findViewById<CommonPressTextView>(R.id.joinClassView).setOnClickListener(JoinClassClickListener(this))
        requireView().findViewById<SettingItemView>(R.id.myCardView).setOnClickListener(MyCardClickListener(this))
        requireView().findViewById<SettingItemView>(R.id.myClassView).setOnClickListener(MyClassClickListener(this))
        requireView().findViewById<SettingItemView>(R.id.studentCityView).setOnClickListener(StudentCityClickListener(this))

        requireView().findViewById<SettingItemView>(R.id.studentCodeView).setOnClickListener(StudentCodeClickListener(this))
        // Uses a click listener rather than a checked-change listener, so the programmatic
        // isChecked update in fillView does not fire it.
        requireView().findViewById<Switch>(R.id.switchEyeProtection).setOnClickListener(EyeProtectionClickListener(this))

        requireView().findViewById<SettingItemView>(R.id.contactUsView).setOnClickListener(CustomerServiceClickListener(this))

        requireView().findViewById<SettingItemView>(R.id.settingView).setOnClickListener(SettingClickListener(this))
    }

    /**
     * 打开激活卡页面
     */
    internal fun openActiveCard() {
        // Without a context nothing is launched, but the click is still tracked.
        context?.let { ActiveCardActivity.start(it) }
        trackAction(UmsAction.CLICK_ACTIVE_CLASS)
    }


    internal fun fillView() {
        // toolbar
        requireView().findViewById<ToolbarLayout>(R.id.rootToolbarLayout)?.apply {
            this.centerTitle(getString(R.string.main_tab_person))
            // Only non-production builds show the current API mode in the toolbar, and tapping it
            // goes to DebugClickListener.
            if (!EnvResolver.isProductionBuild()) {
                this.setRightText(DebugConfig.appEnv.apiMode, R.color.colorGreen, DebugClickListener(this@HomeThirdTabFragment))
            }
        }

        // top container
        UserSession.getUser()?.let { userModel ->
            userModel.nick?.let { requireView().findViewById<TextView>(R.id.nickNameTv).text = it }
        }

        // student city view
        if (UserSession.findExamCity() == null) {
            // When no exam city is cached, the city list and the product list are both requested.
            // Their consumers handle the results, and this path writes nothing into the city row.
            val fetchCityDisposable = BoosterService.getExamCities()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CityResponseConsumer(this@HomeThirdTabFragment))
            val skuListDisposable = ShopService.getProductList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SkuResponseConsumer)
            compositeDisposable.add(fetchCityDisposable)
            compositeDisposable.add(skuListDisposable)
        } else {

            // The cache is queried again and null-checked before use; for example, province A and
            // city B render as "A B".
            val cityData = UserSession.findExamCity()

            if (cityData != null) {
                requireView().findViewById<SettingItemView>(R.id.studentCityView)
                    ?.showRightText("${cityData.province} ${cityData.city}")
            }
        }

        // student code view
        val studentCode = UserSession.getUser()?.studentCode?.studentCode ?: "未绑定"
        // Falls back to the fixed placeholder text when the user, the student code object or its
        // value is null.
        requireView().findViewById<SettingItemView>(R.id.studentCodeView).showRightText(studentCode)

        // eye protection view
        requireView().findViewById<Switch>(R.id.switchEyeProtection).isChecked = EyeProtectManager.isEyeProtectEnabled()

        // my class view
        updateMyClassView()
    }

    /**
     * 打开输入班级号码页面，目的在于加入班级
     */
    internal fun openJoinClass() {
        context?.let { JoinKlassCodeActivity.start(it, 1) }
        trackAction(UmsAction.CLICK_JOIN_CLASS)
    }

    /**
     * 更新 我的班级 部分的视图
     */
    private fun updateMyClassView() {
        // A missing user counts as zero classes, so it takes the not-joined branch.
        val klassCount = UserSession.getUser()?.klassCount ?: 0
        // Any nonzero count is treated as joined, including a negative one.
        if (klassCount != 0) {
            requireView().findViewById<Group>(R.id.joinClassTipGroup).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.headRootLayout).setBackgroundResource(R.drawable.bg_profile_class_joined)
            requireView().findViewById<SettingItemView>(R.id.myClassView).apply {
                visibility = View.VISIBLE
                val spKey = SPKeyEnum.KeyViewMyClassClicked
                // The hint shows until the user has opened My Class once; MyClassClickListener
                // stores this flag and clears the text.
                val text = if (SpStore.getUser(spKey, false)) {
                    // 如果点击过查看我的班级入口
                    ""
                } else {
                    getString(R.string.view_my_class)
                }
                // The green color is resolved with the student code row's context.
                showRightText(
                    text,
                    ContextCompat.getColor(requireView().findViewById<SettingItemView>(R.id.studentCodeView).context, R.color.colorGreen)
                )
                SpStore.putCommon(spKey, true)
            }
        } else {
            // Not joined: the join tip shows, the header switches to the unjoined background, and
            // the My Class row is hidden.
            requireView().findViewById<Group>(R.id.joinClassTipGroup).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.headRootLayout).setBackgroundResource(R.drawable.bg_profile_class_unjoin)
            requireView().findViewById<SettingItemView>(R.id.myClassView).apply {
                visibility = View.GONE
            }
        }
    }


    /**
     * 班级号信息更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onKlassCountChange(event: Profile.KclassCountChangeEvent) {
        // Re-reads klassCount from UserSession, so the session must already hold the new count
        // when the event is posted.
        updateMyClassView()
    }

    /**
     * 学号信息更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStudentCodeChange(event: Profile.StudentCodeChangeEvent) {
        // Only a non-null code updates the row; if the session no longer has a code, the old text
        // stays.
        UserSession.getUser()?.studentCode?.studentCode?.also {
            requireView().findViewById<SettingItemView>(R.id.studentCodeView).showRightText(it)
        }
    }

    override val enableEventBus: Boolean
        get() = true
    override fun umsInitPage(): UmsPage? = UmsPage.PAGE_USER_PROFILE

    override fun bindListeners() {

    }
}
