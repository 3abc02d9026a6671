/*
 * Refreshes the nickname text each time a profile-changed event arrives, taking the nick from
 * UserSession rather than from the event.
 */
package com.liulishuo.kion.module.home.fragment.third

import android.widget.TextView
import androidx.lifecycle.Observer
import com.liulishuo.kion.R
import com.liulishuo.kion.util.eventbus.LiveEvent
import com.liulishuo.kion.util.session.UserSession

class NicknameObserver(
    private val fragment: HomeThirdTabFragment
) :
    Observer<LiveEvent.LoginUserProfileChanged> {

    override fun onChanged(t: LiveEvent.LoginUserProfileChanged?) {
        // No view means no change; a missing user or nick shows an empty string.
        fragment.view?.findViewById<TextView>(R.id.nickNameTv)?.text = UserSession.getUser()?.nick.orEmpty()
    }
}
