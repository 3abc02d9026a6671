/*
 * A base for MVI activities that logs a page enter in onResume and a page leave in onPause through
 * IUmsAction. Page and params are null unless a subclass overrides them.
 */
package com.liulishuo.kion.activity.assignment

import com.hannesdorfmann.mosby3.mvi.MviActivity
import com.hannesdorfmann.mosby3.mvi.MviPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import com.liulishuo.kion.base.utils.ums.IUmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsPage

abstract class BaseAssignmentUmsActivity<V : MvpView, P : MviPresenter<V, *>> : MviActivity<V, P>(), IUmsAction {

    override fun umsInitPage(): UmsPage? {
        return null
    }

    override fun umsInitPageParams(): MutableMap<String, String?>? {
        return null
    }

    override fun onResume() {
        super.onResume()
        umsPageEnter(this)
    }

    override fun onPause() {
        super.onPause()
        umsPageLeave(this)
    }
}
