/*
 * Recording overlay: showDialog builds and shows a fresh dialog, the show methods switch its icon,
 * volume image and hint text between recording, cancel and too-short states, and dismissDialog
 * closes it. Every state method does nothing unless the dialog exists and is showing, so calls
 * made before showDialog or after dismissDialog are ignored.
 */
package com.kf5.sdk.im.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import sdk.ui.res.R;

public class VoiceRecordDialog {

    private Dialog mDialog;
    private ImageView mIcon;
    private ImageView mVolumeView;
    private TextView mHintView;

    private Context mContext;

    public VoiceRecordDialog(Context context) {
        mContext = context;
    }

    /**
     * 显示dialog
     */
    public void showDialog() {
        // Each call creates and inflates a new dialog and view, replacing the fields set by the
        // previous call.
        mDialog = new Dialog(mContext, R.style.KF5Theme_audioDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.kf5_dialog_manager, null);
        mDialog.setContentView(view);

        // Views are looked up only after setContentView, because before that the dialog has no
        // content to search.
        mIcon = (ImageView) mDialog.findViewById(R.id.kf5_dialog_icon);
        mVolumeView = (ImageView) mDialog.findViewById(R.id.kf5_dialog_voice);
        mHintView = (TextView) mDialog.findViewById(R.id.kf5_recorder_dialogtext);
        mDialog.show();
    }

    /**
     * 时间过短
     */
    public void showTooShort() {
        if (mDialog != null && mDialog.isShowing()) {
            mIcon.setVisibility(View.VISIBLE);
            mVolumeView.setVisibility(View.GONE);
            mHintView.setVisibility(View.VISIBLE);
            mIcon.setImageResource(R.drawable.kf5_voice_to_short);
            mHintView.setText(R.string.kf5_voice_duration_short);
        }
    }

    /**
     * 取消录制
     */
    public void showCancel() {
        if (mDialog != null && mDialog.isShowing()) {
            mIcon.setVisibility(View.VISIBLE);
            mVolumeView.setVisibility(View.GONE);
            mHintView.setVisibility(View.VISIBLE);
            mIcon.setImageResource(R.drawable.kf5_voice_cancel);
            mHintView.setText(R.string.kf5_leave_to_cancel);
        }
    }

    /**
     * 正在录制
     */
    public void showRecording(String content) {
        if (mDialog != null && mDialog.isShowing()) {
            mIcon.setVisibility(View.VISIBLE);
            mVolumeView.setVisibility(View.VISIBLE);
            mHintView.setVisibility(View.VISIBLE);
            mIcon.setImageResource(R.drawable.kf5_recorder);
            // Null or empty content falls back to the kf5_slide_to_cancel string.
            if (TextUtils.isEmpty(content)) {
                mHintView.setText(R.string.kf5_slide_to_cancel);
            } else {
                mHintView.setText(content);
            }
        }
    }

    /**
     * 根据音量等级显示对应的图片
     */
    public void setVolume(int res) {
        if (mDialog != null && mDialog.isShowing()) {
            // Resolves the drawable by name at runtime, e.g. res 3 looks up kf5_voice3; a name
            // with no matching drawable yields id 0.
            int id = mContext.getResources().getIdentifier("kf5_voice" + res, "drawable", mContext.getPackageName());
            mVolumeView.setImageResource(id);
        }
    }

    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            // Clearing the field turns later state calls into no-ops until showDialog runs again.
            mDialog = null;
        }
    }
}
