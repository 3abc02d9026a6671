/*
 * Closes the confirm dialog opened by a text row's download click and shows a short
 * start-of-download toast through that row holder's context.
 */
package com.kf5.sdk.im.adapter;

import android.widget.Toast;

import com.kf5.sdk.R;
import com.kf5.sdk.system.widget.MessageDialog;

 class DownloadDialogListener implements MessageDialog.OnButtonClickListener {
     final TextHolder.DownloadClickListener owner;

    DownloadDialogListener(TextHolder.DownloadClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(MessageDialog dialog) {
        dialog.dismiss();
        Toast.makeText(owner.holder.context, owner.holder.context.getString(R.string.kf5_start_to_download), Toast.LENGTH_SHORT).show();
    }
}
