/*
 * Ignores each profile payload and just has the fragment refill its views through fillView.
 */
package com.liulishuo.kion.module.home.fragment.third

import com.liulishuo.kion.data.server.login.ProfileWrapper
import io.reactivex.functions.Consumer

class ProfileConsumer(
    private val fragment: HomeThirdTabFragment
) : Consumer<ProfileWrapper> {
    override fun accept(t: ProfileWrapper?) {
        fragment.fillView()
    }
}
