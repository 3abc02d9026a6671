/*
 * Runnable that hides the given scroll view's bt view when it runs.
 */
package com.liulishuo.kion.thirdlib.observablescrollview;

import android.view.View;

class HideViewRunnable implements Runnable {
    final ObservableScrollView scrollView;

    HideViewRunnable(ObservableScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        // INVISIBLE, unlike GONE, keeps the view's layout space.
        scrollView.bt.setVisibility(View.INVISIBLE);
    }
}
