/*
 * Runs a simulation-test assignment screen: a download status view is shown while subjects load,
 * then the subjects appear one at a time as fragments, and the report page opens after the last
 * one. Callbacks inherited from BaseAssignmentActivity drive the flow. When the data arrives,
 * renderDownloadedSubjectPageUI picks a fragment factory from the region metadata and shows the
 * current position. An answered subject pushes a submit bundle onto loadSubmitPageIntent, which is
 * exposed through submitSubjectIntent. A successful submit either moves to the next position or
 * opens the report page, and a failed submit opens one retry dialog.
 */
package com.liulishuo.kion.activity.assignment

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.customview.DownloadProgressStatusView
import com.liulishuo.kion.data.server.home.AssignmentTypeEnum
import com.liulishuo.kion.data.server.subject.AnswerRequestData
import com.liulishuo.kion.data.server.subject.AssignmentResponse
import com.liulishuo.kion.fragment.subject.SubjectFragment
import com.liulishuo.kion.fragment.subject.factory.AbsSubjectFragmentFactory
import com.liulishuo.kion.fragment.subject.factory.FragmentFactoryProvider
import com.liulishuo.kion.util.ActivityHelper
import com.liulishuo.kion.util.DialogUtil
import com.liulishuo.kion.util.LogUtil
import com.liulishuo.kion.util.kibana.KibanaEventEnum
import com.liulishuo.kion.util.kibana.KibanaReporter
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class AssignmentSimulationTestActivity : BaseAssignmentActivity() {

    /**
     * Carries submit bundles from both renderAnsweredSubjectPageUI and the retry dialog.
     * submitSubjectIntent returns this same subject, so its subscribers receive both kinds of
     * submit.
     */
    private val loadSubmitPageIntent: PublishSubject<Bundle> = PublishSubject.create()
    /**
     * Kept so that showSubmitErrorDialog can skip opening a second dialog while one is still
     * showing.
     */
    private var submitErrorDialog: Dialog? = null

    override fun submitSubjectIntent(): Observable<Bundle> = loadSubmitPageIntent

    /**
     * Stays null until renderDownloadedSubjectPageUI runs. Until then showFragment builds no
     * fragment and commits an empty transaction.
     */
    private var mFragmentFactory: AbsSubjectFragmentFactory? = null

    private var downloadStatusView: DownloadProgressStatusView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exam)

        // On recreation, any fragment restored into the subject container is removed, so the only
        // subject shown is the one showFragment builds once the data has loaded again.
        savedInstanceState?.let {
            val oldFragment = supportFragmentManager.findFragmentById(R.id.subject_container_sv)
            oldFragment?.let {
                supportFragmentManager.beginTransaction().remove(oldFragment).commit()
            }
        }
        setupToolbar(findViewById<ToolbarLayout>(R.id.rootToolbarLayout))
        downloadStatusView = findViewById(R.id.view_status)
        downloadStatusView?.setCurrentStatus(DownloadProgressStatusView.STATUS_LOADING)
        // The refresh button asks again for the submitted answers of this assignment. Nothing is
        // sent when assignmentId is null.
        downloadStatusView?.setRefreshListener(View.OnClickListener {
            assignmentId?.let {
                refreshSubmittedAnswer().onNext(it)
            }
        })
        initSubscriptions()
        ActivityHelper(this).apply {
            setup()
            setActivityHelper(this)
        }
    }

    override fun onStart() {
        super.onStart()
        // Only the first start triggers the load. The flag is then cleared, so later onStart calls
        // (for example after returning from another screen) do not reload.
        if (isFirst()) {
            assignmentId?.let {
                refreshSubmittedAnswer().onNext(it)
            }
        }
        updateFirst(false)
    }

    override fun showFragment(position: Int) {
        // If the activity list is null, nothing is shown. A position equal to or past the size
        // means every subject is done: with 5 subjects, position 5 opens the report page.
        getActivityDataList()?.let {
            if (position >= it.size) {
                jumpToReportPage()
            } else {
                updateCurrentActivityId(getActivityDataList()?.get(position)?.id)
                val transaction = supportFragmentManager.beginTransaction()
                transaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out)
                var fragment: SubjectFragment<*>? = null
                getActivityDataList()?.let {
                    it.getOrNull(position)?.let {
                        fragment = mFragmentFactory?.createFragment(assignmentId, it)
                        fragment?.let {
                            setCurrentFragment(it)
                            // The index is stored only when the fragment already has an arguments
                            // bundle.
                            it.arguments?.putInt("key_activity_index", position)
                            transaction.replace(R.id.subject_container_sv, it)
                        }
                    }
                }
                // The commit runs even when no fragment was created, for example while
                // mFragmentFactory is still null.
                transaction.commit()
            }
        }
    }

    override fun getExitMessage(): String {
        return getString(R.string.message_exit_test)
    }

    /**
     * 下载考试试题进度
     */
    override fun renderDownloadingSubjectPageUI(progress: Int) {
        LogUtil.d(this, "progress = $progress")
        downloadStatusView?.setCurrentStatus(DownloadProgressStatusView.STATUS_LOADING)
        downloadStatusView?.updateProgress(progress)
    }

    override fun renderDownloadingSubjectPageUIError(error: Throwable) {
        super.renderDownloadingSubjectPageUIError(error)
        LogUtil.d(this, "renderDownloadingSubjectPageUIError = ${error.message}")
        getProgressDialog()?.dismiss()
        downloadStatusView?.setCurrentStatus(DownloadProgressStatusView.STATUS_ERROR)
    }

    override fun renderDownloadedSubjectPageUI(assignmentResponse: AssignmentResponse) {
        LogUtil.d(this, "renderDownloadedSubjectPageUI")
        super.renderDownloadedSubjectPageUI(assignmentResponse)
        // The factory depends on the province and city codes, either of which may be null when
        // region metadata is missing.
        mFragmentFactory = FragmentFactoryProvider.getFactory(getRegionMetadata()?.provinceCode, getRegionMetadata()?.cityCode)
        downloadStatusView?.setCurrentStatus(DownloadProgressStatusView.STATUS_SUCCESS)
        // If currentPosition is already past the last subject, showFragment goes straight to the
        // report page.
        showFragment(currentPosition)
    }

    override fun renderLoadingSubjectPageUI() {
        LogUtil.d(this, " renderLoadingSubjectPageUI")
        updateCenterTitle()
    }

    override fun renderAnsweringSubjectPageUI() {
        LogUtil.d(this, "renderAnsweredSubjectPageUI")
    }

    override fun renderAnsweredSubjectPageUI(answerRequestData: AnswerRequestData) {
        LogUtil.d(this, "renderAnsweredSubjectPageUI = $answerRequestData")
        super.renderAnsweredSubjectPageUI(answerRequestData)
        // Answering a subject triggers a submit right away.
        loadSubmitPageIntent.onNext(buildSubmitBundle())
    }

    override fun renderLoadingCurrentSubjectPageErrorUI() {
        LogUtil.d(this, "renderLoadingCurrentSubjectPageErrorUI")
    }

    override fun renderSubmittingSubjectPageUI() {
        LogUtil.d(this, "renderSubmittingSubjectPageUI")
        getProgressDialog()?.show()
    }

    override fun renderSubmittedSubjectPageUI(isFinishedSubject: Boolean) {
        LogUtil.d(this, "renderSubmittedSubjectPageUI isFinishedSubject = $isFinishedSubject, assignmentId = $assignmentId")
        getProgressDialog()?.dismiss()
        if (!isFinishedSubject) {
            statusIntent().onNext(2)
            // Moves to the next subject. For example, from position 2 to 3, showFragment then
            // shows subject 3, or opens the report page if the list holds only 3 items.
            updateCurrentPosition(currentPosition + 1)
            showFragment(currentPosition)
        } else {
            jumpToReportPage()
        }
    }

    override fun renderSubmittingSubjectPageErrorUI(error: Throwable) {
        LogUtil.d(this, "renderSubmittedSubjectPageUI $error")
        getProgressDialog()?.dismiss()
        showSubmitErrorDialog(getString(R.string.submit_error_dialog))
    }

    override fun updateCenterTitle() {
        super.updateCenterTitle()
        toolbarLayout?.setCenterTitle(getTitleText())
    }

    private fun jumpToReportPage() {
        // The report page opens and this screen finishes only when assignmentId is non-null;
        // otherwise the screen stays open.
        assignmentId?.let {
            AssignmentSubmitActivity.launch(this, AssignmentTypeEnum.SIMULATION_TEST, it)
            finish()
        }

    }

    companion object {
        /**
         * Extras are stored under the keys "assignmentId" and "answerCount". Omitted arguments
         * default to an empty id and a count of 0.
         */
        fun launch(context: Context, assignmentId: String? = "", answerCount: Int? = 0) {
            context.startActivity(Intent(context, AssignmentSimulationTestActivity::class.java).apply {
                putExtra("assignmentId", assignmentId)
                putExtra("answerCount", answerCount)
            })
        }
    }

    override fun onProductEvent(event: KibanaEventEnum, extraFileLength: Long?, extraExceptionMsg: String?, extraRequestId: String?) {
        // Every event is tagged with the assignment id and the id of the subject currently shown.
        KibanaReporter.report(event, assignmentId, getCurrentActivityId(), extraFileLength, extraExceptionMsg, extraRequestId)
    }

    override fun onBackPressed() {
        // While the status view is visible, during loading or after a download error, back leaves
        // without the exit dialog.
        if (downloadStatusView?.visibility == View.VISIBLE) {
            super.onBackPressed()
            return
        }

        // The current fragment handles back first. The exit dialog appears only when it returns
        // false or there is no current fragment.
        if (getCurrentFragment()?.handleBackPressed() != true) {
            showExitDialog()
        }
    }

    private fun showSubmitErrorDialog(refText: String) {
        // Repeated submit failures reuse the open dialog instead of stacking new ones.
        if (submitErrorDialog?.isShowing == true) {
            return
        }

        val dialog = DialogUtil.showCommonCommitDialog(this, refText, "", getString(R.string.re_submit),
                getString(R.string.re_answer), object : DialogUtil.CallBackListener {
            override fun onClickPositive(dialog: DialogInterface) {
                // Resubmits with a freshly built bundle through the same intent as a normal
                // answer.
                loadSubmitPageIntent.onNext(buildSubmitBundle())
            }

            override fun onClickNegative(dialog: DialogInterface) {
                // Lets the student redo the current subject. Only a SubjectFragment in the
                // container is reset.
                val fragment = supportFragmentManager.findFragmentById(R.id.subject_container_sv)
                if (fragment is SubjectFragment<*>) {
                    fragment.resetAnswer()
                }
            }
        }, cancelable = false)
        dialog.show()
        // Stored so the isShowing check above can see this dialog.
        submitErrorDialog = dialog
    }
}
