/*
 * Gives list and expandable-list listener callbacks one entry point. Each method ignores the
 * parent, position and id, and passes only the view to ActionEventCollector.reportAction, either
 * directly or through reportClick.
 */
package com.liulishuo.thanos.user.behavior

import android.view.View
import android.widget.AdapterView
import android.widget.ExpandableListView

/**
 * 用于为view的事件上报
 */
object ViewClickReporter {

    fun onGroupClick(parent: ExpandableListView?, view: View?, groupPosition: Int, id: Long) {
        ActionEventCollector.reportAction(view)
    }

    fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        reportClick(view)
    }

    fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        reportClick(view)
    }

    fun onItemLongClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        reportClick(view)
    }

    /**
     * A null view is passed on unchanged.
     */
    fun reportClick(view: View?) {
        ActionEventCollector.reportAction(view)
    }

    fun onChildClick(parent: ExpandableListView?, view: View?, groupPosition: Int, childPosition: Int, id: Long) {
        reportClick(view)
    }
}
