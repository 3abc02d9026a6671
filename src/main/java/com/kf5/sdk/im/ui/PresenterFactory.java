/*
 * Presenter creator for the chat screen; each create call builds a new ChatManager around a fresh
 * model from ChatModelFactory.
 */
package com.kf5.sdk.im.ui;

import chat.sdk.core.im.mvp.model.ChatModelFactory;
import chat.service.ChatManager;

import com.kf5.sdk.system.mvp.presenter.PresenterCreator;

class PresenterFactory implements PresenterCreator<ChatManager> {
    final BaseChatActivity primaryActivity;

    PresenterFactory(BaseChatActivity primaryActivity) {
        this.primaryActivity = primaryActivity;
    }

    @Override
    public ChatManager create() {
        return new ChatManager(ChatModelFactory.createChatModel());
    }
}
