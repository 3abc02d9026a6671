/*
 * Shows the screen that ends further learning for a booster listening question and turns the
 * user's choice into an event bus post. start puts the flags into the intent, and parseIntent
 * reads them back, which must happen before initView uses them. The flags decide the Done button's
 * label and styling, whether Redo is shown, and which guide dialog opens on resume. Done posts
 * Close on the last question and Next otherwise, Redo posts Redo, and Back posts Close.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.router

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.annotation.CallSuper
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.base.view.clickWithTrigger
import com.liulishuo.kion.util.dialog.BoosterGuideDialogHelper
import com.liulishuo.kion.util.eventbus.EventBusPoster
import kotlinx.android.synthetic.main.activity_further_learn_finish.*

class BoosterListeningFurtherLearnFinishActivity : BaseActivity() {

    companion object {
        /**
         * Only this key is a constant. The other keys are literal strings repeated in start and
         * parseIntent, so both places must change together.
         */
        const val NEED_REDO_KEY = "key_need_redo"

        fun start(
            context: Context,
            referredQuestionId: String?,
            categoryKind: String,
            needRedo: Boolean,
            isLastQuestion: Boolean,
            isLastUncompletedPkg: Boolean
        ) {
            val intent = Intent(context, BoosterListeningFurtherLearnFinishActivity::class.java).apply {
                putExtra("key_referred_questionId", referredQuestionId)
                putExtra("key_category_kind", categoryKind)
                putExtra(NEED_REDO_KEY, needRedo)
                putExtra("key_is_last_question", isLastQuestion)
                putExtra("key_is_last_uncompleted_pkg", isLastUncompletedPkg)
            }
            context.startActivity(intent)
        }
    }

    // Set in parseIntent. A missing extra becomes an empty string instead of null, so reading
    // these fields after parseIntent does not throw.
    private lateinit var referredQuestionId: String
    private lateinit var categoryKind: String
    private var needRedo: Boolean = false
    private var isLastQuestion = false
    private var isLastUncompletedPkg = false

    override val layoutResId: Int
        get() = R.layout.activity_further_learn_finish

    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.showNavIcon()
    }

    @CallSuper
    override fun parseIntent(intent: Intent, bundle: Bundle?) {
        super.parseIntent(intent, bundle)
        referredQuestionId = intent.getStringExtra("key_referred_questionId") ?: ""
        categoryKind = intent.getStringExtra("key_category_kind") ?: ""
        needRedo = intent.getBooleanExtra(NEED_REDO_KEY, false)
        isLastQuestion = intent.getBooleanExtra("key_is_last_question", false)
        isLastUncompletedPkg = intent.getBooleanExtra("key_is_last_uncompleted_pkg", false)
    }

    override fun initView(bundle: Bundle?) {
        // The label depends only on isLastQuestion.
        stvDone.text = if (isLastQuestion) "结束答题" else "下一题"
        // When Redo is visible, Done gets a transparent fill with green text. Without Redo, Done
        // gets a solid green fill with white text.
        if (needRedo) {
            stvRedo.visibility = View.VISIBLE
            stvDone.setSolid(Color.TRANSPARENT)
            stvDone.setTextColor(Color.argb(255, 0, 194, 120))
        } else {
            stvRedo.visibility = View.GONE
            stvDone.setSolid(Color.argb(255, 0, 194, 120))
            stvDone.setTextColor(Color.WHITE)
        }

        // finish() only schedules closing, so the event below is still posted after it.
        stvDone.clickWithTrigger {
            finish()
            if (isLastQuestion) {
                EventBusPoster.postBoosterListeningFurtherLearnClose()
            } else {
                EventBusPoster.postBoosterListeningFurtherLearnNext()
            }
        }

        stvRedo.clickWithTrigger {
            EventBusPoster.postBoosterListeningFurtherLearnRedo()
            finish()
        }
    }

    // The guide check runs on every resume, not only on the first display.
    override fun onResume() {
        super.onResume()
        showUnlockGuideIfNeeded()
    }

    // Only the last question gets a guide. It shows the milestone guide when this is not the last
    // uncompleted package, and the feedback guide for categoryKind when it is.
    private fun showUnlockGuideIfNeeded() {
        if (isLastQuestion) {
            if (!isLastUncompletedPkg) {
                BoosterGuideDialogHelper.showMilestoneGuide(this)
            } else {
                BoosterGuideDialogHelper.showFeedbackGuide(this, categoryKind)
            }
        }
    }

    // Posts Close before the default back handling, so listeners see the same event as when Done
    // is tapped on the last question.
    override fun onBackPressedSupport() {
        EventBusPoster.postBoosterListeningFurtherLearnClose()
        super.onBackPressedSupport()
    }

}
