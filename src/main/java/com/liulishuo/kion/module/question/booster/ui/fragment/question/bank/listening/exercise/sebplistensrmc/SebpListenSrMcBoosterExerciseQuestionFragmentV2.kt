/*
 * Runs a listening exercise in which each question part is a single-choice item, shown as picture
 * or text options in a RecyclerView. Flow is driven by a chain of named statuses on timeMachine.
 * initTimeStatus builds only the score-result status when the view model's lastQuestionId matches
 * this question. Otherwise it builds the full chain: guide, prepare, original audio, answering,
 * submit, score, result animation, retry check and result. Option clicks pass through the
 * adapter's onClickBlock into assemblePartAnswers, and showReport switches the adapter into
 * feedback mode, where option states come from boosterListeningReportResp.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.listening.exercise.sebplistensrmc

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.kion.R
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.customview.question.SingleChoiceImageLayout
import com.liulishuo.kion.customview.question.SingleChoiceTextLayout
import com.liulishuo.kion.data.local.assignment.guide.GuideEnum
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.data.server.assignment.question.QuestionPartBean
import com.liulishuo.kion.data.server.booster.assignment.OptionAnswerReq
import com.liulishuo.kion.data.server.booster.assignment.PartAnswerReq
import com.liulishuo.kion.module.question.base.booster.listening.exercise.ListeningExerciseBase
import com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.listening.exercise.sebplistensrmc.vo.BaseSebpListenSrMcAnswerVo
import com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.listening.exercise.sebplistensrmc.vo.BaseSebpListenSrMcQuestionVo
import kotlinx.android.synthetic.main.fragment_booster_listening_sr_mc_v2.*

class SebpListenSrMcBoosterExerciseQuestionFragmentV2 :
    ListeningExerciseBase<BaseSebpListenSrMcQuestionVo, BaseSebpListenSrMcAnswerVo>() {

    // Picks the feedback page when the current status message equals the score-result string, so
    // this depends on the same resource string that names the result status when it is built.
    override fun umsInitPage(): UmsPage? =
        if (timeMachine.currentStatus()?.timeVo?.statusMsg == getString(R.string.status_score_result)) UmsPage.PAGE_SEBP_LISTEN_SR_MC_FEEDBACK else UmsPage.PAGE_SEBP_LISTEN_SR_MC

    // Returns true for every status except score result, including when currentStatus or timeVo is
    // null, because null never equals the string.
    override fun needExitConfirm(): Boolean? {
        return timeMachine.currentStatus()?.timeVo?.statusMsg != getString(R.string.status_score_result)
    }

    override fun getUniqueLayoutId(): Int =
        R.layout.fragment_booster_listening_sr_mc_v2

    // Starts at 1 and is replaced by the part count in initView; it stays 1 when parts is null.
    internal var partCount = 1

    internal val viewList = mutableListOf<LinearLayoutCompat>()

    // Assigned in initView; reading it earlier, for example through showReport, throws
    // UninitializedPropertyAccessException.
    internal lateinit var adapter: QuestionListenSrMcAdapter


    // When the view model's last question id matches this question, only the result status is
    // built, so no guide, audio or answering steps run.
    override fun initTimeStatus() {
        if (boosterQuestionListeningViewModel.lastQuestionId == questionVo.id) {
            buildFeedBackStatus()
        } else {
            buildNormalStatus()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        adapter = QuestionListenSrMcAdapter(questionVo.content.parts)
        // Each click marks the question as answered and submits a single part answer that holds
        // the part id and the chosen option index.
        adapter.onClickBlock = { selectedIndex, questionId ->
            isAnswerChecked = true
            assemblePartAnswers(
                questionVo.id,
                arrayOf(PartAnswerReq(questionId, OptionAnswerReq(selectedIndex))),
                false
            )
        }
        rootQuestionRecyclerView.adapter = adapter
        questionVo.content.parts?.let { partCount = it.size }
        val guide = GuideEnum.BoosterListeningQuestionListenSrMc
        // The guide header is added only on a first visit, so in feedback mode headerLayout has no
        // children and item positions are not shifted.
        if (boosterQuestionListeningViewModel.lastQuestionId != questionVo.id) {
            adapter.setHeaderView(getHeaderView(guide.guideTips))
        }
    }

    // A full retry: sets redo, rebuilds the normal chain from scratch and restarts it at its first
    // status.
    override fun bindViews() {
        redo = true
        buildNormalStatus()
        timeMachine.startFromFirst()
    }

    override fun buildQuestion(questionRemote: QuestionBean): BaseSebpListenSrMcQuestionVo {
        // content!! throws if the server question has no content.
        return BaseSebpListenSrMcQuestionVo(questionRemote.id, questionRemote.content!!)
    }

    override fun buildAnswer(questionRemote: QuestionBean): BaseSebpListenSrMcAnswerVo {
        return BaseSebpListenSrMcAnswerVo(questionRemote.id)
    }

    private fun buildFeedBackStatus() {
        // clearStatus runs first so statuses from an earlier chain do not remain behind the result
        // status.
        timeMachine.clearStatus().buildBlockStatus(getString(R.string.status_score_result)) {
            BuildFeedBackStatusLambda(this).invoke(it)
        }
    }

    // Each buildBlockStatus call appends to the chain returned by clearStatus, so reordering these
    // calls reorders the flow that startFromFirst walks.
    internal fun buildNormalStatus() {
        timeMachine.clearStatus().buildBlockStatus(getString(R.string.status_question_guide)) {
            BuildNormalStatusLambda(this).invoke(it)
        }.buildBlockStatus(getString(R.string.status_question_prepare)) {
            QuestionPrepareStatus(this).invoke(it)
        }.buildBlockStatus(getString(R.string.status_play_original_audio)) {    // 播放原声
            PlayOriginalAudioStatus(this).invoke(it)
        }.buildBlockStatus(getString(R.string.status_answer_question)) {
            AnswerQuestionStatus(this).invoke(it)
        }.buildBlockStatus(getString(R.string.status_submit_answer)) {
            SubmitAnswerStatus(this).invoke(it)
        }.buildBlockStatus(getString(R.string.status_score)) {
            ScoreStatus(this).invoke(it)
        }.buildBlockStatus(getString(R.string.status_score_result_animation)) {
            // The result-animation step calls submitScoreOrNext directly instead of going through
            // a status helper object.
            submitScoreOrNext()
        }.buildBlockStatus("判断是够自动进入精学"){
            RetryScoreHandler(this).invoke(it)
        }.buildBlockStatus(getString(R.string.status_score_result)){
            RedoQuestionHandler(this).invoke(it)
        }
    }


    // Setting showFeedBack triggers notifyDataSetChanged, so every item rebinds with report-based
    // option states and disabled input.
    internal fun showReport() {
        rootMotionLayout.requestLayout()
        adapter.showFeedBack = true
    }

    inner class QuestionListenSrMcAdapter(data: List<QuestionPartBean>?) :
        BaseQuickAdapter<QuestionPartBean, QuestionListenSrMcAdapter.ViewHolder>(
            R.layout.item_sebp_learn_sr_mc, data
        ) {
        /**
         * Any change, even to the same value, redraws the whole list.
         */
        var showFeedBack = false
            set(value) {
                field = value
                notifyDataSetChanged()
            }
        var onClickBlock: ((Int, String) -> Unit)? = null

        /**
         * Binds by part type; a part whose type is neither of the two handled values has no layout
         * set up in this method.
         */
        override fun convert(helper: ViewHolder, questionPartBean: QuestionPartBean?) {
            when (questionPartBean?.type) {
                "pictureOptionsPart" -> {
                    helper.singleChoiceTextLayout.visibility = View.GONE
                    helper.singleChoiceImageLayout.apply {
                        visibility = View.VISIBLE
                        // Picture options accept input only while feedback is off.
                        isEnabled = !showFeedBack
                        if (showFeedBack) {
                            // The option at the report's optionResp index gets 1 if checked and 2
                            // if not, and every other option gets 0. Example: report index 2 with
                            // option 2 checked gives [0,0,1,0]; with option 1 checked instead, it
                            // gives [0,0,2,0].
                            questionPartBean?.pictureOptionsPart?.options?.forEachIndexed { index, pictureOptionVo ->
                                pictureOptionVo.optionStatus =
                                    when (boosterListeningReportResp.report.partReports[questionPartBean!!.id]?.optionResp?.index) {
                                        index -> {
                                            if (pictureOptionVo.checked) {
                                                1
                                            } else {
                                                2
                                            }
                                        }
                                        else -> {
                                            0
                                        }
                                    }
                            }
                        }
                        // The index passed is the adapter position minus header children. With a
                        // one-child header, adapterPosition 3 gives 2, so the first part is
                        // numbered 0.
                        select(
                            helper.adapterPosition - (adapter.headerLayout?.childCount ?: 0),
                            questionPartBean!!.pictureOptionsPart?.ask?.text!!,
                            questionPartBean.pictureOptionsPart!!.options!!.map { getPicturePath(it.pictureId) },
                            questionPartBean.pictureOptionsPart!!.options!!.map { it.optionStatus },
                            false
                        ) { index ->
                            PictureOptionSelectAction(this@QuestionListenSrMcAdapter, questionPartBean, helper)(index)
                        }
                    }
                }
                "textOptionsPart" -> {
                    // The text branch computes option states the same way, but uses null-safe
                    // fallbacks (empty ask text, empty lists) where the picture branch uses !!.
                    helper.singleChoiceImageLayout.visibility = View.GONE
                    helper.singleChoiceTextLayout.apply {
                        if (showFeedBack) {
                            visibility = View.VISIBLE
                            isEnabled = false
                            questionPartBean?.textOptionsPart?.options?.forEachIndexed { index, pictureOptionVo ->
                                pictureOptionVo.optionStatus =
                                    when (boosterListeningReportResp.report.partReports[questionPartBean!!.id]?.optionResp?.index) {
                                        index -> {
                                            if (pictureOptionVo.checked) {
                                                1
                                            } else {
                                                2
                                            }
                                        }
                                        else -> {
                                            0
                                        }
                                    }
                            }
                        } else {
                            visibility = View.VISIBLE
                            isEnabled = true
                        }
                        showWithStatus(
                            helper.adapterPosition - (adapter.headerLayout?.childCount ?: 0),
                            questionPartBean?.textOptionsPart?.ask?.text ?: "",
                            questionPartBean?.textOptionsPart?.options?.map { it.text.orEmpty() } ?: listOf(),
                            questionPartBean?.textOptionsPart?.options?.map { it.optionStatus } ?: listOf(),
                            false
                        ) { click ->
                            TextOptionSelectAction(this@QuestionListenSrMcAdapter, questionPartBean!!, helper)(click)
                        }
                    }
                }
            }
        }

        /**
         * Each item layout holds both choice views; convert shows one and hides the other.
         */
        inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
            val singleChoiceImageLayout: SingleChoiceImageLayout =
                itemView.findViewById(R.id.singleChoiceImageLayout)
            val singleChoiceTextLayout: SingleChoiceTextLayout =
                itemView.findViewById(R.id.singleChoiceTextLayout)
        }
    }

    // Inflates the header without a parent and fills its introduction text with the given guide
    // tips.
    internal fun getHeaderView(guideTips: String): View? {
        val headerView =
            View.inflate(requireContext(), R.layout.item_sebp_learn_sr_mc_header, null)
        headerView.findViewById<AppCompatTextView>(R.id.tvIntroduce).text = guideTips
        return headerView
    }

}
