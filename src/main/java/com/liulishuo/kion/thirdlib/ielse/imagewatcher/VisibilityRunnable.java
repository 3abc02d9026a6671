/*
 * Makes the stored view VISIBLE when run, so a visibility change can be posted to run later rather
 * than done inline.
 */
package com.liulishuo.kion.thirdlib.ielse.imagewatcher;

import android.view.View;

class VisibilityRunnable implements Runnable {

    final ImageWatcher.ColorEvaluatorHolder holder;
    final View view;

    VisibilityRunnable(ImageWatcher.ColorEvaluatorHolder holder, View view) {
        this.holder = holder;
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.VISIBLE);
    }
}
