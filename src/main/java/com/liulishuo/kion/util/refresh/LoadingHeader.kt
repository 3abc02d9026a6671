/*
 * Supplies the refresh header that SmartRefreshLayout shows: the inflated view_loading layout with
 * a minimum height of 60 dp. The view is itself the header, so getView returns this, and
 * SpinnerStyle.Translate makes it move with the content. Every drag, state and color callback is
 * left empty, so the header does not react to pull distance or refresh state.
 */
package com.liulishuo.kion.util.refresh

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.liulishuo.kion.R
import com.liulishuo.kion.base.view.dpToPx
import com.scwang.smartrefresh.layout.a.g_2
import com.scwang.smartrefresh.layout.a.i_2
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle

class LoadingHeader(context: Context) : FrameLayout(context, null, 0), g_2 {

  init {
    LayoutInflater.from(context).inflate(R.layout.view_loading, this)
    // The minimum height keeps the header at least 60 dp tall even if the inflated layout is
    // smaller.
    minimumHeight = 60.dpToPx()
  }

  /**
   * Returns 0 whether or not the refresh succeeded.
   */
  override fun a(refreshLayout: RefreshLayout, isSuccess: Boolean) = 0
  /**
   * Always answers false.
   */
  override fun rf() = false

  override fun a(
      fraction: Float,
      headerHeight: Int,
      maxHeaderHeight: Int) {
  }

  override fun a(
      refreshLayout: RefreshLayout,
      height: Int,
      maxDragHeight: Int) {
  }

  override fun getSpinnerStyle() = SpinnerStyle.Translate

  override fun a(
      refreshLayout: RefreshLayout,
      oldState: RefreshState,
      newState: RefreshState) {
    // Every branch, else included, does nothing, so state changes leave the view as inflated; the
    // branches mark where per-state handling would go.
    when (newState) {
      com.scwang.smartrefresh.layout.constant.RefreshState.None        -> {
        // Do nothing
      }
      com.scwang.smartrefresh.layout.constant.RefreshState.PullDownToRefresh   -> {
        // Do nothing
      }
      com.scwang.smartrefresh.layout.constant.RefreshState.PullDownCanceled    -> {
        // Do nothing
      }
      com.scwang.smartrefresh.layout.constant.RefreshState.ReleaseToRefresh    -> {
        // Do nothing
      }
      com.scwang.smartrefresh.layout.constant.RefreshState.Refreshing          -> {
        // Do nothing
      }
      com.scwang.smartrefresh.layout.constant.RefreshState.RefreshReleased     -> {
        // Do nothing
      }
      com.scwang.smartrefresh.layout.constant.RefreshState.RefreshFinish       -> {
        // Do nothing
      }
      else -> {
        // Do nothing
      }
    }
  }

  /**
   * The header is its own view, so the layout adds this FrameLayout directly.
   */
  override fun getView(): View = this

  override fun b(
      refreshLayout: RefreshLayout,
      height: Int,
      maxDragHeight: Int) {}

  override fun a(
      isDragging: Boolean,
      percent: Float,
      offset: Int,
      height: Int,
      maxDragHeight: Int) {}

  override fun a(
      kernel: i_2,
      height: Int,
      maxDragHeight: Int) {}

  /**
   * Any colors passed in are ignored, so the layout keeps its own colors.
   */
  override fun setPrimaryColors(vararg colors: Int) {}
}
