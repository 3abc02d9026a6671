/*
 * Sends the card text passed in the launching intent's CARD_MESSAGE_CONTENT extra as one card
 * message in the chat.
 */
package com.kf5.sdk.im.ui;

import android.content.Intent;

import com.kf5.sdk.im.entity.IMMessageBuilder;

import java.util.Collections;

class CardMessageRunnable implements Runnable {
    final CardMessageScheduler scheduler;

    CardMessageRunnable(CardMessageScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void run() {
        Intent intent = scheduler.activity.getIntent();
        // Without the extra nothing happens, which is also the case once the extra has been
        // removed below.
        if (intent == null || !intent.hasExtra(KF5ChatActivity.CARD_MESSAGE_CONTENT))
            return;
        String cardText = intent.getStringExtra(KF5ChatActivity.CARD_MESSAGE_CONTENT);
        scheduler.activity.addMessages(Collections.singletonList(IMMessageBuilder.buildCardMessage(cardText)));
        // Remove the extra so the card is only sent once
        intent.removeExtra(KF5ChatActivity.CARD_MESSAGE_CONTENT);
    }
}
