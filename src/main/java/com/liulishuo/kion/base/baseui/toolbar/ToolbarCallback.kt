/*
 * Callback the toolbar invokes when a navigation control is tapped.
 */
package com.liulishuo.kion.base.baseui.toolbar

interface ToolbarCallback {

    fun onNavigationClick()

}
