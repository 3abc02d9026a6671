/*
 * Shows a loading page while an assignment is submitted, animating a simulated progress bar.
 * parseIntent reads the type, scene, id, question count and web-report flag from the intent.
 * initView then animates the bar toward a share set by how many answers are already submitted, and
 * observes the view model's task state. onCreate reads the lateinit studentAssignmentId after
 * super.onCreate returns, so it must be set by then or the read throws.
 */
package com.liulishuo.kion.module.question.assignment.activity.submit

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.data.server.home.AssignmentSceneEnum
import com.liulishuo.kion.data.server.home.AssignmentTypeEnum
import com.liulishuo.kion.cache.assignment.AssignmentAnswerDao
import com.liulishuo.kion.assignment.audio.AssignmentPresenterViewModel
import com.liulishuo.kion.assignment.async.AssignmentAsyncTask
import com.liulishuo.kion.util.dialog.DialogUtil
import kotlinx.android.synthetic.main.activity_assignment_proceeding.*
import kotlin.math.roundToInt
import kotlin.math.roundToLong

/**
 * 提交作业 loading 页辅助基类
 */
abstract class BaseSubmittingAssignmentActivity : BaseActivity(), AssignmentAnswerDao {

    /**
     * Stays UNKNOWN until parseIntent replaces it; initToolbar uses it only when the scene is
     * Invalid or OTHER_SCENE.
     */
    private var assignmentTypeEnum = AssignmentTypeEnum.UNKNOWN

    internal var assignmentSceneEnum = AssignmentSceneEnum.Invalid

    lateinit var studentAssignmentId: String

    /**
     * Read from the intent with default 0; initView raises 0 to 1 before dividing by it.
     */
    var questionCount: Int = 0

    var fromWebReport: Boolean = false

    override fun initData() {

    }

    /**
     * 提交作业入口
     */
    abstract fun submitAssignment()

    override fun parseIntent(intent: Intent, savedInstanceState: Bundle?) {
        assignmentTypeEnum = AssignmentTypeEnum.getAssignmentType(intent.getStringExtra(KEY_ASSIGNMENT_TYPE))

        intent.getStringExtra(KEY_ASSIGNMENT_SCENE)?.let {
            // valueOf throws IllegalArgumentException for a name not in the enum; an absent extra
            // keeps Invalid.
            assignmentSceneEnum = AssignmentSceneEnum.valueOf(it)
        }

        // Throws if the extra is missing, so every caller must pass the id.
        studentAssignmentId = intent.getStringExtra(KEY_STUDENT_ASSIGNMENT_ID)!!

        questionCount = intent.getIntExtra(KEY_QUESTION_COUNT, 0)

        // The key is a literal rather than a companion constant; the current value false is the
        // default.
        fromWebReport = intent.getBooleanExtra("key_from_web_report",fromWebReport)

        // Nothing happens when getInstance returns null for this id.
        AssignmentAsyncTask.getInstance(studentAssignmentId)?.onStart()

        addUmsParams("student_assignment_id" to studentAssignmentId)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // 避免除以 0
        if (questionCount == 0) {
            questionCount = 1
        }
        val fakeProgressTime = 2_000
        // Example: questionCount 4 with 1 unsubmitted answer gives an interval of 500 ms,
        // fakeCount 3, remainTime 1500 ms, averageProgress 24.75 and finishedProgress 74. The bar
        // then animates from its current value to 74 over 1.5 s; with nothing unsubmitted it ends
        // at 99.
        val fakeInterval =
            (fakeProgressTime.toFloat() / questionCount).roundToLong() // 每完成一道题的耗时（毫秒）
        // 需要模拟进度的数量 = 题目总数 - 未提交答案数
        val fakeCount =
            questionCount - getUnSubmitAnswerCount(studentAssignmentId)
        // 造假流程总时间
        val remainTime = fakeCount * fakeInterval
        // 假进度，从 0 ~ 100 进度，每道题占的进度
        val averageProgress = (100 - 1) / questionCount.toFloat() // 最大 99%
        val alreadyProgress =
            progressBar.progress.let { if (it < 0) 0 else it } // 进度为负时从 0 开始
        // 已作答题目的进度
        val finishedProgress = (fakeCount * averageProgress).roundToInt()
        val progressAnimator =
            ValueAnimator.ofInt(alreadyProgress, finishedProgress)
        // remainTime is negative when unsubmitted answers outnumber questionCount, for example a
        // count of 1 with 2 unsubmitted, so the duration is clamped to 0.
        progressAnimator.duration = if (remainTime >= 0) remainTime else 0
        progressAnimator.addUpdateListener(ProgressUpdateListener(this))
        progressAnimator.addListener(AnimationEndListener(this))
        progressAnimator.start()

        assignmentSubmitViewModel.taskState.observe(this, StateObserver(this))
    }

    override val layoutResId: Int
        get() = R.layout.activity_assignment_proceeding

    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        // The scene decides first; only Invalid and OTHER_SCENE fall through to the type-based
        // title, and PC_EXAMINATION gets an empty one.
        when(assignmentSceneEnum){
            AssignmentSceneEnum.WINTER_HOMEWORK -> {
                toolbarLayout.centerTitle("寒假练习报告生成中")
            }
            AssignmentSceneEnum.Invalid,
            AssignmentSceneEnum.OTHER_SCENE -> {
                when(assignmentTypeEnum){
                    AssignmentTypeEnum.UNKNOWN,
                    AssignmentTypeEnum.EXERCISE -> {
                        toolbarLayout.centerTitle("教材练习报告生成中")
                    }
                    AssignmentTypeEnum.SIMULATION_TEST ->{
                        toolbarLayout.centerTitle("模拟诊断报告生成中")
                    }
                    AssignmentTypeEnum.PC_EXAMINATION -> {
                        toolbarLayout.centerTitle("")
                    }
                }

            }
        }
    }

    override fun umsInitPage(): UmsPage? {
        return UmsPage.PAGE_SUBMITTING_ASSIGNMENT
    }

    /**
     * Back does nothing while the report is being generated.
     */
    override fun onBackPressedSupport() {
        // 不处理返回事件
    }

    /*********************** dialog *****************************/
    internal lateinit var showCommonCommitDialog: Dialog

    /*********************** dialog end *****************************/

    // 作业提交 ViewModel
    val assignmentSubmitViewModel by viewModels<AssignmentPresenterViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AssignmentAsyncTask.getInstance(studentAssignmentId)?.onStart()

        // Built once here and kept in a lateinit field, so nothing may touch it before onCreate.
        // It says generation was interrupted and asks the user to check the network, with continue
        // and exit buttons handled by SubmitDialogListener.
        showCommonCommitDialog = DialogUtil.getCommonCommitDialog(this,
            null,
            "报告生成中断，请检查网络情况",
            "继续生成报告",
            "退出",
            SubmitDialogListener(this),
            true,
            false
        )
    }

    /**
     * 改变进度
     */
    @SuppressLint("SetTextI18n")
    internal fun onSubmittingAssignmentProgress(progress: Int) {
        // Only the bar is clamped to 0–100; the label shows the value as passed in.
        progressBar.progress = when {
            progress < 0 -> {
                0
            }
            progress > 100 -> {
                100
            }
            else -> {
                progress
            }
        }
        tvProgress.text = "已完成 $progress%"
    }

    /** Submitting is over: this page closes. */
    fun finishSubmitting() {
        finish()
    }

    /**
     * Intent keys read by parseIntent; the web-report flag uses its own literal key instead.
     */
    companion object {

        const val KEY_ASSIGNMENT_SCENE = "key_assignment_scene" //大的场景

        const val KEY_ASSIGNMENT_TYPE = "key_assignment_type" //小的类型

        const val KEY_QUESTION_COUNT = "key_question_count" // 题目总数

        const val KEY_STUDENT_ASSIGNMENT_ID = "key_student_assignment_id" // 作业 id
    }
}
