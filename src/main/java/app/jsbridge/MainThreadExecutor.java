/*
 * Runs each task later on the main thread by posting it to a main-looper Handler.
 */
package app.jsbridge;

import android.os.Handler;
import android.os.Looper;

class MainThreadExecutor implements JsBridge.TaskExecutor {

    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable runnable) {
        handler.post(runnable);
    }

}
