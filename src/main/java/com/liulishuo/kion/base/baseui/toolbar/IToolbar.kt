package com.liulishuo.kion.base.baseui.toolbar

/**
 * A screen that holds a ToolbarLayout (null when its layout has none).
 */
interface IToolbar {
    fun getToolbarLayout(): ToolbarLayout?
}
