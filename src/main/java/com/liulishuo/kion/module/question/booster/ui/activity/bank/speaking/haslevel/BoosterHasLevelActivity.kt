/*
 * Shows one speaking category from the booster bank: its title, the tip of the level named by
 * currentLevelName, and that level's packages in a list. The category arrives as a Serializable
 * extra from start(). initView builds the list and calls updateUI, and initData reloads the data
 * from BoosterViewModel. BoosterRefreshEvent triggers a reload. BoosterSwitchEvent only stores the
 * unlock data and raises checkPkg, so the completion dialog is shown by onResume. A level chosen
 * on another screen comes back through onActivityResult as the LEVEL_NAME extra.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.haslevel

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.base.view.dpToPx
import com.liulishuo.kion.data.server.booster.ShsebpInfoResp
import com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.BaseBoosterBankSpeakingCategoryLevelActivity.BoosterSpeakHasLevelAdapter
import com.liulishuo.kion.module.question.booster.viewmodel.BoosterViewModel
import com.liulishuo.kion.thirdlib.observablescrollview.ObservableScrollView
import com.liulishuo.kion.util.dialog.DialogUtil
import com.liulishuo.kion.util.eventbus.eventmodel.BoosterRefreshEvent
import com.liulishuo.kion.util.eventbus.eventmodel.BoosterSwitchEvent
import com.liulishuo.kion.util.recyclerview.decoration.LinearSpacingItemDecoration
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BoosterHasLevelActivity : BaseActivity() {

    companion object {
        const val EXTRA_SHSEBP_ID = "SHSEBP_ID"
        const val EXTRA_SHSEBP_CATEGORY = "SHSEBP_CATEGORY"
        /**
         * onActivityResult acts only when this request code and RESULT_CODE_LEVEL arrive together.
         */
        const val REQUEST_CODE_LEVEL = 100
        const val RESULT_CODE_LEVEL = 101
        const val LEVEL_NAME = "LEVEL_NAME"

        /**
         * The category must be Serializable. parseIntent reads it with getSerializableExtra and
         * casts it to a non-null type, so starting this activity without the extra makes that cast
         * throw.
         */
        fun start(context: Context, shsebpId: Int, category: ShsebpInfoResp.Categories) {
            val intent = Intent(context, BoosterHasLevelActivity::class.java).apply {
                putExtra(EXTRA_SHSEBP_ID, shsebpId)
                putExtra(EXTRA_SHSEBP_CATEGORY, category)
            }
            context.startActivity(intent)
        }
    }

    private val boosterViewModel by viewModels<BoosterViewModel>()
    private val adapter by lazy { BoosterSpeakHasLevelAdapter(this, true) }
    private var shsebpId = 0
    /**
     * These members are internal rather than private, so other code in the module can read or set
     * them.
     */
    internal lateinit var category: ShsebpInfoResp.Categories
    private lateinit var kindName: String
    internal lateinit var currentLevelName: String
    /**
     * oldScrollY is the last seen scroll offset, and lastScrollYDirection is 1 after a downward
     * move, -1 after an upward one, and 0 until the first change.
     */
    private var oldScrollY = 0
    private var lastScrollYDirection = 0
    private var checkPkg = false
    private var questionPkgAvgScore = 0
    /**
     * This is assigned only by BoosterSwitchEvent. checkPkgStatus runs only while checkPkg is
     * true, so it is set by the time it is read.
     */
    internal lateinit var newUnlockQuestionLevelId: String
    private lateinit var newUnlockQuestionPkgId: String
    private lateinit var currentPkgName: String
    override val layoutResId: Int
        get() = R.layout.activity_pkgs_standard

    override val enableEventBus: Boolean
        get() = true

    override fun parseIntent(intent: Intent, savedInstanceState: Bundle?) {
        shsebpId = intent.getIntExtra(EXTRA_SHSEBP_ID, 0)
        category = intent.getSerializableExtra(EXTRA_SHSEBP_CATEGORY) as ShsebpInfoResp.Categories
        // With no current level the name is empty, so updateUI matches only a level whose name is
        // also empty and otherwise fills just the title.
        currentLevelName = category.currentLevel?.level ?: ""
        kindName = category.kind
    }

    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.setRightIcon(R.drawable.ic_toolbar_tips, HasLevelTipClickListener(toolbarLayout, this))
        toolbarLayout.setRightText("")
        toolbarLayout.showNavWhiteIcon()
        toolbarLayout.setBackgroundTransparent()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The three apply blocks all configure the same RecyclerView: layout, 16dp spacing between
        // items with none at the edges, and then the adapter.
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@BoosterHasLevelActivity, LinearLayoutManager.VERTICAL, false)
        }
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            setHasFixedSize(true)
            addItemDecoration(
                    LinearSpacingItemDecoration
                            .newBuilder()
                            .withSpacing(16.dpToPx())
                            .withOrientation(LinearLayoutManager.VERTICAL)
                            .withIncludeEdge(false)
                            .build()
            )
        }
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            adapter = this@BoosterHasLevelActivity.adapter
        }
        this.adapter.setShsebpId(shsebpId)

        findViewById<ObservableScrollView>(R.id.nestedScrollView).setScrollViewListener(HasLevelScrollListener(this))
        findViewById<AppCompatTextView>(R.id.pkgsLevelBtn).let { mLevelSelectBtn -> mLevelSelectBtn.setOnClickListener(HasLevelClickListener(this)) }
        updateUI()
    }

    override fun initData() {
        // The reloaded category is found by kind. If several match, the last one wins; if none
        // match, the old category stays. currentLevelName is not touched, so the chosen level
        // survives a refresh.
        boosterViewModel.loadShsebpInfo {
            shsebpId = it.studentShsebpId
            it.categories?.forEach { category ->
                if (category.kind == kindName) {
                    this.category = category
                }
            }
            updateUI()
        }
    }

    /**
     * Every level whose name equals currentLevelName sets the tip and the list. A level with null
     * pkgs leaves the adapter's previous rows in place.
     */
    private fun updateUI() {
        // 标题显示
        findViewById<AppCompatTextView>(R.id.pkgsTitle).apply {
            text = category.title
        }
        category.levels?.forEach { level ->
            if (currentLevelName == level.level) {
                findViewById<AppCompatTextView>(R.id.pkgsTips).apply {
                    text = level.tip
                }
                level.pkgs?.let {
                    adapter.replaceData(it)
                }
            }
        }
    }

    /**
     * Both handlers share one name; EventBus tells them apart by their parameter type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onKlassCountChange(event: BoosterRefreshEvent) {
        initData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onKlassCountChange(event: BoosterSwitchEvent) {
        checkPkg = true
        questionPkgAvgScore = event.questionPkgAvgScore
        newUnlockQuestionLevelId = event.newUnlockQuestionLevelId
        newUnlockQuestionPkgId = event.newUnlockQuestionPkgId
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared after the check, so one BoosterSwitchEvent produces at most one
        // dialog.
        if (checkPkg) {
            checkPkgStatus()
            checkPkg = false
        }
    }

    /**
     * A single pass over the levels collects three things: the title of the package whose id is
     * newUnlockQuestionPkgId, the title of the adapter's selected package while on the current
     * level, and the id and title of the level named newUnlockQuestionLevelId. Anything not found
     * stays an empty string, and then the dialog text simply ends after the prefix.
     */
    private fun checkPkgStatus() {
        var needUnlockLevelId = ""
        var needUnlockLevelTitle = ""
        var needUnlockPkgTitle = ""
        category.levels?.forEach { level ->
            level.pkgs?.forEach { pkg ->
                if (newUnlockQuestionPkgId == pkg.id) {
                    needUnlockPkgTitle = pkg.title
                }
            }
            if (currentLevelName == level.level) {
                currentPkgName = adapter.getItem(adapter.getPkgIdx())?.title ?: ""
            }
            if (newUnlockQuestionLevelId == level.level) {
                needUnlockLevelId = level.level
                needUnlockLevelTitle = level.title
            }
        }
        DialogUtil.showPkgDoneDialog(
                this,
                newUnlockQuestionPkgId,
                newUnlockQuestionLevelId,
                questionPkgAvgScore,
                "恭喜顺利通过 $currentPkgName",
                "解锁 $needUnlockPkgTitle")
                .setOnCancelListener(HasLevelUnlockCancelListener(this, needUnlockLevelId, needUnlockLevelTitle))
    }

    /**
     * For example, with oldScrollY 200 and direction -1, scrollY 150 gives true and scrollY 250
     * gives false.
     */
    internal fun isScrollUp(scrollY: Int) = scrollY <= oldScrollY && lastScrollYDirection == -1

    internal fun isScrollDown(scrollY: Int) = scrollY >= oldScrollY && lastScrollYDirection == 1

    /**
     * An unchanged offset keeps the previous direction. For example, 100→140 sets 1, and then
     * 140→140 leaves 1 and stores 140.
     */
    internal fun setScrollDirections(scrollY: Int) {
        if (scrollY > oldScrollY) {
            lastScrollYDirection = 1
        }
        if (scrollY < oldScrollY) {
            lastScrollYDirection = -1
        }
        oldScrollY = scrollY
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_LEVEL && resultCode == RESULT_CODE_LEVEL) {
            getToolbarLayout()?.setCustomBackground(0)
            getToolbarLayout()?.setRightText("")
            // If there is no data or no extra, the level stays the same and updateUI redraws the
            // same level.
            currentLevelName = data?.getStringExtra(LEVEL_NAME) ?: currentLevelName
            updateUI()
        }
    }
}
