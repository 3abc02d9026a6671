/*
 * Runs a listen, read and fill-in-the-blanks exercise as a chain of timed statuses on one shared
 * timeMachine. initView shows the picture and posts BlankLayoutRunnable, which fills inputViews
 * with one field per chunk of the first part. The flow plays a guide, a preparation pause, the
 * original audio and a second guide, then gives 60 s for typing. It then submits the trimmed
 * words, fetches the report, stores score and boosterListeningReportResp, marks the fields and
 * ends on a choice between redo and moving on. initTimeStatus skips the answer flow and builds
 * only the result status when the view model's lastQuestionId is this question.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.listening.exercise.sebplistenreadandfitb

import com.liulishuo.kion.module.question.base.booster.isLastQuestion
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ScrollView
import androidx.core.content.ContextCompat
import com.liulishuo.kion.R
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.customview.MaterialHintEditText
import com.liulishuo.kion.customview.question.answer.AnswerState
import com.liulishuo.kion.data.local.assignment.guide.GuideEnum
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.data.server.booster.assignment.BoosterListeningReportResp
import com.liulishuo.kion.data.server.booster.assignment.PartAnswerReq
import com.liulishuo.kion.data.server.booster.assignment.ScoreResultEnum
import com.liulishuo.kion.data.server.booster.assignment.WordHoleAnswerReq
import com.liulishuo.kion.module.question.base.booster.listening.exercise.ListeningExerciseBase
import com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.lraf.vo.LrafBoosterAnswerVo
import com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.lraf.vo.LrafBoosterQuestionVo
import com.liulishuo.kion.util.layout.ViewUtils
import kotlinx.android.synthetic.main.fragment_booster_listening_read_and_fitb.*

class SebpListenReadAndFitbBoosterExerciseQuestionFragment : ListeningExerciseBase<LrafBoosterQuestionVo, LrafBoosterAnswerVo>() {

    override fun getUniqueLayoutId() = R.layout.fragment_booster_listening_read_and_fitb

    // Filled only by BlankLayoutRunnable, in chunk order. The flow resets and disables these
    // fields, the submit status reads them, and markAnswers indexes them by chunk position, so
    // index i always means chunk i and report word i.
    internal val inputViews: MutableList<MaterialHintEditText> = mutableListOf()

    // Both lists are rebuilt by every markAnswers call and read only there, to choose a green or
    // red background.
    private val correctIndexes = mutableListOf<Int>()
    private val wrongIndexes = mutableListOf<Int>()

    // 60000 ms, so the answer status lasts 60 s.
    override val thirdDurationMillis: Long = 60000L
    // 30000 ms, so the prepare status lasts 30 s.
    override val secondDurationMillis: Long = 30000L


    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Replaces every status with a single result status whose content comes from a fresh report.
    // This method only builds that status and does not start it.
    private fun showScoreResultStatus() {
        timeMachine.clearStatus()
            .run {
                // Uses the same resource string as the flow's last status, so needExitConfirm and
                // umsInitPage treat this status as the result too.
                buildBlockStatus(getString(R.string.status_score_result)) {
                    tvIntroduce.visibility = View.GONE

                    // Score and marks come from a new fetch, so this single-status view matches
                    // the server result.
                    fetchListeningReport(questionId) { reportResp ->
                        reportResp.report.questionDisplayScores[questionId]?.score?.let {
                            // If the report has no display score for questionId, score keeps
                            // whatever value it already had.
                            score = it.toInt()
                        }
                        // The fields are refilled from the report, so this view shows the
                        // submitted words rather than whatever the fields held before.
                        markAnswers(reportResp)

                        // Runs after score is updated, so it sees this report's value.
                        reportResultWithScore()


                        answerMultiStatusLayout.background = null
                        // The third label checks hasAnsweredQuestion first and isLastQuestion
                        // second. An answered question offers the key-point study; otherwise the
                        // last question offers finishing and any other question offers the next
                        // one.
                        answerMultiStatusLayout.show(
                            AnswerState.ScoreChoice(
                                "",
                                "重做本题",
                                if (hasAnsweredQuestion()) "1分钟精学关键点" else if (isLastQuestion()) "结束答题" else "下一题",
                                true
                            ) { isRedo ->
                                if (isRedo) {
                                    // redo
                                    redo = true
                                    logUmsAction(UmsAction.CLICK_BOOSTER_LISTEN_REDO)
                                    // runStatusFlow clears the old statuses first, and the first
                                    // guide status resets every field for the retry.
                                    runStatusFlow()
                                    // startFromFirst must come after runStatusFlow, because
                                    // runStatusFlow replaces the single result status built here
                                    // with the full flow.
                                    timeMachine.startFromFirst()
                                } else {
                                    if (hasAnsweredQuestion()) {
                                        // The first argument is false, and the second is whether
                                        // buildScoreResultEnumBy100(score) returns Bad.
                                        goFurtherLearn(
                                            false,
                                            ScoreResultEnum.buildScoreResultEnumBy100(score) == ScoreResultEnum.Bad
                                        )
                                    } else {
                                        showNextQuestionFragment()
                                    }
                                }
                            })
                    }
                }
            }
    }

    // Compares the status message text, so both result statuses count. A missing current status
    // also returns true.
    override fun needExitConfirm(): Boolean? {
        return timeMachine.currentStatus()?.timeVo?.statusMsg != getString(R.string.status_score_result)
    }

    // Clears any earlier statuses, registers the per-status hook and builds ten statuses in chain
    // order: guide, prepare, original audio, second guide, answer, submit, score, score-result
    // animation, "判断是够自动进入精学" and result.
    private fun runStatusFlow() {
        timeMachine.clearStatus()
            .doOnEachStatusStart {
                // Each status change closes the enlarged image, hides the keyboard and drops
                // focus, so typing stops when the timer moves on.
                mScaleImageStem?.handleBackPress()
                // The keyboard is hidden through mStemRootLL, the container that holds every input
                // field.
                ViewUtils.hideKeyboard(mStemRootLL)
                inputViews.forEach {
                    it.clearFocus()
                }
            }
            .run {
                buildBlockStatus(getString(R.string.status_question_guide)) {
                    showMessage(null)
                    // The reset is done here, not in initView, so a redo starts from empty,
                    // enabled fields with default backgrounds.
                    resetQuestionState()
                    mScrollView?.fullScroll(ScrollView.FOCUS_UP)
                    // Reset here and set true again in the submit status only when some field
                    // holds text.
                    isAnswerChecked = false
                    // Every field is re-enabled, emptied and given its default hint colour, which
                    // undoes the disabling done by the submit status and the marking done by
                    // markAnswers.
                    inputViews.forEach { editText ->
                        editText.setMaterialHintColor(ContextCompat.getColor(requireContext(), R.color.colorGreen))
                        editText.isEnabled = true
                        editText.setText("")
                        editText.setBackgroundResource(R.drawable.bg_common_fill_et)
                    }
                    // Restores the bottom background that the result statuses set to null.
                    answerMultiStatusLayout.setBackgroundResource(R.drawable.bg_answer_bottom)
                    GuideEnum.BoosterListeningQuestionListenReadAndFITB.run {
                        tvIntroduce.text = guideTips
                        tvIntroduce.visibility = View.VISIBLE

                        // The timer uses the guide audio length, so the status ends when the audio
                        // does.
                        val guideDuration = getAudioDuration(audioUri.toString())
                        playAudio(audioUri)
                        // Every timer in this flow also gets submitCallback. Only the expiry
                        // callback calls nextStatus.
                        answerMultiStatusLayout.show(
                            AnswerState.TimedTips(
                                guideDuration,
                                it.statusMsg,
                                submitCallback
                            ) {
                                timeMachine.nextStatus()
                            }
                        )
                    }
                }
                    .buildBlockStatus(getString(R.string.status_question_prepare)) {
                        // Preparation hides the guide text; nothing else changes until its timer
                        // ends.
                        tvIntroduce.visibility = View.GONE
                        answerMultiStatusLayout.show(
                            AnswerState.TimedTips(
                                secondDurationMillis,
                                it.statusMsg,
                                submitCallback
                            ) {
                                timeMachine.nextStatus()
                            }
                        )
                    }
                    .buildBlockStatus(getString(R.string.status_play_original_audio)) {
                        // The original audio is found by the question's audioId, and the timer
                        // length comes from the same id, so the status ends when that audio does.
                        val audioId = questionVo.audioTextPictureQuestionContent.audioId
                        playAudio(Uri.parse(getAudioUriString(audioId)))
                        answerMultiStatusLayout.show(
                            AnswerState.TimedTips(
                                getAudioDurationById(audioId),
                                it.statusMsg,
                                submitCallback
                            ) {
                                timeMachine.nextStatus()
                            }
                        )
                    }
                    .buildBlockStatus(getString(R.string.status_question_guide)) {
                        // The stem scrolls back to the top before the pre-answer guide, so
                        // answering starts from the beginning of the text.
                        mScrollView?.fullScroll(ScrollView.FOCUS_UP)
                        GuideEnum.BoosterListeningQuestionListenReadAndFITBBeforeAnswer.run {
                            tvIntroduce.text = guideTips
                            tvIntroduce.visibility = View.VISIBLE

                            val guideDuration = getAudioDuration(audioUri.toString())
                            playAudio(audioUri)
                            answerMultiStatusLayout.show(
                                AnswerState.TimedTips(
                                    guideDuration,
                                    it.statusMsg,
                                    submitCallback
                                ) {
                                    timeMachine.nextStatus()
                                }
                            )
                        }
                    }.buildBlockStatus(getString(R.string.status_answer_question)) {
                        tvIntroduce.visibility = View.GONE
                        // The cue sound plays on its own while the answer timer runs.
                        playAudio(getDiUri()) {

                        }
                        // When the 60 s timer expires, the flow moves straight to submission. The
                        // fields stay editable until then.
                        answerMultiStatusLayout.show(
                            AnswerState.TimedTips(
                                thirdDurationMillis,
                                it.statusMsg,
                                submitCallback
                            ) {
                                timeMachine.nextStatus()
                            }
                        )
                    }.buildBlockStatus(getString(R.string.status_submit_answer)) {
                        inputViews.forEach {
                            // The answer counts as checked if any field is non-empty. Every field
                            // is disabled either way, so the submitted words cannot change.
                            if (!TextUtils.isEmpty(it.text)) {
                                isAnswerChecked = true
                            }
                            it.isEnabled = false
                        }
                        // The part id falls back to an empty string when parts is empty, and the
                        // third argument is passed as false.
                        assemblePartAnswers(
                            questionId,
                            arrayOf(
                                PartAnswerReq(
                                    questionVo.parts.getOrNull(0)?.id ?: "",
                                    null,
                                    WordHoleAnswerReq().apply {
                                        // Word order follows inputViews, the same index order
                                        // markAnswers uses to read the report back.
                                        words = inputViews.map { it.text.toString().trim() } as MutableList<String>
                                    }
                                )
                            ),
                            false
                        )
                        // The report is fetched only after submission, and nextStatus runs only
                        // after the score is stored, so the score status reads the new value.
                        submitWithRetry {
                            // The report is kept in boosterListeningReportResp because the score
                            // status marks the fields from it.
                            fetchListeningReport(questionId) { reportResp ->
                                boosterListeningReportResp = reportResp
                                // Nothing in this flow resets score, so a missing display score
                                // leaves the previous value in place, for example the last
                                // attempt's score on a redo.
                                reportResp.report.questionDisplayScores[questionId]?.score?.let {
                                    score = it.toInt()
                                }
                                timeMachine.nextStatus()
                            }
                        }
                    }
                    .buildBlockStatus(getString(R.string.status_score)) {

                        // Reads boosterListeningReportResp, which the submit status set before moving here.
                        markAnswers(boosterListeningReportResp)

                        // ScoreAnimation receives the score stored by the submit status and
                        // advances only through its callback.
                        answerMultiStatusLayout.show(
                            AnswerState.ScoreAnimation(score) {
                                timeMachine.nextStatus()
                            }
                        )
                    }.buildBlockStatus(getString(R.string.status_score_result_animation)) {
                        // This block never calls nextStatus itself, so leaving it depends on
                        // submitScoreOrNext.
                        submitScoreOrNext()
                    }.buildBlockStatus("判断是够自动进入精学") {
                        // The flow moves on only when handleScoreResult calls back.
                        handleScoreResult(score) {
                            timeMachine.nextStatus()
                        }
                    }.buildBlockStatus(getString(R.string.status_score_result)) {
                        // When hasAnsweredQuestion() is false, advanceToNext() runs before the
                        // result choice is set up, and the choice is still shown afterwards.
                        if (!hasAnsweredQuestion()) {
                            advanceToNext()
                        }
                        reportResultWithScore()
                        answerMultiStatusLayout.background = null
                        // This is the same choice as in showScoreResultStatus, so the labels and
                        // the redo and next branches must be changed in both places together.
                        answerMultiStatusLayout.show(
                            AnswerState.ScoreChoice(
                                "",
                                "重做本题",
                                if (hasAnsweredQuestion()) "1分钟精学关键点" else if (isLastQuestion()) "结束答题" else "下一题",
                                true
                            ) { isRedo ->
                                if (isRedo) {
                                    // redo
                                    redo = true
                                    logUmsAction(UmsAction.CLICK_BOOSTER_LISTEN_REDO)
                                    runStatusFlow()
                                    timeMachine.startFromFirst()
                                } else {
                                    if (hasAnsweredQuestion()) {
                                        goFurtherLearn(
                                            false,
                                            ScoreResultEnum.buildScoreResultEnumBy100(score) == ScoreResultEnum.Bad
                                        )
                                    } else {
                                        showNextQuestionFragment()
                                    }
                                }
                            })
                    }
            }
    }

    // Returns the image viewer's own result, or null when mScaleImageStem is null.
    override fun handleBackPress(): Boolean? {
        return mScaleImageStem?.handleBackPress()
    }


    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // The same picture path is passed as both arguments of showImageView.
        val imgUrl = getPicturePath(questionVo.audioTextPictureQuestionContent.pictureId)
        // The picture view hides the keyboard on its own, and it also answers back presses through
        // handleBackPress.
        mScaleImageStem.autoHideKeyboard = true
        mScaleImageStem.showImageView(imgUrl, imgUrl)
        mScaleImageStem.visibility = View.VISIBLE

        // clear content views
        mStemRootLL.removeAllViews()
        mStemRootLL.visibility = View.VISIBLE
        // post runs the runnable later on the main thread, after removeAllViews has emptied the
        // container.
        mStemRootLL.post(BlankLayoutRunnable(this))
    }

    override fun initTimeStatus() {
        // When this question was already reported, the result view is rebuilt from a fresh report
        // instead of running the answer flow again.
        if (boosterQuestionListeningViewModel.lastQuestionId == questionId) {
            showScoreResultStatus()
        } else {
            runStatusFlow()
        }
    }

    // Always rebuilds the full flow and starts it from the first guide status; lastQuestionId is
    // not checked here.
    override fun bindViews() {

        // The flow is built before auto-advance is switched on, so advancing starts from the first
        // guide status.
        redo = true
        runStatusFlow()
        timeMachine.startFromFirst()
    }

    // A question without an audio-text-picture part or parts throws NullPointerException here.
    override fun buildQuestion(questionRemote: QuestionBean): LrafBoosterQuestionVo {
        // All parts are kept, but the fields, the submission and the marking read only the first
        // one.
        return LrafBoosterQuestionVo(
            questionRemote.content!!.audioTextPictureQuestion!!,
            questionRemote.content.parts!!
        )
    }

    // The feedback page is reported whenever the current status carries the result message,
    // including the single status that showScoreResultStatus builds.
    override fun umsInitPage(): UmsPage? {
        // Uses the same message comparison as isNotScoreResultStatus.
        return if (timeMachine.currentStatus()?.timeVo?.statusMsg == getString(R.string.status_score_result)) {
            UmsPage.PAGE_SEBP_LISTEN_READ_AND_FITB_FEEDBACK
        } else {
            UmsPage.PAGE_SEBP_LISTEN_READ_AND_FITB
        }
    }

    // For example, chunks "color|colour" and "went" with report words "colour " and "go" put those
    // words in the fields. The trimmed "colour" matches an alternative, so field 0 turns green and
    // field 1 red, and the last loop trims field 0 to "colour".
    private fun markAnswers(reportResp: BoosterListeningReportResp) {
        showMessage(questionId)
        // Cleared so a redo or a re-shown result does not keep marks from an earlier report.
        correctIndexes.clear()
        wrongIndexes.clear()

        // Fields are disabled before marking so the shown answers cannot be edited.
        inputViews.forEach { it.isEnabled = false }

        questionVo.parts
            .getOrNull(0)
            ?.textHolePart
            ?.chunks?.run {
                // The chunk index selects the report word, the input field and the result list.
                // The report's word list and inputViews must hold at least as many entries as
                // there are chunks.
                forEachIndexed { index, chunk ->
                    reportResp.report.partReports[questionVo.parts.getOrNull(0)?.id]?.wordHoleResp?.words?.get(
                        index
                    )?.let { word ->
                        inputViews[index].setText(word)
                        // The report word is trimmed before comparison; the chunk text is not.
                        if (matchesAnswer(word.trim(), chunk.text)) {
                            correctIndexes.add(index)
                        } else {
                            wrongIndexes.add(index)
                        }
                    }

                }
            }

        // A field with no report word is in neither list, so it keeps its disabled look with no
        // green or red background.
        inputViews.forEachIndexed { index, editText ->
            when {
                correctIndexes.contains(index) -> {
                    editText.setMaterialHintColor(ContextCompat.getColor(requireContext(), R.color.colorTextGray))
                    editText.setBackgroundResource(R.drawable.bg_green_with_stroke_with_16dp)
                }
                wrongIndexes.contains(index) -> {
                    editText.setMaterialHintColor(ContextCompat.getColor(requireContext(), R.color.colorTextGray))
                    editText.setBackgroundResource(R.drawable.bg_red_with_stroke_with_16dp)
                }
            }
            // maybe has space
            editText.setText(editText.text.toString().trim())
        }
    }

    // The answer object carries only the question id; the words travel in the PartAnswerReq built
    // by the submit status.
    override fun buildAnswer(questionRemote: QuestionBean): LrafBoosterAnswerVo {
        return LrafBoosterAnswerVo(questionRemote.id)
    }

    // A chunk containing "|" lists accepted alternatives and the answer must equal one of them
    // exactly, case included. For example, "color|colour" accepts "colour" but not "Colour". An
    // empty answer matches only an empty alternative, as in "a||b".
    private fun matchesAnswer(answer: String, chunkText: String): Boolean {
        if (chunkText.contains("|")) {
            chunkText.split("|")
                .forEach {
                    if (it == answer) {
                        return true
                    }
                }
        } else if (answer == chunkText) {
            return true
        }
        return false
    }

    // Each call inflates a new field. BlankLayoutRunnable clears inputViews before it creates the
    // fields, so the list holds only the current set.
    internal fun createInputView(hint: String): MaterialHintEditText {
        // With a null parent the XML root's layout params are dropped, so the caller must set them
        // when adding the view.
        return (LayoutInflater.from(context).inflate(R.layout.layout_fitb_material_et, null) as MaterialHintEditText)
            .apply {
                materialHint = hint
                setAutoResingEnable(true)
            }
    }
}
