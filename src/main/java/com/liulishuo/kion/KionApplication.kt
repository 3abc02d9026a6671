/*
 * Starts the app. It records the Application, runs the base setup, then initialises each SDK in
 * order; the support SDK is set up only when a user is logged in.
 */
package com.liulishuo.kion

import com.liulishuo.kion.base.BaseApplication
import com.liulishuo.kion.base.ContextHelper
import com.liulishuo.kion.base.misc.EyeProtectManager
import com.liulishuo.kion.base.utils.ums.UmsManager
import com.liulishuo.kion.cache.RealmConfigurator
import com.liulishuo.kion.util.dns.LingoDnsProvider
import com.liulishuo.kion.util.refresh.HeaderRegistry
import com.liulishuo.kion.util.sdk.bugly.BuglyReporter
import com.liulishuo.kion.util.sdk.kf5.KfSupport
import com.liulishuo.kion.util.session.UserSession
import com.liulishuo.kion.util.share.ShareManager
import com.liulishuo.kion.util.sp.SPKeyEnum
import com.liulishuo.kion.util.sp.SpStore
import com.liulishuo.kion.util.thanos.ThanosManager
import com.liulishuo.kion.util.webview.X5Initializer
import io.reactivex.plugins.RxJavaPlugins

/**
 * The app's Application: sets up the app context first, then the SDKs and settings the screens
 * rely on.
 */
class KionApplication : BaseApplication() {

    override fun onCreate() {
        // Set before super.onCreate, so the app context is already there for anything the base
        // setup reaches.
        KionApplicationContext.setApplication(this)
        super.onCreate()
        // RxJava sends errors that no subscriber can receive to this handler; with no handler set,
        // it rethrows them and the app crashes.
        RxJavaPlugins.setErrorHandler(RxErrorConsumer)
        UmsManager.init(this, ContextHelper.getVersionName(this))
        ThanosManager.init(this, UserSession.getUserId())
        LingoDnsProvider.init(this)
        X5Initializer.initialize(this)
        RealmConfigurator.initRealm(this)
        HeaderRegistry.installDefaultHeader()
        // Uses the stored eye-protect flag, which is false when it was never saved.
        EyeProtectManager.init(SpStore.getCommon(SPKeyEnum.KeyEyeProtectEnable, false))
        ShareManager.registerWeChat(this)
        BuglyReporter.init(this)
        // Checked once at start; the support SDK isn't set up here for a logged-out user.
        if (UserSession.isLoggedIn()) {
            KfSupport.init(this)
        }
    }
}
