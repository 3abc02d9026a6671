/*
 * Lifecycle observer that turns ON_RESUME and ON_STOP events into AppStateManager foreground and
 * background dispatches. Both static dispatch methods share one static flag across all instances,
 * so repeated resumes notify listeners only once until a background dispatch resets the flag.
 */
package com.liulishuo.kion.base.utils.ums;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.liulishuo.brick.util.AppUtils;

/**
 * 前后台监视器
 */
class GroundMonitor implements LifecycleObserver {
    private static boolean foregroundDispatched;

    private Context mContext;

    GroundMonitor(Context context, Lifecycle lifecycle) {
        mContext = context;
        // Add as observer
        lifecycle.addObserver(this);
    }

    public static void dispatchBackground(Context context) {
        // A stop counts as background only when AppUtils.isForeground says the app is not in
        // front; otherwise nothing is sent and the flag stays set.
        if (!AppUtils.isForeground(context)) {
            foregroundDispatched = false;
            AppStateManager.getInstance().onBackground();
        }
    }

    public static void dispatchForeground(Context context) {
        if (!foregroundDispatched) {
            foregroundDispatched = true;
            AppStateManager.getInstance().dispatchForeground();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void notifyBackground() {
        dispatchBackground(mContext);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void notifyForeground() {
        dispatchForeground(mContext);
    }
}
