/*
 * Sets a view's visibility at once on the main thread; from any other thread it posts a
 * SetVisibilityRunnable so the change runs on the view's UI thread.
 */
package com.liulishuo.brick.util;

import android.os.Looper;
import android.view.View;

public class ViewUtils {
    public static void setVisibilitySafe(int visibility,View view){
        if(Thread.currentThread() == Looper.getMainLooper().getThread()){
            view.setVisibility(visibility);
        } else {
            view.post(new SetVisibilityRunnable(view,visibility));
        }
    }
}
