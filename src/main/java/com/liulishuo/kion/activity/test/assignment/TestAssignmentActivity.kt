/*
 * Opens one subject of an assignment read from a named asset file, downloads its media, shows an
 * answer fragment, and prints the collected result bundle. Callers start it with launch, which
 * stores extras that onCreate reads before it loads the response and starts initData. initData
 * sends the activity list through AssetDownloadMapper, and the downloaded state leads to
 * renderDownloadedSubjectPageUI, showAnswer and createFragment. createFragment picks the exercise
 * factory or the simulation factory from the assignment type. The Next button and audio submit
 * events both show the result bundle, and onDestroy disposes the download and audio subscriptions.
 */
package com.liulishuo.kion.activity.test.assignment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.method.ScrollingMovementMethod
import android.view.View
import com.google.gson.f
import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.view.RxView
import com.liulishuo.kion.R
import com.liulishuo.kion.activity.assignment.BaseAssignmentActivity
import com.liulishuo.kion.customview.BottomSubmitView
import com.liulishuo.kion.data.MockFactory
import com.liulishuo.kion.data.local.assignment.CityEnum
import com.liulishuo.kion.data.local.assignment.ProvinceEnum
import com.liulishuo.kion.data.server.home.AssignmentTypeEnum
import com.liulishuo.kion.data.server.subject.AnswerAudioRequestData
import com.liulishuo.kion.data.server.subject.AnswerRequestData
import com.liulishuo.kion.data.server.subject.AssignmentResponse
import com.liulishuo.kion.data.server.subject.SubjectType
import com.liulishuo.kion.fragment.subject.exercise.ExerciseFragmentFactory
import com.liulishuo.kion.fragment.subject.factory.AbsSubjectFragmentFactory
import com.liulishuo.kion.fragment.subject.factory.SubjectAnswerManager
import com.liulishuo.kion.resource.AudioSubmitNotifier
import com.liulishuo.kion.statemodel.SubjectProcessStateModel
import com.liulishuo.kion.util.KeyboardUtils
import com.liulishuo.kion.util.kibana.KibanaEventEnum
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.activity_test_assignments.*
import java.util.concurrent.TimeUnit

class TestAssignmentActivity : BaseAssignmentActivity() {

    companion object {
        const val KEY_ASSIGNMENT_TYPE = "key_assignment_type"
        const val KEY_PROVINCE_CODE = "key_province_code"
        const val KEY_CITY_CODE = "key_city_code"
        const val KEY_SUBJECT_TYPE = "key_subject_type"

        const val KEY_MOCK_FILE_NAME = "key_mock_file_name"

        const val KEY_JUMP = "key_jump"

        /**
         * Only the subject type is stored, so onCreate finds no mock file name and leaves
         * assignmentResponse null.
         */
        fun launch(context: Context, subjectType: SubjectType)  {
            val intent = Intent(context, TestAssignmentActivity::class.java)
            intent.putExtra(KEY_SUBJECT_TYPE, subjectType.mainType)
            context.startActivity(intent)
        }

        /**
         * Null arguments are stored as null extras, and jumpCount chooses which matching activity
         * exercise mode opens.
         */
        fun launch(context: Context, province: ProvinceEnum?, cityEnum: CityEnum?,
                   subject: SubjectType?, assignmentType: AssignmentTypeEnum?, assetFileName: String?, jumpCount: Int = 0) {
            val intent = Intent(context, TestAssignmentActivity::class.java)
            intent.putExtra(KEY_PROVINCE_CODE, province?.code)
            intent.putExtra(KEY_CITY_CODE, cityEnum?.code)
            intent.putExtra(KEY_SUBJECT_TYPE, subject?.mainType)
            intent.putExtra(KEY_ASSIGNMENT_TYPE, assignmentType?.type)
            intent.putExtra(KEY_MOCK_FILE_NAME, assetFileName)
            intent.putExtra(KEY_JUMP, jumpCount)
            context.startActivity(intent)
        }
    }

    /**
     * Compared with AssignmentTypeEnum types to pick the fragment source in createFragment.
     */
    private var assignmentType: String? = null

    // For simulation only
    private var fragmentFactory: AbsSubjectFragmentFactory? = null

    /**
     * Set once in onCreate from the asset file, and stays null when no file name was passed.
     */
    private var assignmentResponse: AssignmentResponse? = null

    /**
     * Filter key: activities whose type equals this string are the ones shown and titled.
     */
    private var subjectTypeString: String? = null

    private var audioSubmitDisposable: Disposable? = null

    private var downloadDisposable: Disposable? = null

    /**
     * Index into the activities that match subjectTypeString, so it must be below their count or
     * createFragment throws.
     */
    private var jumpIndex: Int = 0

    private val loadSubmitPageIntent = PublishSubject.create<Bundle>()

    /**
     * initData fills this with activity_id, is_finished and klass_assignment_id.
     */
    val bundle = Bundle()

    override fun submitSubjectIntent(): Observable<Bundle> {
        return loadSubmitPageIntent
    }

    /**
     * Event reporting does nothing in this activity.
     */
    override fun onProductEvent(event: KibanaEventEnum, extraFileLength: Long?, extraExceptionMsg: String?, extraRequestId: String?) {
    }

    override fun getCenterTitle(): String {
        // The title comes from the first matching activity, and falls back to an empty string when
        // any link in the chain is null.
        return assignmentResponse?.klassAssignment?.assignment?.activities?.firstOrNull {
            it.type == subjectTypeString
        }?.metadata?.title ?: ""
    }

    override fun getExitMessage(): String {
        return getString(R.string.message_exit_exercise)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_assignments)

        // The extras must be read before initData and updateCenterTitle, because both filter
        // activities by subjectTypeString.
        subjectTypeString = intent.getStringExtra(KEY_SUBJECT_TYPE)
        jumpIndex = intent.getIntExtra(KEY_JUMP, 0)
        assignmentType = intent.getStringExtra(KEY_ASSIGNMENT_TYPE)

        // Only simulation tests get a factory, so other non-exercise types leave it null and
        // createFragment then returns null.
        if (assignmentType == AssignmentTypeEnum.SIMULATION_TEST.type) {
            val provinceCode = intent.getStringExtra(KEY_PROVINCE_CODE)
            val cityCode = intent.getStringExtra(KEY_CITY_CODE)
            fragmentFactory = SubjectAnswerManager.createFactory(provinceCode, cityCode)
        }

        val mockDataFileName = intent.getStringExtra(KEY_MOCK_FILE_NAME)
        assignmentResponse = mockDataFileName?.let {
            MockFactory.getAssignmentFromAsset(it)
        }

        // The views and toolbar are set up before initData, which shows the loading dialog, and
        // before the title update.
        initBaseView()
        getToolbarLayout()?.setup()
        initData()
        updateCenterTitle()

        val nextButton = findViewById<BottomSubmitView>(R.id.next_bt)
        // throttleFirst lets the first click through and drops later clicks for 500 ms, so taps at
        // 0 ms and 300 ms render once.
        RxView.clicks(nextButton)
                .map(VoidToUnit)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    KeyboardUtils.hideKeyboard(nextButton)
                    renderBundleResponse()
                }

        // The result is observed on the main thread because renderBundleResponse changes views.
        audioSubmitDisposable = AudioSubmitNotifier.submitEvents().observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    renderBundleResponse()
                }
    }

    private fun initData() {
        assignmentId = assignmentResponse?.klassAssignment?.id
        assignmentResponse?.klassAssignment?.assignment?.activities?.filter {
            it.type == subjectTypeString
        }?.forEach {
            bundle.putString("activity_id", it.id)
        }
        bundle.putBoolean("is_finished", true)
        bundle.putString("klass_assignment_id", assignmentId)

        // The dialog is dismissed only in onError or once the downloaded page renders.
        getLoadingDialog()?.show()

        // The empty response is only a placeholder for rendering. A null activity list fails
        // before the mapper, and the error ends in onError.
        val response = assignmentResponse ?: AssignmentResponse()
        val downloadSourcesTag = assignmentResponse?.klassAssignment?.assignment?.activities
        // switchMap hands the list to the mapper, work runs on the scheduler from subscribeOn, and
        // states arrive on the main thread.
        Observable.fromCallable { downloadSourcesTag }
                .switchMap(AssetDownloadMapper(response))
                .subscribeOn(Schedulers.agx())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<SubjectProcessStateModel> {

                    // An error only closes the dialog, so no fragment is shown.
                    override fun onError(e: Throwable) {
                        getLoadingDialog()?.dismiss()
                    }

                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                        // The disposable is kept so onDestroy can stop a download that is still
                        // running.
                        downloadDisposable = d
                    }

                    override fun onNext(state: SubjectProcessStateModel) {
                        // Progress states update the bar, and the downloaded state renders the
                        // page with the same response passed to the mapper.
                        if (state is SubjectProcessStateModel.DownloadingSubjectPage) {
                            updateDownloadProgress(state.progress)
                        } else if (state is SubjectProcessStateModel.DownloadedSubjectPage) {
                            renderDownloadedSubjectPageUI(response)
                        }
                    }
                })
    }

    override fun updateCenterTitle() {
        getToolbarLayout()?.setCenterTitle(getCenterTitle())
    }

    override fun renderDownloadedSubjectPageUI(assignmentResponse: AssignmentResponse) {
        super.renderDownloadedSubjectPageUI(assignmentResponse)
        // The dialog closes before the fragment is added.
        getLoadingDialog()?.dismiss()
        showAnswer()
    }

    override fun renderAnsweringSubjectPageUI() {
        findViewById<BottomSubmitView>(R.id.next_bt).visibility = View.GONE
    }

    override fun renderAnsweredSubjectPageUI(answerRequestData: AnswerRequestData) {
        super.renderAnsweredSubjectPageUI(answerRequestData)
        // Audio answers keep the button hidden, since the audio submit event shows the result
        // instead.
        if (answerRequestData is AnswerAudioRequestData) {
            findViewById<BottomSubmitView>(R.id.next_bt).visibility = View.GONE
        } else {
            findViewById<BottomSubmitView>(R.id.next_bt).visibility = View.VISIBLE
        }
    }

    /**
     * Does nothing, so position changes are ignored.
     */
    override fun showFragment(position: Int) {
    }

    fun showAnswer() {
        // A null fragment means no transaction, and replace swaps out whatever flContainer holds.
        createFragment()?.let { fragment ->
            supportFragmentManager.beginTransaction().let {
                it.replace(R.id.flContainer, fragment)
                it.commit()
            }
        }
    }

    private fun createFragment(): Fragment? {
        // Holds every matching activity, and the method returns null when any link in the chain is
        // null.
        val activity = assignmentResponse?.klassAssignment?.assignment?.activities?.filter {
            it.type == subjectTypeString
        } ?: return null
        return when (assignmentType) {
            AssignmentTypeEnum.EXERCISE.type -> {
                val response = assignmentResponse ?: return null
                // Converts the position among matches into a position in the full list: with
                // activities [reading A, listening B, listening C], subject listening and
                // jumpIndex 1, this picks C and gives index 2.
                val index = assignmentResponse?.klassAssignment?.assignment?.activities?.indexOf(activity[jumpIndex]) ?: 0
                ExerciseFragmentFactory.newFragment(assignmentResponse?.klassAssignment?.id, index, response)
            }
            else -> {
                // Uses the first matching activity, so this needs at least one match, and a null
                // factory gives a null fragment.
                fragmentFactory?.createFragment(assignmentResponse?.klassAssignment?.id, activity[0])
            }
        }
    }

    // Shows the result bundle's entries as JSON
    private fun renderBundleResponse() {
        val resultMap = mutableMapOf<String, Any?>()
        val resultBundle = getResultBundle()
        // The keys come from the inherited result bundle, and each value is copied into the map
        // under its own key.
        val activityIdList = resultBundle.keySet()
        activityIdList.forEach {
            resultMap[it] = resultBundle[it]
        }
        // A scrolling movement method lets long output scroll inside the text view.
        tv_response.movementMethod = ScrollingMovementMethod.getInstance()
        val resultJson = f().tA()
                .tE()
                .R(resultMap)
        tv_response.text = resultJson
        tv_response.visibility = View.VISIBLE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both kept subscriptions are released after the base class's own cleanup.
        audioSubmitDisposable?.dispose()
        downloadDisposable?.dispose()
    }
}
