/*
 * Worker-thread step of a share with a remote image: downloads the image, then posts a
 * RemoteImageUiAltTask to the main-thread handler, which sends the text and bitmap together.
 */
package com.liulishuo.share.weibo;

import android.graphics.Bitmap;
import android.os.Handler;

import com.liulishuo.share.model.ShareContent;

import share.core.base.common.BitmapLoader;

class RemoteImageShareAltTask implements Runnable {
    final WeiboActionActivity activity;
    final ShareContent content;
    final Handler handler;

    RemoteImageShareAltTask(WeiboActionActivity activity, ShareContent content, Handler handler) {
        this.activity = activity;
        this.content = content;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Runs off the main thread; if the loader yields null, sendMultiMessage later leaves out
        // the image part.
        final Bitmap bitmap = BitmapLoader.loadBitmap(content.getImageUrl());
        handler.post(new RemoteImageUiAltTask(RemoteImageShareAltTask.this, bitmap));
    }
}
