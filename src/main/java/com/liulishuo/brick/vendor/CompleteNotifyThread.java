/*
 * Calls the owner's startListener.onFinish with owner.downloadId on its own thread. DownloadThread
 * starts it when a 416 response shows the file is already complete.
 */
package com.liulishuo.brick.vendor;

/**
 * For complement Thread
 */
class CompleteNotifyThread extends Thread {
    final DownloadThread dispatcher;

    CompleteNotifyThread(DownloadThread dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void run() {
        dispatcher.owner.startListener.onFinish(dispatcher.owner.downloadId);
    }
}
