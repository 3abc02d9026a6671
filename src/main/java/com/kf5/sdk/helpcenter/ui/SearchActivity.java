/*
 * A search screen. It supplies its layout and a title bar with the right view hidden, wires key
 * and text listeners onto the edit box, and clears the box when the clear button is tapped.
 */
package com.kf5.sdk.helpcenter.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.kf5.sdk.R;
import com.kf5.sdk.system.base.BaseKf5Activity;
import com.kf5.sdk.system.entity.TitleBarProperty;

/**
 * The help centre's search box. Enter returns the key (extra "search_key") to the caller; the clear
 * button shows only while there is text.
 */
public class SearchActivity extends BaseKf5Activity {

    EditText searchEditText;
    ImageView clearButton;

    @Override
    protected int getLayoutId() {
        return R.layout.kf5_activity_search;
    }

    @Override
    protected TitleBarProperty getTitleBarProperty() {
        return new TitleBarProperty.Builder().setTitleContent(getString(R.string.kf5_search)).setRightViewVisible(false).build();
    }

    @Override
    protected void initViews() {
        super.initViews();
        searchEditText = findViewById(R.id.kf5_search_edit);
        clearButton = findViewById(R.id.kf5_search_clear);
        searchEditText.setOnKeyListener(new SearchKeyListener(this));
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
        // The activity itself is the clear button's click listener, so taps on the button arrive
        // in onClick below.
        clearButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.kf5_search_clear) {
            // Setting empty text also notifies the text watcher added in initViews, as any other
            // edit would.
            searchEditText.setText("");
        } else {
            // Taps on any other view are passed to the base class handler.
            super.onClick(v);
        }
    }
}
