/*
 * Shows a queue-waiting message with a cancel control. When the context is the chat activity,
 * tapping cancel opens a dialog: its cancel button just closes it, and its leave-message button
 * hands off to LeaveMessageDialogListener. Any other context does nothing.
 */
package com.kf5.sdk.im.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.kf5.sdk.R;
import com.kf5.sdk.im.entity.IMMessage;
import com.kf5.sdk.im.ui.BaseChatActivity;
import com.kf5.sdk.system.base.BaseClickListener;
import com.kf5.sdk.system.base.BaseViewHolder;
import com.kf5.sdk.system.widget.MessageDialog;

 class QueueMessageHolder extends BaseViewHolder {
    private TextView tvContent, cancelQueueView;

    QueueMessageHolder(View itemView) {
        super(itemView.getContext());
        tvContent = itemView.findViewById(R.id.kf5_message_item_queue_content);
        cancelQueueView = itemView.findViewById(R.id.kf5_message_item_cancel_queue);
        // The holder tags the row with itself so MessageAdapter can fetch it when the row is
        // recycled.
        itemView.setTag(this);
    }

    public void bind(IMMessage message, int position) {
        tvContent.setText(message.getMessage());
        // A fresh listener is set on every bind; it needs only the context, not the message.
        cancelQueueView.setOnClickListener(new CancelQueueClickListener(context));

    }

     class CancelQueueClickListener extends BaseClickListener {
         CancelQueueClickListener(Context context) {
            super(context);
        }

        @Override
        public void onClick(View v) {
            // Any exception while building or showing the dialog is printed and swallowed, so a
            // tap cannot crash the list.
            try {
                // This check guards the BaseChatActivity cast made later in
                // LeaveMessageDialogListener.
                if (context instanceof BaseChatActivity) {
                    new MessageDialog(context)
                            .setMessage(context.getString(R.string.kf5_cancel_queue_leave_message_hint))
                            .setNegativeButton(context.getString(R.string.kf5_cancel), null)
                            .setPositiveButton(context.getString(R.string.kf5_leave_message), new LeaveMessageDialogListener(this))
                            .show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
