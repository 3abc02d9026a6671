/*
 * Wraps a Dialog around the kf5_message_dialog layout. The negative button is always shown as a
 * cancel button that closes the dialog, and setFeedbackButton turns on the positive button.
 * Callers set the message and the button and then call show; isShowing reports the Dialog's state.
 */
package com.kf5.sdk.system.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.kf5.sdk.R;

/**
 * The chat's notice that no agent can take the visitor, with a button to leave a message instead.
 */
public class ChatAlertDialog {

    public interface ButtonClickListener {
        void onFeedbackRequested(ChatAlertDialog dialog);
    }

    private final Dialog dialog;
    private final TextView messageView;
    private final TextView cancelButton;
    private final TextView feedbackButton;

    public ChatAlertDialog(Context context) {
        dialog = new Dialog(context, R.style.kf5messagebox_style);
        View view = LayoutInflater.from(context).inflate(R.layout.kf5_message_dialog, null);
        messageView = view.findViewById(R.id.kf5_dialog_message);
        cancelButton = view.findViewById(R.id.kf5_dialog_negative);
        feedbackButton = view.findViewById(R.id.kf5_dialog_positive);
        cancelButton.setText(R.string.kf5_cancel);
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setOnClickListener(v -> dismiss());
        dialog.setContentView(view);
    }

    public ChatAlertDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public ChatAlertDialog setFeedbackButton(String text, final ButtonClickListener listener) {
        feedbackButton.setText(text);
        feedbackButton.setVisibility(View.VISIBLE);
        // The click does not close the dialog: the listener receives this dialog and must dismiss
        // it itself. listener must not be null, or the click throws.
        feedbackButton.setOnClickListener(v -> listener.onFeedbackRequested(this));
        return this;
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
