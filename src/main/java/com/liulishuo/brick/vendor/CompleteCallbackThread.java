/*
 * Thread that calls the owner's completion listener with its download id. The listener must be
 * non-null, because run dereferences it directly.
 */
package com.liulishuo.brick.vendor;

class CompleteCallbackThread extends Thread {
    final DownloadThread downloadThread;

    CompleteCallbackThread(DownloadThread perform) {
        this.downloadThread = perform;
    }

    public void run() {
        downloadThread.owner.completeListener.onComplete(downloadThread.owner.downloadId);
    }

}
