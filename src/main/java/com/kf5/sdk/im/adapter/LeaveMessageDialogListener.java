/*
 * Closes the cancel-queue dialog and asks the chat activity to open the leave-message page. The
 * cast relies on the context being a BaseChatActivity, which the queue click listener checks
 * before showing the dialog.
 */
package com.kf5.sdk.im.adapter;

import com.kf5.sdk.im.ui.BaseChatActivity;
import com.kf5.sdk.system.widget.MessageDialog;

 class LeaveMessageDialogListener implements MessageDialog.OnButtonClickListener {
     final QueueMessageHolder.CancelQueueClickListener owner;

    LeaveMessageDialogListener(QueueMessageHolder.CancelQueueClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(MessageDialog dialog) {
        dialog.dismiss();
        //跳转到留言页
        ((BaseChatActivity) owner.context).openLeaveMessage();
    }
}
