/*
 * Launch screen that routes the user after a fixed two-second wait and preloads shop and exam-city
 * data for logged-in users. onCreate closes any instance that is not the task root. Otherwise it
 * schedules navigateCheck and starts updateRegionInfo straight away, so the preload overlaps the
 * wait. navigateCheck picks login, logout-then-login for an expired token, or home, and then
 * finishes the splash. start relaunches the splash in a cleared task.
 */
package com.liulishuo.kion

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import com.liulishuo.kion.module.home.activity.HomeActivity
import com.liulishuo.kion.module.login.activity.LoginActivity
import com.liulishuo.kion.network.service.BoosterService
import com.liulishuo.kion.network.service.ShopService
import com.liulishuo.kion.util.session.UserSession
import io.reactivex.android.schedulers.AndroidSchedulers
import me.jessyan.autosize.internal.CancelAdapt

class SplashActivity : AppCompatActivity(), CancelAdapt {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only the task root shows the splash; any other instance closes right away.
        if (!isTaskRoot) {
            finish()
            return
        }

        // navigateCheck runs 2000 ms after onCreate. The preload below begins at once and does not
        // delay routing.
        Handler().postDelayed({ navigateCheck() }, 2000L)

        updateRegionInfo()
    }

    private fun navigateCheck() {
        if (UserSession.isLoggedIn()) {
            // A logged-in user with an expired token is logged out and sent to login, started from
            // the newest tracked activity.
            if (UserSession.isTokenExpired()) {
                KionApplicationContext.logoutAndLaunchLogin()
            } else {
                HomeActivity.start(this)
            }
        } else {
            LoginActivity.start(this)
        }
        // Finished in every branch, so pressing back on the next screen does not return here.
        finish()
    }

    /**
     * 预加载数据
     */
    @SuppressLint("CheckResult")
    private fun updateRegionInfo() {
        // Both requests are skipped when logged out. Their results arrive on the main thread and
        // are stored by the two consumers.
        if (UserSession.isLoggedIn()) {
            ShopService.getProductList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SkuRespConsumer)

            BoosterService.getExamCities()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ExamCitiesRespConsumer)
        }
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, SplashActivity::class.java)
            // CLEAR_TASK together with NEW_TASK empties the task, so the new splash becomes its
            // root and passes the isTaskRoot check.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
            context.startActivity(intent)
        }
    }
}
