/*
 * Carries an agent-assignment failure type onto the UI thread, where onAgentFailure clears queue
 * messages, resets the title and input, and shows the failure.
 */
package com.kf5.sdk.im.ui;

import com.kf5.sdk.im.entity.AgentFailureType;

class FailureRunnable implements Runnable {
    final KF5ChatActivity listener;
    final AgentFailureType failureType;

    FailureRunnable(KF5ChatActivity listener, AgentFailureType failureType) {
        this.listener = listener;
        this.failureType = failureType;
    }

    @Override
    public void run() {
        listener.onAgentFailure(failureType);
    }
}
