/*
 * Shows the network warning text when connectivity is lost and hides it when it returns, looking
 * the view up again on each change.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.question.base

import android.view.View
import android.widget.TextView

import com.liulishuo.kion.R
import com.liulishuo.kion.network.receiver.NetworkActions

//网络状态监听
class NetworkStatusListener(private val activity: BaseBoosterQuestionActivity) : NetworkActions() {

    override fun onNetworkChanged(isConnected: Boolean) {
        // The lookup is nullable, so a layout without this view simply ignores the change.
        activity.findViewById<TextView?>(R.id.tvNetworkInvalid)?.apply {
            this.visibility = if (isConnected) View.GONE else View.VISIBLE
        }
    }
}
