/*
 * Runnable that applies a stored visibility to a stored view when run, so the change can be posted
 * to the view's thread.
 */
package com.liulishuo.brick.util;

import android.view.View;

final class SetVisibilityRunnable implements Runnable {
    final View view;
    final int visibility;

    SetVisibilityRunnable(View view, int visibility) {
        this.view = view;
        this.visibility = visibility;
    }

    @Override
    public void run() {
        view.setVisibility(visibility);
    }
}
