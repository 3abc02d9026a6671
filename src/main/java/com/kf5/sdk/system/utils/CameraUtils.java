/*
 * Starts the system camera to take a photo.
 */
package com.kf5.sdk.system.utils;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

public final class CameraUtils {
    private CameraUtils() {
    }

    /** Opens the camera for a photo; the result arrives in onActivityResult under requestCode. */
    public static void openCamera(Activity activity, int requestCode) {
        // No output uri is given, so the result holds only what the camera app puts in its
        // returned intent. If no camera app exists, startActivityForResult throws
        // ActivityNotFoundException.
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCode);
    }
}
