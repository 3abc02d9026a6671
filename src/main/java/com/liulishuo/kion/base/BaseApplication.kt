package com.liulishuo.kion.base

import android.app.Application

/**
 * Application base: keeps the running Application for code that has no Context at hand.
 */
open class BaseApplication : Application() {

    companion object {
        lateinit var application: Application
    }

    override fun onCreate() {
        super.onCreate()
        application = this
    }
}
