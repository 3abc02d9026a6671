/*
 * Thread that calls onStart on the owner's start listener with its download id. The listener must
 * be non-null when run executes.
 */
package com.liulishuo.brick.vendor;

class StartNotifyThread extends Thread {
    final DownloadThread downloadThread;

    StartNotifyThread(DownloadThread perform) {
        this.downloadThread = perform;
    }

    public void run() {
        downloadThread.owner.startListener.onStart(downloadThread.owner.downloadId);
    }

}
