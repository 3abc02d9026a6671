/*
 * Thread that passes an error to the owner's error listener. That listener must be non-null,
 * because run dereferences it directly.
 */
package com.liulishuo.brick.vendor;

import java.io.IOException;

class ErrorCallbackThread extends Thread {
    final DownloadThread downloadThread;
    final Exception error;
    
    ErrorCallbackThread(DownloadThread downloadThread,Exception error) {
        this.downloadThread = downloadThread;
        this.error = error;
    }

    public void run() {
        // A dropped connection shows up as this IOException message and is replaced by a
        // FileDownloadException with a network-disconnected message. Other errors pass through
        // unchanged.
        if(error instanceof IOException && error.getMessage() != null && error.getMessage().trim().equals("unexpected end of stream")){ //网络断开
            downloadThread.owner.errorListener.onError(downloadThread.owner.downloadId, new BreakPointApiImp.FileDownloadException("网络已经断开"));
        } else {
            downloadThread.owner.errorListener.onError(downloadThread.owner.downloadId, error);
        }
    }

}
