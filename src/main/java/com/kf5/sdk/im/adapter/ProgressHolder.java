/*
 * Drives the send-status area of a message row. SENDING shows the spinner and SUCCESS hides it.
 * FAILED hides the spinner, shows the failure drawable and makes the area tappable. A tap opens a
 * confirmation dialog whose resend button is handled by ResendConfirmListener, which reads the
 * context and message kept in ResendClickListener.
 */
package com.kf5.sdk.im.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.kf5.sdk.im.entity.IMMessage;
import com.kf5.sdk.im.entity.MessageType;
import com.kf5.sdk.im.entity.Status;
import com.kf5.sdk.system.widget.MessageDialog;
import com.liulishuo.thanos.user.behavior.ViewClickReporter;

import app.chat.core.R;

class ProgressHolder {
    private RelativeLayout progressLayout;
    ProgressBar progressBar;

    private final Context context;
    private final MessageAdapter adapter;

    ProgressHolder(MessageAdapter adapter, View convertView) {
        this.adapter = adapter;
        progressLayout = (RelativeLayout) convertView.findViewById(R.id.kf5_progress_layout);
        progressBar = (ProgressBar) convertView.findViewById(R.id.kf5_progressBar);
        context = convertView.getContext();
    }

    void updateStatus(IMMessage message, MessageType messageType, int index) {
        Status status = message.getStatus();
        // Any other status leaves the area as the last bind set it.
        switch (status) {
            case SENDING:
                progressBar.setVisibility(View.VISIBLE);
                // Clearing the background and click listener here matters because row views are
                // reused. Otherwise a row that once failed would keep the failure icon and the
                // resend action.
                progressLayout.setBackgroundColor(0);
                progressLayout.setOnClickListener(null);
                break;
            case SUCCESS:
                progressBar.setVisibility(View.GONE);
                progressLayout.setBackgroundColor(0);
                progressLayout.setOnClickListener(null);
                break;
            case FAILED:
                progressBar.setVisibility(View.GONE);
                progressLayout.setBackgroundResource(R.drawable.kf5_message_send_failed_img_drawable);
                progressLayout.setOnClickListener(new ResendClickListener(context, message));
                break;
        }
    }

    /**
     * Captures the failed message when the status is bound, so a resend acts on that message even
     * if the row is later rebound to another.
     */
    class ResendClickListener implements View.OnClickListener {
        Context context;
        IMMessage message;

        ResendClickListener(Context context, IMMessage message) {
            this.context = context;
            this.message = message;
        }

        @Override
        public void onClick(View v) {
            new MessageDialog(context)
                    .setMessage(context.getString(R.string.kf5_resend_message_hint))
                    .setNegativeButton(context.getString(R.string.kf5_cancel), null)
                    .setPositiveButton(context.getString(R.string.kf5_resend), new ResendConfirmListener(this)).show();
            ViewClickReporter.INSTANCE.reportClick(v);
        }
    }
}
