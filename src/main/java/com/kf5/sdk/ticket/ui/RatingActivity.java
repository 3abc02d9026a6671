/*
 * Lets the visitor rate a ticket and posts the rating. initViews builds one radio button per
 * rating level and refills any rating and comment passed in. The submit text in the title bar
 * sends ticket_id, rating and rating_content. On success it broadcasts them for RatingReceiver and
 * closes.
 */
package com.kf5.sdk.ticket.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.collection.ArrayMap;

import com.kf5.sdk.R;
import com.kf5.sdk.im.api.ChatApi;
import com.kf5.sdk.system.base.BaseKf5Activity;
import com.kf5.sdk.system.entity.TitleBarProperty;

import java.util.Map;

import chat.sdk.core.system.http.AttachmentData;

/**
 * Rates the ticket in the "id" extra: one of the rating levels (1 to 5) and a comment. A saved
 * rating is broadcast as "com.kf5sdk.ticket.RATING_SUCCESS" with rating and rating_content.
 */
public class RatingActivity extends BaseKf5Activity {
    RadioGroup ratingGroup;
    EditText contentEditText;

    @Override
    protected int getLayoutId() {
        return R.layout.kf5b_activity_rating;
    }

    @Override
    protected TitleBarProperty getTitleBarProperty() {
        return new TitleBarProperty.Builder().setTitleContent(getString(R.string.kf5_leave_message_title)).setRightViewVisible(true).setRightViewClick(true).setRightViewContent(getString(R.string.kf5_submit)).build();
    }

    @Override
    protected void initViews() {
        super.initViews();
        ratingGroup = findViewById(R.id.kf5b_rating_group);
        contentEditText = findViewById(R.id.kf5b_rating_content);
        String[] levels = getResources().getStringArray(R.array.kf5_rating_status_count_5);
        for (int i = 0; i < levels.length; i++) {
            RadioButton button = new RadioButton(this);
            // Ids start at 1, so the checked button's id is the rating itself: the third level has
            // id 3 and is sent as rating "3".
            button.setId(i + 1);
            button.setText(levels[i]);
            ratingGroup.addView(button);
        }
        int rating = getIntent().getIntExtra("rating", 0);
        // A rating of 0 or less, including a missing extra, leaves every button unchecked.
        if (rating > 0) ratingGroup.check(rating);
        String content = getIntent().getStringExtra("rating_content");
        if (content != null) contentEditText.setText(content);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The base class handles other clicks; only the title bar's right text submits.
        if (v.getId() != R.id.kf5_right_text_view) return;
        final int rating = ratingGroup.getCheckedRadioButtonId();
        // getCheckedRadioButtonId gives -1 when nothing is checked, so no request goes out until a
        // level is picked; an empty comment is still allowed.
        if (rating < 1) return;
        final String content = contentEditText.getText().toString();
        Map<String, String> params = new ArrayMap<>();
        // Without an id extra, the ticket_id sent is "0".
        params.put("ticket_id", String.valueOf(getIntent().getIntExtra("id", 0)));
        params.put("rating", String.valueOf(rating));
        params.put("rating_content", content);
        isShowDialog = true;
        ChatApi.getInstance().postTicketForm("im/ticket/rating", params, new AttachmentData() {
            @Override
            public void onSuccess(String response) {
                runOnUiThread(() -> {
                    // setPackage keeps the broadcast inside this app, and finish runs only after
                    // it is sent.
                    sendBroadcast(new Intent("com.kf5sdk.ticket.RATING_SUCCESS").setPackage(getPackageName())
                            .putExtra("rating", rating).putExtra("rating_content", content));
                    finish();
                });
            }

            @Override
            public void onFailure(final String reason) {
                // On failure the screen stays open with the choice intact, so submit can be tapped
                // again.
                runOnUiThread(() -> showToast(reason));
            }
        });
    }
}
