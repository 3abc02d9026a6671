/*
 * Shows a student's chunking result for one assignment question and links onward to a web page.
 * start() packs the student assignment id, assignment type and question id into the Intent, and
 * parseIntent() reads them back into lateinit fields. initData() passes them to
 * ChunkingResultViewModel and, in its callback, inflates one of two ViewStubs depending on the
 * score improvement. initView() wires the continue button, which builds a web URL from the same
 * ids.
 */
package com.liulishuo.kion.module.chunking.ui.activity.report

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatTextView
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.base.misc.ToastUtils
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.base.view.clickWithTrigger
import com.liulishuo.kion.customview.common.CommonPressTextView
import com.liulishuo.kion.data.server.booster.ShsebpUnlockScenarioEnum
import com.liulishuo.kion.module.chunking.viewmodel.ChunkingResultViewModel
import com.liulishuo.kion.module.web.WebViewActivity
import com.liulishuo.kion.util.LogUtil
import com.liulishuo.kion.util.StringFormatUtil
import com.liulishuo.kion.util.share.ShareManager
import com.liulishuo.kion.util.share.ShareWeChatEnum
import java.util.concurrent.TimeUnit

/**
 * 成绩通知页面
 * */
class AssignmentSRChunkingResultActivity : BaseActivity() {

    private val chunkingResultViewModel: ChunkingResultViewModel by viewModels()

    override fun umsInitPage(): UmsPage? = UmsPage.PAGE_RA2_CHUNKING_AI_OUTCOME

    override val layoutResId: Int get() = R.layout.activity_sr_chunking_result

    /**
     * Set only in parseIntent(); reading this or the other two lateinit fields before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var studentAssignmentId: String

    private lateinit var assignmentType: String

    private lateinit var questionId: String

    companion object {
        private const val KEY_STUDENT_ASSIGNMENT_ID = "student_assignment_id"
        private const val KEY_ASSIGNMENT_TYPE = "assignment_type"
        private const val KEY_QUESTION_ID = "question_id"

        /**
         * Every call supplies all three extras, which the non-null assertions in parseIntent()
         * depend on.
         */
        fun start(context: Context, studentAssignmentId: String, assignmentType: String, questionId: String) {
            context.startActivity(Intent(context, AssignmentSRChunkingResultActivity::class.java).apply {
                putExtra(KEY_STUDENT_ASSIGNMENT_ID, studentAssignmentId)
                putExtra(KEY_ASSIGNMENT_TYPE, assignmentType)
                putExtra(KEY_QUESTION_ID, questionId)
            })
        }
    }


    override fun parseIntent(intent: Intent, savedInstanceState: Bundle?) {
        // The !! throws if the Activity is launched without this extra, so launches should go
        // through start().
        studentAssignmentId = intent.getStringExtra(KEY_STUDENT_ASSIGNMENT_ID)!!
        assignmentType = intent.getStringExtra(KEY_ASSIGNMENT_TYPE)!!
        questionId = intent.getStringExtra(KEY_QUESTION_ID)!!
        umsAddPageParams("student_assignment_id" to studentAssignmentId, "question_id" to questionId)
    }

    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.showNavIcon()
        toolbarLayout.centerTitle("结果通知")
    }

    override fun initView(savedInstanceState: Bundle?) {
        //跳转到回炉重做
        findViewById<CommonPressTextView>(R.id.tvContinueLearn).clickWithTrigger {
            umsAction(UmsAction.CLICK_AI_CONTINUE_LEARNING)
            // The web page is opened only when WeChat is installed; otherwise a toast is shown and
            // nothing is navigated.
            if (ShareManager.isWeChatInstalled(this)) {
                // Query parameters are appended to the BuyBooster base URL; scenario carries the
                // ordinal of SIMULATION_TEST, so reordering that enum changes the value sent.
                val shareUrl = Uri.parse(ShareWeChatEnum.BuyBooster.baseUrl).buildUpon().appendQueryParameter("sessionId", "")
                    .appendQueryParameter("scenario", ShsebpUnlockScenarioEnum.SIMULATION_TEST.ordinal.toString())
                    .appendQueryParameter("questionId", questionId)
                    .appendQueryParameter("studentAssignmentId", studentAssignmentId)
                    .appendQueryParameter("assignmentType", assignmentType)
                    .build().toString()
                WebViewActivity.start(this, shareUrl)
            } else {
                ToastUtils.showMessage("您还没有安装微信，请安装微信.")
            }
        }
    }

    override fun initData() {
        chunkingResultViewModel.loadReportByAssignment(studentAssignmentId, assignmentType, questionId) {
            // Only a strictly positive improvement picks the good stub; zero or a negative value
            // falls through to the bad stub.
            if (it.trainScoreImprovePercentage > 0) {
                try {
                    // A ViewStub is replaced by its layout once inflated, so any exception from
                    // the lookup or inflation is caught and logged instead of crashing the page.
                    findViewById<ViewStub>(R.id.viewStubChunkResultGood).inflate().apply {

                        // toMinutes truncates, so 150 seconds shows as 2 minutes and anything
                        // under 60 seconds shows as 0.
                        findViewById<AppCompatTextView>(R.id.tvTotalTime).text =
                            "用时：%s分钟".format(TimeUnit.SECONDS.toMinutes(it.trainDurationInSecond))

                        findViewById<AppCompatTextView>(R.id.tvTrainScoreImprovePercentage).text =
                            "成绩提升：%s".format(StringFormatUtil.formatPercent(it.trainScoreImprovePercentage))
                    }
                } catch (e: Exception) {
                    LogUtil.errorTagged(tagName, "viewStubChunkResultGood e = $e")
                }
            } else {
                try {
                    findViewById<ViewStub>(R.id.viewStubChunkResultBad).inflate()
                } catch (e: Exception) {
                    LogUtil.errorTagged(tagName, "viewStubChunkResultBad e = $e")
                }
            }
        }
        // Runs as soon as initData() starts the load, without waiting for the report callback, so
        // the button shows whichever stub is chosen.
        findViewById<CommonPressTextView>(R.id.tvContinueLearn).visibility = View.VISIBLE
    }
}
