package com.liulishuo.kion.module.home.fragment.first

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.kion.R
import com.liulishuo.kion.assignment.summary.SummaryViewModel
import com.liulishuo.kion.base.baseui.fragment.BaseFragment
import com.liulishuo.kion.customview.statusview.MultiStatusLayout
import com.liulishuo.kion.data.server.home.AssignmentStatusEnum
import com.liulishuo.kion.data.server.home.SummariesModel
import com.liulishuo.kion.module.home.adapter.HomeAssignmentAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.disposables.CompositeDisposable

/**
 * One homework list of the first tab (in progress or closed), loaded page by page: pull to
 * refresh starts again at page 0, reaching the end asks for the next page.
 */
class MyHomeworkFragment : BaseFragment() {

    lateinit var status: AssignmentStatusEnum

    /** The last page shown. */
    var page = 0

    /** The page asked for last; its result replaces the list when it is page 0. */
    private var requestedPage = 0

    private val summaryViewModel by viewModels<SummaryViewModel>()

    private val adapterDisposables = CompositeDisposable()

    private val adapter by lazy { HomeAssignmentAdapter(adapterDisposables, status) }

    val loader = Loader()

    inner class Loader {
        fun load(page: Int, status: AssignmentStatusEnum) {
            requestedPage = page
            summaryViewModel.loadSummaries(page, status)
        }
    }

    override val layoutResId: Int
        get() = R.layout.fragment_my_homework

    override fun parseIntent(bundle: Bundle) {
        status = AssignmentStatusEnum.build(bundle.getInt(KEY_STATUS))
    }

    override fun initView(savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).run {
            layoutManager = LinearLayoutManager(context)
            adapter = this@MyHomeworkFragment.adapter
        }
        adapter.setOnLoadMoreListener(HomeworkLoadMoreListener(this))
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener(HomeworkRefreshListener(this))
        requireView().findViewById<MultiStatusLayout>(R.id.multiStatusLayout)
            .setMultiStatusListener(RetryStatusListener(this))
        summaryViewModel.viewStatus.observe(viewLifecycleOwner, HomeworkStateObserver<Any>(this))

        // Only the in-progress list offers to update the classes after a grade upgrade.
        if (status == AssignmentStatusEnum.IN_PROGRESS) {
            val cardView = requireView().findViewById<View>(R.id.cardViewUpdateClass)
            cardView.setOnClickListener(UpdateClassClickListener(cardView, this) {
                cardView.visibility = View.GONE
            })
            summaryViewModel.checkGradeUpgrade { cardView.visibility = View.VISIBLE }
        }
    }

    public override fun initData() {
        view?.findViewById<MultiStatusLayout>(R.id.multiStatusLayout)?.showLoading()
        page = 0
        loader.load(0, status)
    }

    fun showSummaries(summariesModel: SummariesModel) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        val summaries = summariesModel.summaries.orEmpty()
        if (requestedPage == 0) {
            adapter.setNewData(summaries.toMutableList())
        } else {
            adapter.setNewData((adapter.data + summaries).toMutableList())
        }
        page = requestedPage
        if (summaries.size < PAGE_SIZE) adapter.loadMoreEnd() else adapter.loadMoreComplete()
        requireView().findViewById<MultiStatusLayout>(R.id.multiStatusLayout)
            .showContentOrEmpty(adapter.data.isNotEmpty(), "暂无作业")
    }

    fun showError(error: Throwable) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        adapter.loadMoreComplete()
        if (adapter.data.isEmpty()) {
            requireView().findViewById<MultiStatusLayout>(R.id.multiStatusLayout).showError()
        }
    }

    override fun onDestroy() {
        adapterDisposables.dispose()
        super.onDestroy()
    }

    companion object {
        private const val KEY_STATUS = "assignment_status"

        /** The page size SummaryViewModel asks for. */
        private const val PAGE_SIZE = 10

        fun newInstance(status: AssignmentStatusEnum): MyHomeworkFragment {
            return MyHomeworkFragment().apply {
                arguments = Bundle().apply { putInt(KEY_STATUS, status.indentify) }
            }
        }
    }
}
