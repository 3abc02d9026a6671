package com.liulishuo.kion

import com.tencent.smtt.sdk.TbsHandlerThread
import org.robolectric.DefaultTestLifecycle
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.TestLifecycle
import java.lang.reflect.Method

/**
 * Robolectric's runner, with one step after each test, before Robolectric resets its loopers for the
 * next one. The X5 SDK's TbsHandlerThread lives through the whole run; when the reset clears the
 * queued-work looper while that thread waits in a preference commit, the commit never ends, and the
 * SDK's config lock it holds stops the next test's start-up (X5Initializer) for good. So the SDK's
 * thread first finishes what is due. Before that, AppTest.settle() lets the test's last answers land.
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {

    override fun getTestLifecycleClass(): Class<out TestLifecycle> = SettleX5::class.java

    class SettleX5 : DefaultTestLifecycle() {
        override fun afterTest(method: Method) {
            super.afterTest(method)
            AppTest.settle()
            shadowOf(TbsHandlerThread.getInstance().looper).idle()
        }
    }
}
