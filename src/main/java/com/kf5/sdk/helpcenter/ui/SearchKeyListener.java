/*
 * Handles the Enter key in the search box. A non-blank query is returned to the calling screen as
 * the result extra "search_key" and the activity closes. A blank query shows a toast and leaves
 * the activity open.
 */
package com.kf5.sdk.helpcenter.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import app.chat.core.R;

/**
 * 搜索键盘监听
 *
 */
class SearchKeyListener implements View.OnKeyListener {
    final SearchActivity activity;

    SearchKeyListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            String searchKey = activity.searchEditText.getText().toString();
            // Trimming is used only for this check; the untrimmed text is what gets returned, so "
            // tea " is sent with its spaces.
            if (!TextUtils.isEmpty(searchKey.trim())) {
                activity.setResult(Activity.RESULT_OK, (new Intent()).putExtra("search_key", searchKey));
                activity.finish();
            } else {
                Toast.makeText(activity, R.string.kf5_content_not_null, Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return false;
    }
}
