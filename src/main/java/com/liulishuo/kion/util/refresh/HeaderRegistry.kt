/*
 * Registers LoadingHeaderFactory as SmartRefreshLayout's global default refresh header creator.
 */
package com.liulishuo.kion.util.refresh

import com.scwang.smartrefresh.layout.SmartRefreshLayout

object HeaderRegistry {

  fun installDefaultHeader() {
    SmartRefreshLayout.setDefaultRefreshHeaderCreator(LoadingHeaderFactory)
  }
}
