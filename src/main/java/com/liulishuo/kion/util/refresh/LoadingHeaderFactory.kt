/*
 * Header creator that builds a new LoadingHeader for every request, using the given context and
 * ignoring the refresh layout.
 */
package com.liulishuo.kion.util.refresh

import android.content.Context
import com.scwang.smartrefresh.layout.a.b_2
import com.scwang.smartrefresh.layout.api.RefreshLayout

internal object LoadingHeaderFactory : b_2 {
  override fun b(
      context: Context,
      layout: RefreshLayout): LoadingHeader {
    return LoadingHeader(context)
  }
}
