// Stand-in for the KF5 SDK's bundled video player screen (com.chosen.videoplayer, outside SDK): opens
// the video in the platform player.
package com.chosen.videoplayer.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public final class VideoPlayActivity {
    private VideoPlayActivity() {
    }

    public static void start(Context context, String path, String name) {
        Uri uri = path.startsWith("/") ? Uri.fromFile(new File(path)) : Uri.parse(path);
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "video/*").putExtra(Intent.EXTRA_TITLE, name);
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
