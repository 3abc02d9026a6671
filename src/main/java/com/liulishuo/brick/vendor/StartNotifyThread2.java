/*
 * Calls the owner's completeListener.onComplete with owner.downloadId on its own thread, reaching
 * the owner through the dispatcher.
 */
package com.liulishuo.brick.vendor;

class StartNotifyThread2 extends Thread {
    final DownloadThread dispatcher;

    StartNotifyThread2(DownloadThread dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void run() {
        dispatcher.owner.completeListener.onComplete(dispatcher.owner.downloadId);
    }
}
