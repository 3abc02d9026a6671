/*
 * Handles the album item of the feedback form's attachment sheet.
 */
package com.kf5.sdk.ticket.ui;

import androidx.core.app.ActivityCompat;

import com.kf5.sdk.system.album.AlbumPicker;
import com.kf5.sdk.system.widget.ActionSheetDialog;

/**
 * Picks images from the album (request 2), asking for the storage permission first (request 19).
 */
class GallerySheetListener implements ActionSheetDialog.OnSheetItemClickListener {
    final FeedBackActivity activity;

    GallerySheetListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int which) {
        // The item index isn't read, because this listener serves one item only.
        if (activity.hasPermission(activity.storagePermissions)) {
            AlbumPicker.startImage(activity, 2);
        } else {
            // Without the permission, the tap only asks for it and the album isn't opened in this
            // call.
            ActivityCompat.requestPermissions(activity, activity.storagePermissions, 19);
        }
    }
}
