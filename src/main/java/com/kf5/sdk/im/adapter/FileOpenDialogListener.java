/*
 * Handles the confirm button of a file-open dialog for a message's attachment. After closing the
 * dialog it looks for a cached copy whose name is the hash of the attachment url plus its type as
 * the extension. If the file is there, it opens it in a viewing app through a content uri. A toast
 * appears instead when the file is absent or no app can handle it.
 */
package com.kf5.sdk.im.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.kf5.sdk.R;
import com.kf5.sdk.im.entity.Upload;
import com.kf5.sdk.system.utils.AudioSettings;
import com.kf5.sdk.system.utils.DensityUtils;
import com.kf5.sdk.system.utils.HashUtils;
import com.kf5.sdk.system.utils.ToastUtils;
import com.kf5.sdk.system.widget.MessageDialog;

import java.io.File;

 class FileOpenDialogListener implements MessageDialog.OnButtonClickListener {
     final TextHolder.FileClickListener owner;

    FileOpenDialogListener(TextHolder.FileClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(MessageDialog dialog) {
        dialog.dismiss();

        Upload upload = owner.message.getUpload();
        // A message with no attachment, or an attachment with an empty url, ends here with nothing
        // shown.
        if (upload == null) {
            return;
        }
        String url = upload.getUrl();

        if (!TextUtils.isEmpty(url)) {
            // The path is AudioSettings.FILE, then the url hash, a dot and the upload type, so the
            // same url always maps to the same cached file.
            File file = new File(AudioSettings.FILE + HashUtils.hash(url) + "." + upload.getType());
            if (!file.exists()) {
                ToastUtils.show(owner.context, owner.context.getString(R.string.kf5_download_file));
            }
            else {
                // A content uri from the app's FileProvider: a file uri would throw on Android 7 and later.
                Uri uri = FileProvider.getUriForFile(owner.context, owner.context.getPackageName(), file);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The MIME type comes from the lower-cased upload type read as an extension.
                // String.valueOf turns a null type into the text "null" rather than throwing.
                intent.setDataAndType(uri, MimeTypeMap.getSingleton().getMimeTypeFromExtension(String.valueOf(upload.getType()).toLowerCase()));
                // Lets the receiving app read the content uri; without this grant the viewer could
                // not open the file.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra("com.android.browser.application_id", owner.context.getPackageName());
                // The intent is started only when canHandleIntent agrees, because startActivity
                // with no matching activity throws ActivityNotFoundException.
                if (DensityUtils.canHandleIntent(owner.context, intent)) {
                    owner.context.startActivity(intent);
                }
                else {
                    ToastUtils.show(owner.context, owner.context.getString(R.string.kf5_no_file_found_hint));
                }
            }
        }
    }
}
