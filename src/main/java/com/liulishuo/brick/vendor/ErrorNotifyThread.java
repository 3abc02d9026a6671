/*
 * Delivers a download error to owner.errorListener on its own thread, together with
 * owner.downloadId. An IOException whose trimmed message is "unexpected end of stream" is replaced
 * by a FileDownloadException saying the network was disconnected; any other exception passes
 * through unchanged.
 */
package com.liulishuo.brick.vendor;

import java.io.IOException;

class ErrorNotifyThread extends Thread {

    final BreakPointApiImp owner;

    final Exception error;

    ErrorNotifyThread(BreakPointApiImp owner, Exception e) {
        this.owner = owner;
        error = e;
    }

    @Override
    public void run() {
        final Exception e=error;
        if (e instanceof IOException && e.getMessage() != null
                && (e.getMessage().trim()).equals("unexpected end of stream")) {
            owner.errorListener.onError(owner.downloadId, new BreakPointApiImp.FileDownloadException(
                    "网络已经断开"));
        } else {
            owner.errorListener.onError(owner.downloadId, error);
        }

    }
}
