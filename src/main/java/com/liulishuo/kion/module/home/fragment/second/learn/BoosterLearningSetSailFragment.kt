package com.liulishuo.kion.module.home.fragment.second.learn

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.kion.R
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.base.view.clickWithTrigger
import com.liulishuo.kion.base.view.dpToPx
import com.liulishuo.kion.data.server.booster.ShsebpSummaryResp
import com.liulishuo.kion.module.home.fragment.second.learn.base.BaseBoosterLearningStatusFragment
import com.liulishuo.kion.module.question.booster.ui.activity.bank.listening.BoosterBankListeningCategoryActivity
import com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.BoosterBankSpeakCategoryActivity
import com.liulishuo.kion.module.question.booster.ui.activity.paper.paperlist.BoosterPaperListActivity
import com.liulishuo.kion.module.question.booster.ui.activity.questionanalysis.BoosterQuestionAnalysisActivity
import com.liulishuo.kion.module.question.booster.viewmodel.BoosterViewModel
import com.liulishuo.kion.util.recyclerview.decoration.GridSpacingItemDecoration
import com.liulishuo.kion.util.session.UserSession
import kotlinx.android.synthetic.main.fragment_booster_learning_set_sail.*

class BoosterLearningSetSailFragment : BaseBoosterLearningStatusFragment() {

    data class BoosterPaperFinishedVo(
        val number: Int,
        val finished: Boolean
    )

    class BoosterPaperFinishedAdapter :
        BaseQuickAdapter<BoosterPaperFinishedVo, BoosterPaperFinishedAdapter.ViewHolder>(R.layout.item_booster_paper_finished) {

        class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
            val tvNumber: AppCompatTextView = itemView.findViewById(R.id.tvNumber)
            val ivFinished: AppCompatImageView = itemView.findViewById(R.id.ivFinished)
        }

        override fun convert(helper: ViewHolder, item: BoosterPaperFinishedVo?) {
            if (item == null) {
                return
            }
            helper.tvNumber.text = item.number.toString()

            // A finished paper shows the check icon in place of its number.
            if (item.finished) {
                helper.ivFinished.visibility = View.VISIBLE
                helper.tvNumber.visibility = View.GONE
            } else {
                helper.ivFinished.visibility = View.GONE
                helper.tvNumber.visibility = View.VISIBLE
            }
        }

    }

    private val boosterViewModel: BoosterViewModel by viewModels()

    private val boosterPaperFinishedAdapter = BoosterPaperFinishedAdapter()

    override fun umsInitPage(): UmsPage? = UmsPage.PAGE_BOOSTER_HOME

    override fun getLayoutResId(): Int = R.layout.fragment_booster_learning_set_sail

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        addPageParams("city_code" to UserSession.getExamCityCode())

        cardViewBankSpeak.clickWithTrigger {
            BoosterBankSpeakCategoryActivity.start(_mActivity)
        }

        cardViewBankListen.clickWithTrigger {
            BoosterBankListeningCategoryActivity.start(_mActivity)
            val city = UserSession.findExamCity()
            trackAction(
                UmsAction.CLICK_LISTEN,
                "category" to city?.cityCode
            )
        }

        cardViewQuestionPaper.clickWithTrigger {
            // Until a summary has loaded there is no student id to open the paper list with, so
            // the click does nothing.
            val mSummary = summary ?: return@clickWithTrigger
            BoosterPaperListActivity.start(_mActivity, mSummary.studentShsebpId)
        }

        llQuestionAnalysis.clickWithTrigger {
            BoosterQuestionAnalysisActivity.start(requireContext())
        }

        recyclerView.setHasFixedSize(true)
        // Ten cells per row in the progress grid.
        recyclerView.layoutManager = GridLayoutManager(_mActivity, 10)
        recyclerView.addItemDecoration(
            GridSpacingItemDecoration.newBuilder()
                .includeEdge(false)
                .spacing(5.dpToPx())
                .build()
        )
        recyclerView.adapter = boosterPaperFinishedAdapter

        // Renders any summary already loaded. Later summaries arrive through
        // onShsebpSummaryRespChanged.
        renderProgress(summary?.mockExam)
    }

    @SuppressLint("SetTextI18n")
    private fun renderProgress(mockExam: ShsebpSummaryResp.MockExamResp?) {
        // Without mock-exam data the grid keeps whatever it showed before.
        if (mockExam == null) {
            return
        }

        val completedAssignmentCount = mockExam.completedAssignmentCount
        val totalAssignmentCount = mockExam.totalAssignmentCount
        val papers = mutableListOf<BoosterPaperFinishedVo>()
        // One cell per assignment, numbered from 1. Cell i counts as finished when i <= completed,
        // so total 5 with 2 completed gives cells 1–2 finished and 3–5 showing their numbers. A
        // total of 0 or less gives an empty range, so the grid is cleared.
        for (i in 1..totalAssignmentCount) {
            papers.add(BoosterPaperFinishedVo(i, i <= completedAssignmentCount))
        }

        boosterPaperFinishedAdapter.setNewData(papers)
    }

    override fun onShsebpSummaryRespChanged(shsebpSummaryResp: ShsebpSummaryResp) {
        super.onShsebpSummaryRespChanged(shsebpSummaryResp)
        renderProgress(shsebpSummaryResp.mockExam)
    }

    override fun onClickedTab() {
        // The reload waits until the fragment is resumed, so a tab click while paused runs it
        // later.
        lifecycleScope.launchWhenResumed {
            initData()
        }
    }

    override fun initData() {
        // The load callback writes into this fragment's views, so nothing is started once the
        // fragment is detached.
        if (!isAdded) return
        boosterViewModel.loadLearningDays {
            renderLearningDays(it.days)
        }
    }

    override fun onLoginUserProfileChanged() {
    }

    // Shows each digit of the day count in its own box; only the first three digits have a box.
    private fun renderLearningDays(leftDays: Int) {
        tvCountDownTime2.visibility = View.GONE
        tvCountDownTime3.visibility = View.GONE

        // A negative count is shown as a single 0.
        if (leftDays < 0) {
            tvCountDownTime1.text = 0.toString()
            return
        }

        // Boxes 2 and 3 are hidden above, so a shorter count never leaves a stale digit from an
        // earlier render. For example, 42 fills box 1 with "4" and box 2 with "2", and box 3 stays
        // hidden. Digits past the third are dropped.
        leftDays.toString().forEachIndexed { index, char ->
            when (index) {
                0 -> {
                    tvCountDownTime1.visibility = View.VISIBLE
                    tvCountDownTime1.text = char.toString()
                }
                1 -> {
                    tvCountDownTime2.visibility = View.VISIBLE
                    tvCountDownTime2.text = char.toString()
                }
                2 -> {
                    tvCountDownTime3.visibility = View.VISIBLE
                    tvCountDownTime3.text = char.toString()
                }
            }
        }
    }
}
