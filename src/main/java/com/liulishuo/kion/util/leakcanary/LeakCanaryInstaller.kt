package com.liulishuo.kion.util.leakcanary

import android.app.Application
import com.squareup.leakcanary.LeakCanary

/**
 * Install from the Application; in the heap-analysis process this returns early and installs
 * nothing.
 */
object LeakCanaryInstaller {

  fun install(context: Application) {
    if (LeakCanary.isInAnalyzerProcess(context)) {
      // This process is dedicated to LeakCanary for heap analysis.
      // You should not init your app in this process.
      return
    }
    LeakCanary.install(context)
  }
}
