package com.liulishuo.brick.vendor;

/**
 * For complement Thread
 */
class CompleteNotifyThread extends Thread {
    final NotifyDispatcher dispatcher;

    CompleteNotifyThread(NotifyDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    /**
     * Calls startListener.onFinish with the owner's download id; startListener must be set.
     */
    @Override
    public void run() {
        dispatcher.owner.startListener.onFinish(dispatcher.owner.downloadId);
    }
}
