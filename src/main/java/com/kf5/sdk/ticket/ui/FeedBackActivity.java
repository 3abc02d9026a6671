/*
 * Collects feedback text and up to six picture files, then hands them to a presenter for
 * submission. The title bar's right view is the submit button, and ContentWatcher enables it only
 * while the trimmed text is non-empty. Camera and album results arrive in onActivityResult. Each
 * file is appended to attachments and shown as a row in imageLayout, and the row's remove label
 * takes both out again. On submit the presenter either uploads attachments first or calls
 * createTicket(null), reading the form back through getFormParams and getAttachments; its
 * callbacks are posted to the UI thread.
 */
package com.kf5.sdk.ticket.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.loader.content.Loader;

import com.kf5.sdk.R;
import com.kf5.sdk.system.album.AlbumPicker;
import com.kf5.sdk.system.base.BaseMVPActivity;
import com.kf5.sdk.system.entity.TitleBarProperty;
import com.kf5.sdk.system.mvp.presenter.PresenterLoader;
import com.kf5.sdk.system.utils.CameraUtils;
import com.kf5.sdk.system.utils.DensityUtils;
import com.kf5.sdk.system.utils.ClickUtils;
import com.kf5.sdk.system.utils.SimpleTextWatcher;
import com.kf5.sdk.system.utils.SystemInfo;
import com.kf5.sdk.system.utils.Utils;
import com.kf5.sdk.system.widget.ActionSheetDialog;
import com.kf5.sdk.ticket.mvp.presenter.FeedBackPresenter;
import com.kf5.sdk.ticket.mvp.view.FeedBackView;
import com.liulishuo.thanos.user.behavior.ViewClickReporter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 提交反馈的界面
 */
public class FeedBackActivity extends BaseMVPActivity<FeedBackPresenter, FeedBackView>
        implements FeedBackView, View.OnTouchListener {
    private EditText contentEditText;

    /**
     * Shared by picker results, remove listeners and the presenter; getAttachments returns this
     * same list, so its size both gates the six-file limit and picks the submit path.
     */
    private List<File> attachments = new ArrayList<>();
    private LinearLayout imageLayout;
    /**
     * Built once in initViews and reused for every attachment row added to imageLayout.
     */
    private LinearLayout.LayoutParams imageLayoutParams = null;
    /**
     * Remembers that submit is already enabled, so repeated non-empty edits skip calling
     * setEnabled again.
     */
    private boolean hasContent = false;
    /**
     * Checked in onActivityResult after request codes 17 and 19 before the camera or album is
     * opened.
     */
    String[] cameraPermissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    String[] storagePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private class ContentWatcher extends SimpleTextWatcher {

        @Override
        public void afterTextChanged(Editable editable) {
            // Whitespace-only input counts as empty, so typing "   " keeps submit disabled.
            if (editable.toString().trim().length() > 0) {
                if (!hasContent) {
                    hasContent = true;
                    rightTitleView.setEnabled(true);
                }
            } else {
                hasContent = false;
                rightTitleView.setEnabled(false);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.kf5_activity_feed_back;
    }

    @Override
    protected TitleBarProperty getTitleBarProperty() {
        return new TitleBarProperty.Builder().setTitleContent(getString(R.string.kf5_feedback)).setRightViewVisible(true).setRightViewClick(true).setRightViewContent(getString(R.string.kf5_submit)).build();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The text field starts empty, so submit stays off until ContentWatcher sees real text.
        rightTitleView.setEnabled(false);
        imageLayout = findViewById(R.id.kf5_feed_back_image_layout);
        contentEditText = findViewById(R.id.kf5_feed_back_content_et);
        contentEditText.setOnTouchListener(this);
        contentEditText.addTextChangedListener(new ContentWatcher());
        ImageView choiceAttachment = findViewById(R.id.kf5_feed_back_choice_img);
        choiceAttachment.setOnClickListener(this);
        imageLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Leaves a one-pixel gap under each attachment row.
        imageLayoutParams.bottomMargin = 1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This switch runs whatever the resultCode is: after codes 19 and 17 it re-checks the
        // permissions and, if granted, launches the album (code 2) or camera (code 1) handled
        // below.
        switch (requestCode) {
            case 19:
                // 获取存储权限后打开相册
                if (hasPermission(storagePermissions)) {
                    AlbumPicker.startImage(this, 2);
                }
                break;
            case 17:
                // 获取相机权限后打开相机
                if (hasPermission(cameraPermissions)) {
                    CameraUtils.openCamera(this, 1);
                }
                break;
        }
        // Only successful results add attachments; cancelled picks change nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    try {
                        data.getStringExtra("type");
                        // If the "path" extra is missing, new File(null) throws
                        // NullPointerException, which the catch absorbs, so no attachment is
                        // added.
                        String capturePath = data.getStringExtra("path");
                        File captureImage = new File(capturePath);
                        attachments.add(captureImage);
                        // The container is revealed on the first attachment and hidden again by
                        // the remove listener when the list empties.
                        if (imageLayout.getVisibility() == View.GONE) {
                            imageLayout.setVisibility(View.VISIBLE);
                        }
                        imageLayout.addView(createAttachmentView(captureImage), imageLayoutParams);
                        // Asks the media scanner to index the captured photo so it becomes visible
                        // to other media apps.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri contentUri = Uri.fromFile(captureImage);
                        mediaScanIntent.setData(contentUri);
                        sendBroadcast(mediaScanIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        if (data != null) {
                            List<Uri> uris = com.chosen.album.a_2.n(data);
                            for (Uri uri : uris) {
                                String path = com.chosen.album.c.c.c_2.s(this, uri);
                                // URIs that yield no path are skipped silently.
                                if (!TextUtils.isEmpty(path)) {
                                    File selectedImage = new File(path);
                                    String fileName = selectedImage.getName();
                                    // Takes the text after the last dot, e.g. "IMG_01.jpg" gives
                                    // "jpg"; with no dot, lastIndexOf returns -1, so the whole
                                    // name is the type.
                                    String type = fileName.substring(fileName.lastIndexOf('.') + 1, fileName.length());
                                    if (DensityUtils.isImage(type)) {
                                        // Only existing image files are kept, so a stale album
                                        // entry adds nothing.
                                        if (selectedImage.exists()) {
                                            attachments.add(selectedImage);
                                            if (imageLayout.getVisibility() == View.GONE) {
                                                imageLayout.setVisibility(View.VISIBLE);
                                            }
                                            imageLayout.addView(createAttachmentView(selectedImage), imageLayoutParams);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Drops a click that follows the previous one too quickly, preventing double submission.
        if (ClickUtils.isFastDoubleClick(v)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.kf5_right_text_view) {
            if (!Utils.isNetworkAvailable(mActivity)) {
                showToast(getString(R.string.kf5_no_internet));
                return;
            }
            // With files, the presenter uploads them first; without, the ticket is created
            // directly with null.
            if (attachments.size() > 0) {
                isShowDialog = true;
                presenter.uploadAttachments();
            } else {
                isShowDialog = true;
                presenter.createTicket(null);
            }
        } else if (id == R.id.kf5_feed_back_choice_img) {
            // Hides the keyboard so it does not cover the action sheet.
            Utils.hideSoftInput(mActivity, contentEditText);
            showAttachmentPicker();
        }
    }

    @Override
    public Loader<FeedBackPresenter> onCreateLoader(int id, Bundle args) {
        return new PresenterLoader<>(this, new FeedBackPresenterCreator(this));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Restores touch-mode focus on the first touch of the unfocused field; returning false
        // lets the normal touch handling place the cursor and open the keyboard.
        if (v.getId() == R.id.kf5_feed_back_content_et && !contentEditText.hasFocus()) {
            contentEditText.setFocusableInTouchMode(true);
        }
        return false;
    }

    private View createAttachmentView(File file) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the row's layout params come from the addView call that
        // uses imageLayoutParams.
        View view = inflater.inflate(R.layout.kf5_upload_attach_item, null);
        TextView tv = view.findViewById(R.id.kf5_value);
        ImageView iv = view.findViewById(R.id.kf5_type_icon);
        TextView scanTxt = view.findViewById(R.id.kf5_scan);
        tv.setText(file.getName());
        // The kf5_scan label acts as the remove button for this row.
        scanTxt.setOnClickListener(new AttachmentRemoveListener(file, view));
        return view;
    }

    @Override
    public Map<String, String> getFormParams() {
        Map<String, String> params = new ArrayMap<String, String>();
        params.put("title", SystemInfo.getFeedBackTitle());
        // Content is sent untrimmed, although the enable check trims it.
        params.put("content", contentEditText.getText().toString());
        return params;
    }

    @Override
    public List<File> getAttachments() {
        return attachments;
    }

    @Override
    public void onSubmitResult(final Map<String, String> result) {
        // Hands the result to a Runnable on the UI thread, since it updates views.
        runOnUiThread(new SubmitResultRunnable(this, result));
    }

    @Override
    public void onFeedbackSubmitted() {
        runOnUiThread(new SubmitSuccessRunnable(this));
    }

    /**
     * Binds one attachment file to its row so that a click removes both.
     */
    private class AttachmentRemoveListener implements View.OnClickListener {
        private File file;

        private View view;

        public AttachmentRemoveListener(File file, View view) {
            this.file = file;
            this.view = view;
        }

        @Override
        public void onClick(View v) {
            imageLayout.removeView(view);
            // List.remove uses File.equals, which compares paths, so if one path was added twice,
            // each click removes a single entry.
            attachments.remove(file);
            if (attachments.size() == 0) {
                imageLayout.setVisibility(View.GONE);
            }
            ViewClickReporter.INSTANCE.reportClick(v);
        }
    }

    private void showAttachmentPicker() {
        // The sheet opens only below six files; at six, a limit toast is shown instead.
        if (attachments.size() < 6) {
            new ActionSheetDialog(mActivity).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                    .addSheetItem(getString(R.string.kf5_from_camera), ActionSheetDialog.SheetItemColor.Blue,
                            new CameraSheetListener(this))
                    .addSheetItem(getString(R.string.kf5_from_gallery), ActionSheetDialog.SheetItemColor.Blue,
                            new GallerySheetListener(this)).show();
        } else {
            showToast(getString(R.string.kf5_file_limit_hint));
        }
    }

}
