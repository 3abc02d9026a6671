package com.kf5.sdk.im.ui;

import com.kf5.sdk.im.entity.AgentFailureType;

/**
 * Carries an agent failure onto the UI thread, where onAgentFailure updates the views.
 */
class FailureRunnable implements Runnable {
    final KF5ChatActivity listener;
    final AgentFailureType er;

    FailureRunnable(KF5ChatActivity listener, AgentFailureType er) {
        this.listener = listener;
        this.er = er;
    }

    @Override
    public void run() {
        listener.onAgentFailure(er);
    }
}
