/*
 * Sends the feedback form in two steps through ChatApi. uploadAttachments uploads every file from
 * the view and, once all have succeeded, hands a map of file name to token to onSubmitResult.
 * createTicket then posts the form with those tokens. Failures go through fail, which always
 * reaches the view on the main thread, dismissing the loading state and showing a toast.
 */
package com.kf5.sdk.ticket.mvp.presenter;

import android.os.Handler;
import android.os.Looper;

import androidx.collection.ArrayMap;

import com.kf5.sdk.im.api.ChatApi;
import com.kf5.sdk.system.mvp.presenter.BasePresenter;
import com.kf5.sdk.system.utils.JsonUtils;
import com.kf5.sdk.ticket.mvp.view.FeedBackView;

import org.json.JSONObject;

import java.io.File;
import java.util.Map;

import core.im.sdk.common.model.AttachmentData;

/**
 * Creates a ticket from the feedback form: the attachments are uploaded first, then the ticket is
 * created with their tokens.
 */
public class FeedBackPresenter extends BasePresenter<FeedBackView> {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private void fail(final String reason) {
        mainHandler.post(() -> {
            if (getView() != null) {
                getView().dismissLoading();
                getView().showToast(reason);
            }
        });
    }

    public void uploadAttachments() {
        final Map<String, String> tokens = new ArrayMap<>();
        // Counts down once per successful upload, under the tokens lock. A failed upload never
        // counts down, so onSubmitResult fires only when every file succeeded. With no attachments
        // no upload starts and onSubmitResult is never called; createTicket(null) covers that
        // case.
        final int[] left = {getView().getAttachments().size()};
        for (final File file : getView().getAttachments()) {
            ChatApi.getInstance().uploadAttachment(null, java.util.Collections.singletonList(file), new AttachmentData() {
                @Override
                public void onSuccess(String response) {
                    JSONObject data = JsonUtils.getJSONObject(JsonUtils.parseObject(response), "data");
                    synchronized (tokens) {
                        tokens.put(file.getName(), JsonUtils.getString(data, "token"));
                        if (--left[0] == 0 && getView() != null) getView().onSubmitResult(tokens);
                    }
                }

                @Override
                public void onFailure(String reason) {
                    fail(reason);
                }
            });
        }
    }

    /** attachmentTokens may be null: a ticket without attachments. */
    public void createTicket(Map<String, String> attachmentTokens) {
        Map<String, String> params = new ArrayMap<>();
        params.putAll(getView().getFormParams());
        // Tokens are joined with commas into uploads, which is added after the form params so it
        // overrides any uploads key there.
        if (attachmentTokens != null) {
            params.put("uploads", android.text.TextUtils.join(",", attachmentTokens.values()));
        }
        ChatApi.getInstance().createTicket(params, new chat.sdk.core.system.http.AttachmentData() {
            @Override
            public void onSuccess(String response) {
                // Success calls the view directly on the callback's thread, while a failure goes
                // through fail's post to the main thread.
                if (getView() != null) getView().onFeedbackSubmitted();
            }

            @Override
            public void onFailure(String reason) {
                fail(reason);
            }
        });
    }
}
