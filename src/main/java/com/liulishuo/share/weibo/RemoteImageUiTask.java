/*
 * Main-thread step of the image share: passes the task's text and the downloaded bitmap to the
 * activity's sendMultiMessage.
 */
package com.liulishuo.share.weibo;

import android.graphics.Bitmap;

class RemoteImageUiTask implements Runnable {

    final RemoteImageShareTask task;
    final Bitmap bitmap;

    RemoteImageUiTask(RemoteImageShareTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        task.activity.sendMultiMessage(task.content.getContent(), bitmap);
    }
}
