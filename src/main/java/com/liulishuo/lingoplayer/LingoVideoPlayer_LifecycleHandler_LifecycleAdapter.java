/*
 * Maps ON_DESTROY, ON_PAUSE and ON_RESUME events to the matching LingoVideoPlayer.LifecycleHandler
 * methods, and other events do nothing. Calls made for ON_ANY return at once, since the handler
 * has no ON_ANY method. When a MethodCallsLogger is supplied, each method runs only if approveCall
 * allows it for that name and call type.
 */
package com.liulishuo.lingoplayer;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class LingoVideoPlayer_LifecycleHandler_LifecycleAdapter implements GeneratedAdapter {
    final LingoVideoPlayer.LifecycleHandler mReceiver;

    LingoVideoPlayer_LifecycleHandler_LifecycleAdapter(LingoVideoPlayer.LifecycleHandler receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
            MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("release", 1)) {
                mReceiver.release();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("onPause", 1)) {
                mReceiver.onPause();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("onResume", 1)) {
                mReceiver.onResume();
            }
            return;
        }
    }
}
