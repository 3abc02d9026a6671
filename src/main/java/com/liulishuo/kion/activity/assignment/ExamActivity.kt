/*
 * Runs one exam assignment as a Mosby MVI view. The activity exposes intent streams: three
 * PublishSubjects for download, page load and submit, plus the answer stream from
 * AnswerRepository. The presenter from createPresenter consumes them, and render routes each
 * resulting SubjectProcessStateModel to a UI method. The flow is: download the subject list, show
 * a subject fragment, turn each answer into a submit bundle, then advance to the next subject,
 * show a result fragment, or open the report page. allActivityData, answerCount, otherPosition and
 * resultValue are shared by these steps, so methods that use `!!` on allActivityData are only safe
 * after the downloaded state.
 */
package com.liulishuo.kion.activity.assignment

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v7.widget.AppCompatImageView
import android.view.View
import android.widget.TextView
import com.hannesdorfmann.mosby3.mvi.MviActivity
import com.liulishuo.kion.R
import com.liulishuo.kion.customview.DownloadProgressStatusView
import com.liulishuo.kion.data.ActivityContent
import com.liulishuo.kion.data.ActivityData
import com.liulishuo.kion.data.AnswerRequestData
import com.liulishuo.kion.data.SubjectType
import com.liulishuo.kion.fragment.ResultFragment
import com.liulishuo.kion.fragment.SubjectFragmentFactory
import com.liulishuo.kion.network.serverdata.home.AssignmentTypeEnum
import com.liulishuo.kion.presenter.SubjectProcessPresenter
import com.liulishuo.kion.repository.AnswerRepository
import com.liulishuo.kion.statemodel.SubjectProcessStateModel
import com.liulishuo.kion.util.AppLogger
import com.liulishuo.kion.util.DialogUtil
import com.liulishuo.kion.util.Toaster
import com.liulishuo.kion.util.bus.EventBus
import com.liulishuo.kion.util.bus.event.CloseAssignmentEvent
import com.liulishuo.kion.view.SubjectProcessView
import com.liulishuo.kion.web.WebUrl
import com.liulishuo.kion.web.WebViewActivity
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class ExamActivity : MviActivity<SubjectProcessView, SubjectProcessPresenter>(), SubjectProcessView {
    val TAG = "ExamActivity"

    var backBT: AppCompatImageView? = null

    var snTV: TextView? = null

    var downloadStatusView: DownloadProgressStatusView? = null

    /**
     * Holds the latest answer from the answered state; it goes into every submit bundle, including
     * resubmits from the error dialog, and its toString() is handed to ResultFragment.
     */
    var resultValue: AnswerRequestData? = null

    /**
     * Emits the assignment id to start a download; fired once from the first onStart and again
     * from the refresh button on the status view.
     */
    val downloadSubjectIntent: PublishSubject<String> = PublishSubject.create()

    /**
     * Emits 1 right after the download finishes and 2 just before moving to the next subject.
     */
    val loadSubjectPageIntent: PublishSubject<Int> = PublishSubject.create()

    /**
     * Emits bundles built by createAnswerForSubmit, both after an answer arrives and when the user
     * retries from the submit error dialog.
     */
    val loadSubmitPageIntent: PublishSubject<Bundle> = PublishSubject.create()

    /**
     * Stays null until the downloaded state arrives.
     */
    var allActivityData: List<ActivityData<ActivityContent>>? = null

    // Position of a single subject to answer again; -1 means answering in order
    var otherPosition = -1

    /**
     * Zero-based index of the subject being answered in order; it starts from the launch extra and
     * is shown one-based in the title.
     */
    private var answerCount: Int = 0

    private var progressDialog: Dialog? = null

    /**
     * Set in onCreate and cleared after the first onStart, so returning to the foreground does not
     * start another download.
     */
    var isFirst = false

    /**
     * Nullable because getStringExtra can return null; every use goes through `?.let`.
     */
    private var assignmentId: String? = ""

    override fun downloadSubjectPageIntent(): Observable<String> {
        return downloadSubjectIntent
    }

    /**
     * Answers do not come from a subject owned here but from AnswerRepository's shared observable.
     */
    override fun answerSubjectPageIntent(): Observable<AnswerRequestData> {
        return AnswerRepository.answerObservable()
    }

    override fun loadSubjectPageIntent(): Observable<Int> {
        return loadSubjectPageIntent
    }

    override fun submitSubjectIntent(): Observable<Bundle> {
        return loadSubmitPageIntent
    }


    override fun createPresenter(): SubjectProcessPresenter {
        return SubjectProcessPresenter()
    }

    companion object {

        private const val KEY_ASSIGNMENT_ID = "assignment_id"

        private const val KEY_ANSWER_COUNT = "answerCount"

        /**
         * The extra keys must match the keys read back in onCreate; otherPosition's "samplenick"
         * extra is not written here, so an Intent from launch gives -1.
         */
        fun launch(context: Context, assignmentId: String? = "", answerCount: Int? = 0) {
            context.startActivity(Intent(context, ExamActivity::class.java).apply {
                putExtra(KEY_ASSIGNMENT_ID, assignmentId)
                putExtra(KEY_ANSWER_COUNT, answerCount)

            })
        }

    }

    /**
     * is_finished compares answerCount with the last index: with 5 subjects, answerCount 4 gives
     * true and 3 gives false. The activity id is taken from the same index, so answerCount must be
     * in range and allActivityData must already be set.
     */
    fun createAnswerForSubmit(): Bundle {
        return Bundle().apply {
            this.putBoolean("is_finished", answerCount == allActivityData!!.size - 1)
            this.putString("klass_assignment_id", assignmentId)
            this.putString("activity_id", allActivityData?.get(answerCount)?.id)
            this.putParcelable("answer_value", resultValue)
        }
    }

    /**
     * Each state maps to exactly one render method; states without data just trigger UI changes.
     */
    override fun render(subjectProcessStateModel: SubjectProcessStateModel) {
        when (subjectProcessStateModel) {
            is SubjectProcessStateModel.DownloadingState -> {
                renderDownloadingSubjectPageUI(subjectProcessStateModel.progress)
            }
            is SubjectProcessStateModel.DownloadedState -> {
                renderDownloadedSubjectPageUI(subjectProcessStateModel.data)
            }
            is SubjectProcessStateModel.DownloadingErrorState -> {
                renderDownloadingSubjectPageUIError(subjectProcessStateModel.error)
            }
            is SubjectProcessStateModel.LoadingState -> {
                renderLoadingSubjectPageUI()
            }
            is SubjectProcessStateModel.LoadingErrorState -> {
                renderLoadingCurrentSubjectPageErrorUI()
            }
            is SubjectProcessStateModel.AnsweringState -> {
                renderAnsweringSubjectPageUI()
            }
            is SubjectProcessStateModel.AnsweredState -> {
                renderAnsweredSubjectPageUI(subjectProcessStateModel.answer)
            }
            is SubjectProcessStateModel.SubmittingState -> {
                renderSubmittingSubjectPageUI()
            }
            is SubjectProcessStateModel.SubmittedState -> {
                renderSubmittedSubjectPageUI(subjectProcessStateModel.isFinishedSubject)
            }
            is SubjectProcessStateModel.SubmittingErrorState -> {
                renderSubmittingSubjectPageErrorUI(subjectProcessStateModel.error)
            }
            is SubjectProcessStateModel.SubmittedLastState -> {
                renderSubmittedLastSubjectPageUI()
            }

        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exam)
        isFirst = true
        assignmentId = intent.getStringExtra(KEY_ASSIGNMENT_ID)
        answerCount = intent.getIntExtra("answerCount", 0)
        // A value other than -1 switches the screen to single-subject mode for that position.
        otherPosition = intent.getIntExtra("samplenick", -1)
        backBT = findViewById(R.id.back_bt)
        snTV = findViewById(R.id.subject_number_tv)
        downloadStatusView = findViewById(R.id.view_status)
        // Starts in the loading look before the first download emission.
        downloadStatusView?.setCurrentStatus(DownloadProgressStatusView.loadingStatus())

        backBT?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                this@ExamActivity.onBackPressed()
            }

        })
        // Lets the user retry after the error status by emitting the assignment id again.
        downloadStatusView?.setRefreshListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                assignmentId?.let { downloadSubjectIntent.onNext(it) }
            }

        })

        // Created once and reused: shown while submitting, dismissed on submitted, last-submitted
        // and both error states.
        progressDialog = DialogUtil.createLoadingDialog(this)
    }

    override fun onStart() {
        super.onStart()


        if (isFirst) {
            assignmentId?.let { downloadSubjectIntent.onNext(it) }
        }
        isFirst = false
    }

    /**
     * Replaces whatever occupies the container with a fresh fragment from SubjectFragmentFactory
     * for the position, sliding in from the right; it dereferences allActivityData with `!!`.
     */
    private fun showFragment(mPosition: Int) {
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()

        transaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out)
        transaction.replace(R.id.subject_container_sv,
                SubjectFragmentFactory.createFragment(mPosition, allActivityData!!))
        transaction.commit()
    }

    /**
     * Used only in single-subject mode after a submit, replacing the subject fragment with a
     * result fragment.
     */
    private fun showResultFragment() {
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        val fragment = ResultFragment()
        val bundle = Bundle()
        bundle.putString("samplenick", resultValue.toString())
        fragment.arguments = bundle
        transaction.replace(R.id.subject_container_sv, fragment).commit()
    }

    private fun renderDownloadingSubjectPageUI(progress: Int) {
        AppLogger.log(TAG, "progress" + progress)
        downloadStatusView?.setCurrentStatus(DownloadProgressStatusView.loadingStatus())
        downloadStatusView?.setProgress(progress)
    }

    private fun renderDownloadingSubjectPageUIError(error: Throwable) {
        AppLogger.log(TAG, "renderDownloadingSubjectPageUIError" + error.message)
        progressDialog?.dismiss()
        downloadStatusView?.setCurrentStatus(DownloadProgressStatusView.errorStatus())
    }

    /**
     * Picks the fragment position by mode: -1 shows answerCount, so a launch with answerCount 3
     * resumes at the fourth subject; otherwise it shows otherPosition.
     */
    private fun renderDownloadedSubjectPageUI(data: List<ActivityData<ActivityContent>>) {
        downloadStatusView?.setCurrentStatus(DownloadProgressStatusView.downloadedStatus())
        AppLogger.log(TAG, "renderDownloadedSubjectPageUI")
        loadSubjectPageIntent.onNext(1)
        allActivityData = data
        if (otherPosition == -1) {
            showFragment(answerCount)
        } else {
            showFragment(otherPosition)
        }

    }

    fun renderLoadingSubjectPageUI() {
        AppLogger.log(TAG, "renderLoadingSubjectPageUI")
        val data = allActivityData?.get(answerCount)
        // The title string depends on the subject's main type; an unknown type or missing data
        // yields null and leaves the title text unchanged.
        val titleRes = when (data?.type) {
            SubjectType.RA2.mainType -> R.string.title_exam_subject_ra2
            SubjectType.TP.mainType -> R.string.title_exam_subject_tp
            SubjectType.SQA.mainType -> R.string.title_exam_subject_sqa
            else -> null
        }
        titleRes?.let {
            // For answerCount 2 of 10 subjects, the format arguments are 3 and 10.
            snTV?.setText(getString(it, answerCount + 1, allActivityData?.size))
        }

    }

    fun renderAnsweringSubjectPageUI() {
        AppLogger.log(TAG, "renderAnsweredSubjectPageUI")
    }

    /**
     * Stores the answer before building the bundle, because createAnswerForSubmit reads
     * resultValue.
     */
    fun renderAnsweredSubjectPageUI(answer: AnswerRequestData) {
        AppLogger.log(TAG, "renderAnsweredSubjectPageUI\n" + answer)
        resultValue = answer
        loadSubmitPageIntent.onNext(createAnswerForSubmit())
    }

    fun renderLoadingCurrentSubjectPageErrorUI() {
        AppLogger.log(TAG, "renderLoadingCurrentSubjectPageErrorUI")
    }

    fun renderSubmittingSubjectPageUI() {
        AppLogger.log(TAG, "renderSubmittingSubjectPageUI")
        progressDialog?.show()
    }

    /**
     * When not finished, the last index does nothing further. In-order mode emits 2, increments
     * answerCount and shows the next fragment: with 5 subjects, index 1 becomes 2. Single-subject
     * mode shows the result fragment instead.
     */
    fun renderSubmittedSubjectPageUI(isFinishedSubject: Boolean) {
        AppLogger.log(TAG, "renderSubmittedSubjectPageUI" + isFinishedSubject)
        progressDialog?.dismiss()
        if (isFinishedSubject) {
            AppLogger.log(TAG, "renderSubmittedSubjectPageUI" + isFinishedSubject + "assignmentId" + assignmentId)
        } else {
            //没有结束 加载下一题
            if (answerCount == allActivityData!!.size - 1) {
            } else if (otherPosition == -1) {
                loadSubjectPageIntent.onNext(2)
                answerCount++
                showFragment(answerCount)
            } else {
                showResultFragment()
            }

        }
    }

    /**
     * Only this state leads to the report page, which also ends the activity.
     */
    private fun renderSubmittedLastSubjectPageUI() {
        AppLogger.log(TAG, "renderSubmittedLastSubjectPageUI ----")
        progressDialog?.dismiss()
        assignmentId?.let { jumpToReportPage(it) }
    }


    /**
     * Offers a dialog to resubmit or to answer again instead of retrying automatically.
     */
    private fun renderSubmittingSubjectPageErrorUI(error: Throwable) {
        AppLogger.log(TAG, "renderSubmittedSubjectPageUI " + error)
        progressDialog?.dismiss()
        val string = getString(R.string.submit_error_dialog)
        showSubmitErrorDialog(string)
    }

    /**
     * Posts CloseAssignmentEvent before opening the simulation-test report web page, then finishes
     * this activity.
     */
    private fun jumpToReportPage(assignmentId: String) {
        EventBus.post(CloseAssignmentEvent())

        WebViewActivity.start(this, WebUrl.assignmentUrl(assignmentId, AssignmentTypeEnum.SIMULATION_TEST))
        finish()
    }

    /**
     * The default back handling runs first; the save tip toast appears only while the download
     * status view is not visible.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (downloadStatusView?.visibility != View.VISIBLE) {
            Toaster.show(R.string.tip_subject_save)
        }
    }

    private fun showSubmitErrorDialog(refText: String) {
        DialogUtil.showDialog(this, refText,
                this.getString(R.string.re_submit),
                this.getString(R.string.re_answer),
                SubmitErrorCallback(this), false, false).show()
    }

    // Positive button submits the answer again, negative button reloads the current subject
    class SubmitErrorCallback(private val activity: ExamActivity) : DialogUtil.CallBackListener {
        /**
         * Rebuilds the bundle from the current resultValue and answerCount, so the same answer is
         * sent again.
         */
        override fun onClickPositive() {
            activity.loadSubmitPageIntent.onNext(activity.createAnswerForSubmit())
        }

        /**
         * Recreates the fragment at answerCount so the subject can be answered again from scratch.
         */
        override fun onClickNegative() {
            activity.showFragment(activity.answerCount)
        }
    }
}
