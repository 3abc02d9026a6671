/*
 * Shows the tvNetworkInvalid banner while the network is invalid and hides it when the network is
 * valid. The view is looked up on every change, so a missing view is skipped.
 */
package com.liulishuo.kion.module.question.assignment.activity.assignment

import android.view.View
import android.widget.TextView
import com.liulishuo.kion.R
import com.liulishuo.kion.network.receiver.NetworkActions

class NetworkInvalidListener(
        private val activity: BaseAssignmentV2Activity
) : NetworkActions() {
    override fun onNetworkChanged(isValid: Boolean) {
        activity.findViewById<TextView>(R.id.tvNetworkInvalid)?.visibility = if (isValid) View.GONE else View.VISIBLE
    }
}
