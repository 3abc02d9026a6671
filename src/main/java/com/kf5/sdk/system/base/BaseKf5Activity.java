/*
 * Base activity for the kf5 screens. onCreate sets the layout from getLayoutId, wires the title
 * bar from getTitleBarProperty in initViews, and then calls initData, so subclasses can rely on
 * their views inside initData. The activity is its own click listener for the back button and the
 * clickable right text. It owns one loading dialog, made on first use and dismissed on destroy.
 */
package com.kf5.sdk.system.base;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.kf5.sdk.R;
import com.kf5.sdk.system.entity.TitleBarProperty;
import com.kf5.sdk.system.utils.SPUtils;
import com.kf5.sdk.system.widget.LoadingDialog;

/**
 * Base of the kf5 screens: a layout with the kf5 title bar (back button, title, right text button),
 * a loading dialog and toasts.
 */
public abstract class BaseKf5Activity extends AppCompatActivity implements View.OnClickListener {

    public BaseKf5Activity mActivity;
    protected TextView titleView;
    protected TextView rightTitleView;
    /** Whether the next request shows the loading dialog. */
    protected boolean isShowDialog;
    private LoadingDialog loadingDialog;

    protected abstract int getLayoutId();

    protected abstract TitleBarProperty getTitleBarProperty();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // Shared preferences are set up before the layout and the subclass hooks run.
        SPUtils.init(this);
        setContentView(getLayoutId());
        initViews();
        initData();
    }

    protected void initViews() {
        // The title bar views are optional: in a layout without them these fields stay null, and
        // every use checks for null.
        titleView = findViewById(R.id.kf5_title);
        rightTitleView = findViewById(R.id.kf5_right_text_view);
        View back = findViewById(R.id.kf5_return_img);
        if (back != null) back.setOnClickListener(this);
        TitleBarProperty property = getTitleBarProperty();
        if (property != null) {
            setTitleContent(property.getTitleContent());
            if (rightTitleView != null) {
                rightTitleView.setVisibility(property.isRightViewVisible() ? View.VISIBLE : View.GONE);
                rightTitleView.setText(property.getRightViewContent());
                // Clicks on the right text go to onClick, which subclasses override to handle
                // them; the base onClick only finishes on the back id.
                if (property.isRightViewClick()) rightTitleView.setOnClickListener(this);
            }
        }
    }

    protected void initData() {
    }

    public void setTitleContent(String title) {
        // A null title keeps whatever text the layout already set.
        if (titleView != null && title != null) titleView.setText(title);
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showLoading(String tips) {
        // One dialog is reused across calls; each call only changes its text.
        if (loadingDialog == null) loadingDialog = new LoadingDialog(this);
        loadingDialog.setContent(tips).show();
    }

    public void dismissLoading() {
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    public boolean hasPermission(String[] permissions) {
        // An empty array gives true; the first permission that is not granted ends the loop with
        // false.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Subclasses that override onClick need to call super so that the back button still closes
        // the screen.
        if (v.getId() == R.id.kf5_return_img) finish();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the activity is destroyed, so the dialog window does not outlive it.
        dismissLoading();
        super.onDestroy();
    }
}
