/*
 * Wraps a Dialog around the kf5_message_dialog layout, with a message and two optional buttons.
 * Every setter returns this, so calls can be chained before show. Both button setters go through
 * bind, which sets the text, makes the button visible and wires its click.
 */
package com.kf5.sdk.system.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.kf5.sdk.R;

/**
 * A message with a negative and a positive button. A button without a listener just closes the
 * dialog.
 */
public class MessageDialog {

    public interface OnButtonClickListener {
        void onClick(MessageDialog dialog);
    }

    private final Dialog dialog;
    private final TextView messageView;
    private final TextView negativeButton;
    private final TextView positiveButton;

    public MessageDialog(Context context) {
        dialog = new Dialog(context, R.style.kf5messagebox_style);
        View view = LayoutInflater.from(context).inflate(R.layout.kf5_message_dialog, null);
        messageView = view.findViewById(R.id.kf5_dialog_message);
        negativeButton = view.findViewById(R.id.kf5_dialog_negative);
        positiveButton = view.findViewById(R.id.kf5_dialog_positive);
        dialog.setContentView(view);
    }

    public MessageDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public MessageDialog setNegativeButton(String text, OnButtonClickListener listener) {
        bind(negativeButton, text, listener);
        return this;
    }

    public MessageDialog setPositiveButton(String text, OnButtonClickListener listener) {
        bind(positiveButton, text, listener);
        return this;
    }

    private void bind(TextView button, String text, final OnButtonClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        // With a listener, the dialog stays open until the listener calls dismiss; without one,
        // the click only dismisses. Calling a setter again replaces both the text and the earlier
        // listener.
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(this);
            } else {
                dismiss();
            }
        });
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
