/*
 * Forwards SupportFragment visibility changes to the IUmsAction hooks: becoming visible calls
 * umsOnResume and becoming invisible calls umsOnPause, each only while a context is attached.
 * umsInitPage defaults to null, and pageParams exposes extraParams.
 */
package com.liulishuo.kion.base.fragment

import android.content.Context
import androidx.annotation.CallSuper
import com.liulishuo.kion.base.utils.ums.IUmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import me.yokeyword.fragmentation.SupportFragment

abstract class TrackableFragment : SupportFragment(), IUmsAction {

    val tagName: String = javaClass.simpleName ?: ""

    val extraParams = mutableMapOf<String, String>()

    @CallSuper
    override fun onSupportInvisible() {
        super.onSupportInvisible()
        context?.also { context: Context ->
            umsOnPause(context)
        }
    }

    override fun umsInitPage(): UmsPage? {
        return null
    }

    @CallSuper
    override fun onSupportVisible() {
        super.onSupportVisible()
        context?.also { context: Context ->
            umsOnResume(context)
        }
    }

    /**
     * Returns the same map object, so entries put in extraParams show up in pageParams.
     */
    override val pageParams: MutableMap<String, String>
        get() = extraParams
}
