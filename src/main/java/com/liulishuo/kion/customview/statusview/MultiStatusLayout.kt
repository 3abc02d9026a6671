/*
 * Overlays a content area with loading, empty, error and progress status views. The loading view
 * is inflated at construction, while the empty, error and progress layouts start as ViewStubs and
 * are inflated on first request by inflateLayout, which caches each result in layoutSparseArray.
 * Every public show method goes through the private showHideView, which makes the chosen view
 * visible, hides the other inflated ones, notifies MultiStatusListener and records the new status.
 * The hasData flag set by showContentOrEmpty blocks later empty and error screens while data is
 * present.
 */
package com.liulishuo.kion.customview.statusview

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.IntRange
import com.liulishuo.kion.R
import com.liulishuo.kion.customview.statusview.some.MultiStatusListener
import com.liulishuo.kion.customview.statusview.some.StatusLayoutEnum
import com.liulishuo.thanos.user.behavior.ViewClickReporter
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * 切换：loading空布局/empty空布局/error布局/content中有爆出空布局
 */
class MultiStatusLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Holds only views that exist: the loading view from init plus each stub's inflated layout,
     * keyed by status key; getViewByStatus returns null for a status that has never been inflated.
     */
    private val layoutSparseArray: SparseArray<View> = SparseArray()
    private var loadingViewResId = 0
    private var emptyViewResId = 0
    private var errorViewResId = 0
    private var progressViewResId = 0
    private var emptyViewStub: ViewStub? = null
    private var errorViewStub: ViewStub? = null
    private var progressViewStub: ViewStub? = null
    private var loadingView: View? = null
    /**
     * Starts as CONTENT, so the showHideView call made during init returns early and the listener
     * hears nothing at construction.
     */
    private var statusLayoutEnum: StatusLayoutEnum = StatusLayoutEnum.CONTENT
    /**
     * Last value passed to showContentOrEmpty; only true blocks showEmpty and showError, while
     * null and false let them through.
     */
    private var hasData: Boolean? = null

    private var multiStatusListener: MultiStatusListener? = null

    fun setMultiStatusListener(multiStatusListener: MultiStatusListener) {
        this.multiStatusListener = multiStatusListener
    }

    fun getViewStatus(): StatusLayoutEnum {
        return statusLayoutEnum
    }

    init {
        // Attribute indices 2, 0, 1 and 3 pick the loading, empty, error and progress layouts; any
        // unset one falls back to its bundled default layout.
        val a = context.obtainStyledAttributes(attrs, R.styleable.MultiStatusLayout, defStyleAttr, 0)
        loadingViewResId = a.getResourceId(2, R.layout.multi_status_loading_view)
        emptyViewResId = a.getResourceId(0, R.layout.multi_status_empty_view)
        errorViewResId = a.getResourceId(1, R.layout.multi_status_error_view)
        progressViewResId = a.getResourceId(3, R.layout.multi_status_progress_view)
        a.recycle()
        emptyViewStub = ViewStub(context, emptyViewResId)
        errorViewStub = ViewStub(context, errorViewResId)
        progressViewStub = ViewStub(context, progressViewResId)
        addAllLayoutToRootLayout(context)
        // With hasData null this hides the whole layout, so it starts GONE until a show method
        // runs.
        showContentOrEmpty()
    }

    private fun addAllLayoutToRootLayout(context: Context) {
        // Loading is inflated eagerly rather than stubbed, which is why inflateLayout never
        // inflates LOADING itself.
        if (loadingViewResId != 0) loadingView = addLoadingLayoutResId(context)
        emptyViewStub?.let { this.addView(it) }
        errorViewStub?.let { this.addView(it) }
        progressViewStub?.let { this.addView(it) }
    }

    private fun addLoadingLayoutResId(context: Context): View {
        val loadingView = LayoutInflater.from(context).inflate(loadingViewResId, null)
        layoutSparseArray.put(StatusLayoutEnum.LOADING.key, loadingView)
        addView(loadingView)
        return loadingView
    }

    //绑定数据到empty视图
    private fun bindDataToDefaultEmptyView(content: String? = "暂无数据") {
        // Does nothing if the empty view was never inflated; showEmpty calls inflateLayout before
        // binding.
        val emptyView = this.getViewByStatus(StatusLayoutEnum.EMPTY)
        emptyView?.let {
            val tvEmptyDescription: TextView? = it.findViewById(R.id.tvEmptyDescription)
            val showContent = content ?: "暂无数据"
            tvEmptyDescription?.text = showContent
        }
    }

    //绑定数据到error视图
    private fun bindDataToDefaultErrorView(errorText: String?) {
        val errorView = this.getViewByStatus(StatusLayoutEnum.ERROR)
        errorView?.let {
            val tvErrorDescription: TextView? = it.findViewById(R.id.tvErrorDescription)
            val showContent = errorText ?: "暂无数据"
            // A null text falls back to the same default wording the empty view uses.
            tvErrorDescription?.text = showContent
        }
    }

    //绑定数据到progress视图
    private fun bindDataToProgressView(@IntRange(from = 0, to = 100) progress: Int, text: String) {
        val progressView = this.getViewByStatus(StatusLayoutEnum.PROGESS)
        progressView?.let {
            val pbProgress: ProgressBar? = it.findViewById(R.id.progressBar)
            val tvProgress: TextView? = it.findViewById(R.id.tvProgress)
            pbProgress?.progress = progress
            // For text "Loading " and progress 40 the label reads "Loading 40%".
            tvProgress?.text = "$text$progress" + "%"
        }
    }

    /** Shows the error view with its default text (the web page's and question pages' load failures). */
    fun showHideView() = showError()

    /**
     * Hides the whole layout and resets the status to CONTENT, hiding every inflated status view
     * unless the status already was CONTENT.
     */
    fun hindAll() {
        this.visibility = GONE
        showHideView(StatusLayoutEnum.CONTENT)
    }

    fun showLoading() {
        // No-op when no loading view was created.
        layoutSparseArray.get(StatusLayoutEnum.LOADING.key)?.let {
            showHideView(StatusLayoutEnum.LOADING)
        }
    }

    fun showProgress(@IntRange(from = 0, to = 100) progress: Int, text: String) {
        val inflateOK = inflateLayout(StatusLayoutEnum.PROGESS)
        if (!inflateOK) return
        showHideView(StatusLayoutEnum.PROGESS)
        bindDataToProgressView(progress, text)
    }

    fun showEmpty(emptyText: String? = "暂无数据") {
        // A true hasData from showContentOrEmpty wins over a late empty result; showError below
        // has the same guard.
        if (hasData == true) return
        val inflateOK = inflateLayout(StatusLayoutEnum.EMPTY)
        if (!inflateOK) return
        showHideView(StatusLayoutEnum.EMPTY)
        bindDataToDefaultEmptyView(emptyText)
    }

    fun showError(errorText: String? = "加载失败，请点击重试") {
        if (hasData == true) return
        val inflateOK = inflateLayout(StatusLayoutEnum.ERROR)
        if (!inflateOK) return
        showHideView(StatusLayoutEnum.ERROR)
        bindDataToDefaultErrorView(errorText)
    }

    /**
     * 请求数据成功，展示正常视图或者空视图
     * @param emptyText 空视图显示的文字
     * @param visibleView 有数据时设为可见的视图
     */
    fun showContentOrEmpty(hasData: Boolean? = null, emptyText: String? = "暂无数据", visibleView: View? = null) {
        this.hasData = hasData
        // Null counts as having data, so the default call from init also hides the layout; the
        // visibleView passed in is shown while this layout goes GONE.
        if (hasData == true || hasData == null) {
            visibleView?.visibility = VISIBLE
            hindAll()
            return
        }
        showEmpty(emptyText)
    }

    /**
     * 请求数据失败，判断网络失败还是业务失败，分别展示对应视图
     */
    fun showEmptyOrError(emptyText: String? = "暂无数据", error: Throwable? = null, invisibleView: View? = null) {
        // Only these three network exceptions produce the error view, with its default retry text
        // rather than emptyText; any other throwable, or null, goes to the empty view.
        when (error) {
            is ConnectException, is UnknownHostException, is SocketTimeoutException -> {
                showError()
            }
            else -> {
                showEmpty(emptyText)
            }
        }
        // Runs whichever branch was taken, including when a true hasData made that show call do
        // nothing.
        invisibleView?.visibility = GONE
    }

    /**
     * 获取已inflate的状态布局
     */
    fun getViewByStatus(statusLayoutEnumParam: StatusLayoutEnum): View? {
        return layoutSparseArray.get(statusLayoutEnumParam.key)
    }

    //得到StatusEnum显示view，并隐藏其他view
    private fun showHideView(sle: StatusLayoutEnum) {
        // Repeated requests for the current status skip the loop and the listener call.
        if (statusLayoutEnum == sle) return
        val size = layoutSparseArray.size()
        for (i in 0 until size) {
            val keyAt = layoutSparseArray.keyAt(i)
            val view = layoutSparseArray.valueAt(i)
            if (keyAt == sle.key) {
                //content需要一直显示，所以不用设置view为null，主要是为了设置整个MultiStatusLayout的VISIBLE
                this.visibility = VISIBLE
                view.visibility = VISIBLE
            } else {
                if (view.visibility != GONE) {
                    view.visibility = GONE
                }
            }
        }
        // The listener receives the old and new status before the field changes, so getViewStatus
        // inside onChange still reports the old one.
        multiStatusListener?.onChange(this.statusLayoutEnum, sle)
        this.statusLayoutEnum = sle
    }

    private fun inflateLayout(sle: StatusLayoutEnum): Boolean {
        val view = layoutSparseArray.get(sle.key)
        // A ViewStub can be inflated only once, so a cached view returns before any stub is
        // touched.
        if (view != null) return true
        when (sle) {
            StatusLayoutEnum.EMPTY -> {
                // ViewStub.inflate replaces the stub in this layout with the inflated view and
                // returns it.
                val inflatedView = emptyViewStub?.inflate() ?: return false
                layoutSparseArray.put(sle.key, inflatedView)

            }
            StatusLayoutEnum.ERROR -> {
                val inflatedView = errorViewStub?.inflate() ?: return false
                layoutSparseArray.put(sle.key, inflatedView)
                val tvRetry: View? = inflatedView.findViewById(R.id.stvErrorRetry)
                // Wired once, at the single inflation; a click asks the listener to retry and then
                // reports the click.
                tvRetry?.setOnClickListener { v ->
                    multiStatusListener?.onRetry()
                    ViewClickReporter.reportClick(v)
                }
            }
            StatusLayoutEnum.PROGESS -> {
                val inflatedView = progressViewStub?.inflate() ?: return false
                layoutSparseArray.put(sle.key, inflatedView)
            }
            else -> return false
        }
        return true
    }
}
