/*
 * Shows the packages of one level inside a booster bank speaking category and reacts when a
 * package is finished. parseIntent reads the id and the serialized category and picks the
 * category's current level as the start. updateUI then fills the titles and the adapter from the
 * level whose name matches currentLevelName. A BoosterSwitchEvent only stores the score and unlock
 * ids and raises checkPkg, and the next onResume runs checkPkgStatus once. Level changes arrive
 * through onActivityResult, which replaces currentLevelName and rebuilds the list.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.haslevel

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.data.server.booster.ShsebpInfoResp
import com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.BaseBoosterBankSpeakingCategoryLevelActivity
import com.liulishuo.kion.util.dialog.DialogUtil
import com.liulishuo.kion.util.eventbus.eventmodel.BoosterSwitchEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BoosterBankSpeakingCategoryHasLevelActivity : BaseBoosterBankSpeakingCategoryLevelActivity() {

    companion object {
        const val SHSEBP_ID = "SHSEBP_ID"
        const val SHSEBP_CATEGORY = "SHSEBP_CATEGORY"

        /**
         * The category goes in as a Serializable extra, and parseIntent reads it back with
         * getSerializableExtra under the same key.
         */
        fun launch(context: Context, shsebpId: Int, category: ShsebpInfoResp.Categories) {
            context.startActivity(Intent(context, BoosterBankSpeakingCategoryHasLevelActivity::class.java).apply {
                putExtra(SHSEBP_ID, shsebpId)
                putExtra(SHSEBP_CATEGORY, category)
            })
        }

        /**
         * onActivityResult applies a level change only when both REQUEST_CODE and RESULT_CODE
         * match.
         */
        const val REQUEST_CODE = 100
        const val RESULT_CODE = 101
        const val LEVEL_NAME = "LEVEL_NAME"
    }

    private lateinit var currentPkgName: String
    /**
     * Compared against each level's level field. It is empty when the category has no current
     * level, and then no level matches unless one has an empty level.
     */
    internal lateinit var currentLevelName: String

    private var questionPkgAvgScore: Int = 0
    /**
     * Both lateinit ids are assigned only in onBoosterSwitchEvent, the same place that sets
     * checkPkg, so checkPkgStatus reads them only after they are set.
     */
    private lateinit var newUnlockQuestionLevelId: String
    private lateinit var newUnlockQuestionPkgId: String

    private var checkPkg = false

    override val enableEventBus: Boolean
        get() = true

    /**
     * Only records the data here. The dialog is deferred to onResume, so it appears once this
     * screen is in front again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBoosterSwitchEvent(event: BoosterSwitchEvent) {
        checkPkg = true
        questionPkgAvgScore = event.questionPkgAvgScore
        newUnlockQuestionLevelId = event.newUnlockQuestionLevelId
        newUnlockQuestionPkgId = event.newUnlockQuestionPkgId
    }

    override fun onResume() {
        super.onResume()
        if (checkPkg) {
            checkPkgStatus()
            // Cleared after the check so one event shows one dialog. If several events arrive
            // before a resume, only the last event's values are used.
            checkPkg = false
        }
    }

    private fun checkPkgStatus() {
        var newUnlockQuestionPkgName = ""
        var unlockLevelId = ""
        var unlockLevelTitle = ""

        // Scans every level, not just the current one, because the newly unlocked package may
        // belong to another level. When names repeat, the last match wins.
        category.levels?.forEach { levelsBean ->
            levelsBean.pkgs?.forEach { pkgsBean ->
                if (newUnlockQuestionPkgId == pkgsBean.id) {
                    newUnlockQuestionPkgName = pkgsBean.title
                }
            }

            if (currentLevelName == levelsBean.level) {
                // The adapter holds the current level's packages (see updateUI), so its selected
                // index gives the package just passed.
                currentPkgName = adapter.getItem(adapter.getPkgIdx())?.title ?: ""
            }

            // If no level matches the unlock id, unlockLevelId stays empty and the cancel listener
            // does nothing.
            if (newUnlockQuestionLevelId == levelsBean.level) {
                unlockLevelId = levelsBean.level
                unlockLevelTitle = levelsBean.title
            }
        }

        // The cancel listener is attached to the returned dialog, so the unlock prompt appears
        // only when the completion dialog is cancelled.
        DialogUtil.showPkgDoneDialog(
            this,
            newUnlockQuestionPkgId = newUnlockQuestionPkgId,
            newUnlockQuestionLevelId = newUnlockQuestionLevelId,
            score = questionPkgAvgScore,
            current = "恭喜顺利通过 $currentPkgName",
            next = "解锁 $newUnlockQuestionPkgName"
        ).setOnCancelListener(UnlockCancelListener(this, unlockLevelId, unlockLevelTitle))
    }

    private inner class SwitchLevelClickListener(
        private val activity: Activity
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            BoosterSwitchLevelActivity.launch(activity, currentLevelName, category)
        }
    }

    private inner class UnlockCancelListener(
        private val activity: Activity,
        private val unlockLevelId: String,
        private val unlockLevelTitle: String
    ) : DialogInterface.OnCancelListener {
        override fun onCancel(dialog: DialogInterface) {
            // An empty id means no next level was found, so there is nothing to offer.
            if (unlockLevelId.isEmpty()) {
                return
            }

            DialogUtil.showCommonCommitDialog(
                activity,
                title = "解锁闯关题",
                tips = "你是否已完成当前等级所有关卡，并准备开启下一个等级（$unlockLevelTitle）的闯关题？",
                positiveText = "开始解锁",
                negativeText = "下次再说",
                isCanceledOnTouchOutside = true,
                callBackListener = object : DialogUtil.CallBackListener {
                    override fun onCancel(dialog: DialogInterface) {}
                    override fun onConfirm(dialog: DialogInterface) {
                        // currentLevelName is set to the unlocked level before the switch screen
                        // opens, so later updateUI calls show that level.
                        currentLevelName = unlockLevelId
                        BoosterSwitchLevelActivity.launch(activity, unlockLevelId, category)
                    }
                }
            )
        }
    }

    override fun parseIntent(intent: Intent, savedInstanceState: Bundle?) {
        shsebpId = intent.getIntExtra(SHSEBP_ID, 0)
        // This cast throws if the extra is missing or of another type. launch always supplies it.
        category = intent.getSerializableExtra(SHSEBP_CATEGORY) as ShsebpInfoResp.Categories
        currentLevelName = category.currentLevel?.level ?: ""
        kindName = category.kind
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        findViewById<AppCompatTextView>(R.id.pkgsLevelBtn).setOnClickListener(SwitchLevelClickListener(this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
            // Resets the toolbar look before the list is rebuilt for the chosen level.
            getToolbarLayout()?.setCustomBackground(Color.TRANSPARENT)
            getToolbarLayout()?.centerTitle("")

            // The current level is kept when no data or LEVEL_NAME comes back.
            currentLevelName = data?.getStringExtra(LEVEL_NAME) ?: currentLevelName
            updateUI()
        }
    }

    override fun updateUI() {
        findViewById<AppCompatTextView>(R.id.tvTitle).text = category.title

        // If a matching level has null pkgs, the tip changes but the adapter keeps its old
        // packages.
        category.levels?.forEach { levelsBean ->
            if (currentLevelName == levelsBean.level) {
                findViewById<AppCompatTextView>(R.id.tvTitleTips).text = levelsBean.tip
                levelsBean.pkgs?.let { adapter.replaceData(it) }
            }
        }
    }

    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.showNavWhiteIcon()
        toolbarLayout.setBackgroundTransparent()
    }
}
