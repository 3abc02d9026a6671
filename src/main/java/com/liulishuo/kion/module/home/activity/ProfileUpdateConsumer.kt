/*
 * Handles a profile update by storing it in UserSession and then showing or hiding the learning
 * tab on the home screen, depending on the session's shouldShowLearning check.
 */
package com.liulishuo.kion.module.home.activity

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.liulishuo.kion.R
import com.liulishuo.kion.data.server.login.ProfileWrapper
import com.liulishuo.kion.module.home.fragment.second.HomeSecondTabFragment
import com.liulishuo.kion.util.session.UserSession
import io.reactivex.functions.Consumer

internal class ProfileUpdateConsumer(private val activity: HomeActivity) : Consumer<ProfileWrapper> {

    override fun accept(t: ProfileWrapper) {
        UserSession.updateProfile(t)
        // When the tab is shown, the fragment at index 1 must be a HomeSecondTabFragment, or the
        // cast on the next line throws.
        if (UserSession.shouldShowLearning()) {
            activity.findViewById<AppCompatTextView>(R.id.tabLearning).visibility = View.VISIBLE
            (activity.getFragments()[1] as HomeSecondTabFragment).bindListeners()
        } else {
            activity.findViewById<AppCompatTextView>(R.id.tabLearning).visibility = View.GONE
        }
    }
}
