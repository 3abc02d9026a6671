// Stand-in for the KF5 SDK's bundled image viewer (com.chosen.imageviewer, outside SDK): opens the
// chosen image in the platform viewer.
package com.chosen.imageviewer.launcher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.List;

public final class ImageViewerLauncher {
    private ImageViewerLauncher() {
    }

    public static void open(Context context, String saveDir, boolean canSave, int index, List<String> paths) {
        String path = paths.get(Math.max(0, Math.min(index, paths.size() - 1)));
        Uri uri = path.startsWith("/") ? Uri.fromFile(new File(path)) : Uri.parse(path);
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "image/*");
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
