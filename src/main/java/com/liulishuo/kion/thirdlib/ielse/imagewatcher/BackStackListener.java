/*
 * Registers as a fragment manager back stack listener and holds a reference to an
 * ImageWatcherHelper.
 */
package com.liulishuo.kion.thirdlib.ielse.imagewatcher;

import androidx.fragment.app.FragmentManager;

class BackStackListener implements FragmentManager.OnBackStackChangedListener {

    final ImageWatcherHelper helper;

    BackStackListener(ImageWatcherHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onBackStackChanged() {
    }
}
