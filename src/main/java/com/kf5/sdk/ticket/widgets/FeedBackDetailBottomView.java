/*
 * Reply bar of the ticket details screen. It inflates its layout and forwards taps on send and on
 * the image button to a BottomViewListener. It gathers files from the album result into files.
 * Send is turned on when the details screen reports, through the host interface, that the ticket
 * is loaded.
 */
package com.kf5.sdk.ticket.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kf5.sdk.R;
import com.kf5.sdk.ticket.ui.FeedBackDetailsActivity;
import com.kf5.sdk.ticket.widgets.listener.BottomViewListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The reply bar under a ticket: the text field, the images picked from the album (request 2) and
 * the send button, which stays off until the ticket's details are in and while the text is blank.
 */
public class FeedBackDetailBottomView extends FrameLayout implements FeedBackDetailsActivity.DetailsHost {
    private final EditText editText;
    private final TextView sendView;
    /**
     * Files gathered from every album result; nothing here clears it, and getFileList hands out
     * this same list.
     */
    private final List<File> files = new ArrayList<>();
    private BottomViewListener listener;

    public FeedBackDetailBottomView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.kf5b_feed_back_detail_bottom, this);
        editText = findViewById(R.id.kf5b_reply_content);
        sendView = findViewById(R.id.kf5b_reply_send);
        // Off until onDetailsReady, so no reply can go out before the ticket is loaded.
        sendView.setEnabled(false);
        sendView.setOnClickListener(v -> {
            // Text that is empty or only spaces sends nothing; the listener reads the text itself
            // through getEditText.
            if (listener != null && editText.getText().toString().trim().length() > 0) listener.sendComment();
        });
        findViewById(R.id.kf5b_reply_image).setOnClickListener(v -> {
            if (listener != null) listener.openAlbum();
        });
    }

    public void setListener(BottomViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, a cancelled pick or a missing intent are ignored.
        if (requestCode != 2 || resultCode != Activity.RESULT_OK || data == null) return;
        for (Uri uri : com.chosen.album.a_2.n(data)) {
            String path = com.chosen.album.c.c.c_2.s(getContext(), uri);
            // A path that is empty or no longer on disk is skipped, so only files that exist are
            // kept.
            if (!TextUtils.isEmpty(path) && new File(path).exists()) files.add(new File(path));
        }
    }

    @Override
    public EditText getEditText() {
        return editText;
    }

    @Override
    public List<File> getFileList() {
        return files;
    }

    @Override
    public void onDetailsReady() {
        sendView.setEnabled(true);
    }
}
