/*
 * Shows a one-second transition screen before the listening further-learn question screen. start
 * packs the question id, the response, the category kind and two flags into an Intent, and
 * parseIntent reads them back. onResume waits one second, then forwards them to the question
 * screen and finishes. Back presses are ignored, so the only way out is that timed hand-off.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.router

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.lifecycle.lifecycleScope
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.data.server.booster.assignment.BoosterBankListeningFurtherLearnQuestionsResp
import com.liulishuo.kion.module.question.booster.ui.activity.question.bank.listening.BoosterBankListeningFurtherLearnQuestionActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 巩固在听力里对应的获取资源的过渡页
 *
 *    打开后隔一秒再跳转到进阶听力题页
 */
class BoosterListeningFurtherLearnRouterActivity: BaseActivity() {

    companion object {

        /**
         * The extra keys written here must match the strings read in parseIntent, or the values
         * arrive as their fallbacks.
         */
        fun start(context: Context, referredQuestionId: String?, resp: BoosterBankListeningFurtherLearnQuestionsResp?, categoryKind: String, isLastQuestion: Boolean, isLastUncompletedPkg: Boolean) {
            val intent = Intent(context, BoosterListeningFurtherLearnRouterActivity::class.java)
            intent.putExtra("key_referred_questionId", referredQuestionId)
            intent.putExtra("key_further_learn_question", resp)
            intent.putExtra("key_category_kind", categoryKind)
            intent.putExtra("key_is_last_question", isLastQuestion)
            intent.putExtra("key_is_last_uncompleted_pkg", isLastUncompletedPkg)
            context.startActivity(intent)
        }
    }

    private lateinit var referredQuestionId: String
    /**
     * 答题类型
     */
    private lateinit var categoryKind: String
    private var boosterBankListeningFurtherLearnQuestionsResp: BoosterBankListeningFurtherLearnQuestionsResp? = null
    /**
     * parseIntent overwrites this value, falling back to false, not true, when the extra is
     * absent.
     */
    private var isLastQuestion = true
    private var isLastUncompletedPkg = false

    override val includeToolbarLayout: Boolean
        get() = false

    override val layoutResId: Int
        get() = R.layout.activity_further_learn_router

    override fun initToolbar(toolbarLayout: ToolbarLayout) {

    }

    override fun onResume() {
        super.onResume()
        lifecycleScope.launch {
            // lifecycleScope cancels this coroutine when the activity is destroyed, so the
            // hand-off is skipped if the screen goes away within the second.
            delay(1000L)
            // The fifth argument is always true here; the other values are the ones read in
            // parseIntent.
            BoosterBankListeningFurtherLearnQuestionActivity.start(this@BoosterListeningFurtherLearnRouterActivity, referredQuestionId, boosterBankListeningFurtherLearnQuestionsResp, categoryKind, true, isLastQuestion, isLastUncompletedPkg)
            finish()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    /**
     * 默认不允许返回
     */
    override fun onBackPressedSupport() {

    }

    @CallSuper
    override fun parseIntent(intent: Intent, bundle: Bundle?) {
        super.parseIntent(intent, bundle)
        // A missing extra becomes an empty string, so both lateinit fields are set before onResume
        // reads them.
        referredQuestionId = intent.getStringExtra("key_referred_questionId")?: ""
        categoryKind = intent.getStringExtra("key_category_kind")?: ""
        isLastUncompletedPkg = intent.getBooleanExtra("key_is_last_uncompleted_pkg", false)
        isLastQuestion = intent.getBooleanExtra("key_is_last_question", false)

        // The safe cast yields null rather than throwing when the extra is missing or of another
        // type.
        boosterBankListeningFurtherLearnQuestionsResp = intent.getSerializableExtra("key_further_learn_question") as? BoosterBankListeningFurtherLearnQuestionsResp
    }
}
