/*
 * Click handler that closes the given RatingDialog, then forwards the clicked view to
 * ViewClickReporter.
 */
package com.kf5.sdk.im.widget;

import android.view.View;

import com.liulishuo.thanos.user.behavior.ViewClickReporter;

class DismissClickListener implements View.OnClickListener {
    /**
     * Owning dialog; RatingDialog attaches this listener to its cancel button.
     */
    final RatingDialog ratingDialog;

    DismissClickListener(RatingDialog ratingDialog) {
        this.ratingDialog = ratingDialog;
    }

    @Override
    public void onClick(View v) {
        this.ratingDialog.dismiss();
        ViewClickReporter.INSTANCE.reportClick(v);
    }
}
