/*
 * Keeps the process-wide Application and tracks live activities, so that logout and the login-kick
 * dialog can act on the newest one. setApplication must run first. It stores the Application and
 * registers the companion as the lifecycle callbacks that fill the activity list.
 * onActivityCreated appends each activity and onActivityDestroyed removes it, so the last element
 * is the most recently created activity still alive. Both logout methods read that last element.
 * If the list is empty, LinkedList.last throws NoSuchElementException, which their try/catch logs
 * and swallows.
 */
package com.liulishuo.kion

import android.app.Activity
import android.app.Application
import android.content.res.AssetManager
import android.os.Bundle
import com.liulishuo.kion.module.login.activity.LoginActivity
import com.liulishuo.kion.util.LogUtil
import com.liulishuo.kion.util.dialog.DialogUtil
import com.liulishuo.kion.util.session.LoginManager
import com.liulishuo.kion.util.session.UserSession
import java.util.LinkedList

class KionApplicationContext {
    companion object : Application.ActivityLifecycleCallbacks {
        /**
         * Ordered by creation time, so last is the newest activity that has not been destroyed.
         */
        private val activityLists: LinkedList<Activity> = LinkedList()

        private const val TAG = "KionApplicationContext"
        /**
         * Unset until setApplication runs, and reading application or assets before then throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var mApplication: Application

        val application: Application get() = mApplication

        val assets: AssetManager get() = mApplication.assets

        fun setApplication(application: Application) {
            mApplication = application
            // Only activities created after this registration are tracked.
            mApplication.registerActivityLifecycleCallbacks(this)
        }

        override fun onActivityPaused(activity: Activity?) {}

        override fun onActivityStarted(activity: Activity?) {}

        override fun onActivityDestroyed(activity: Activity?) {
            activityLists.remove(activity!!)
        }

        override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {}

        override fun onActivityStopped(activity: Activity?) {}

        override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
            activityLists.add(activity!!)
        }

        override fun onActivityResumed(activity: Activity?) {}

        fun logoutAndLaunchLogin() {
            try {
                LoginManager.logout(mApplication)
                // The session is logged out before the login screen starts, so login opens with no
                // user. The login screen is started from the newest tracked activity.
                LoginActivity.startClearTask(activityLists.last)
            } catch (e: Exception) {
                LogUtil.e("KionApplicationContextmethod logoutAndLaunchLogin error : ${e.localizedMessage}")
            }
        }

        /**
         * 已登录时提示用户，确认后执行退出登录并跳转登录页。
         */
        fun showLogoutDialogIfLoggedIn() {
            try {
                // Returns silently when nobody is logged in, so no dialog is shown.
                if (!UserSession.isLoggedIn()) return
                val currentActivity = activityLists.last
                currentActivity.runOnUiThread {
                    // Confirming runs LogoutDialogCallback, which calls logoutAndLaunchLogin, and
                    // cancelling does nothing. The last activity is read again on the UI thread
                    // when this runs.
                    DialogUtil.createLoginKickDialog(activityLists.last, LogoutDialogCallback())
                }
            } catch (e: Exception) {
                LogUtil.e("KionApplicationContextmethod logoutAndLaunchLogin error : ${e.localizedMessage}")
            }
        }
    }
}
