/*
 * Calls owner.stopListener.onStop with owner.downloadId on its own thread.
 */
package com.liulishuo.brick.vendor;

class RecordRemoveThread extends Thread {

    final BreakPointApiImp owner;

    RecordRemoveThread(BreakPointApiImp owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.stopListener.onStop(owner.downloadId);
    }
}
