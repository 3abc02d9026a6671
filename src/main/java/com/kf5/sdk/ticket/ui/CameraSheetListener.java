/*
 * Handles the camera item of the feedback form's attachment sheet.
 */
package com.kf5.sdk.ticket.ui;

import androidx.core.app.ActivityCompat;

import com.kf5.sdk.system.utils.CameraUtils;
import com.kf5.sdk.system.widget.ActionSheetDialog;

/**
 * Takes a photo (request 1), asking for the camera permissions first (request 17).
 */
class CameraSheetListener implements ActionSheetDialog.OnSheetItemClickListener {
    final FeedBackActivity activity;

    CameraSheetListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int which) {
        // The item index isn't read, because this listener serves one item only.
        if (activity.hasPermission(activity.cameraPermissions)) {
            CameraUtils.openCamera(activity, 1);
        } else {
            // Without the permissions, the tap only asks for them and the camera isn't opened in
            // this call.
            ActivityCompat.requestPermissions(activity, activity.cameraPermissions, 17);
        }
    }
}
