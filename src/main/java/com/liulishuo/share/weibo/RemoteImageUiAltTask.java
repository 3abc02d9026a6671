/*
 * Main-thread step of the alternate image share: hands the task's text and the downloaded bitmap
 * to the activity's sendMultiMessage.
 */
package com.liulishuo.share.weibo;

import android.graphics.Bitmap;

class RemoteImageUiAltTask implements Runnable {

    final RemoteImageShareAltTask task;
    final Bitmap bitmap;

    RemoteImageUiAltTask(RemoteImageShareAltTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        task.activity.sendMultiMessage(task.content.getContent(), bitmap);
    }
}
