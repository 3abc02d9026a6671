/*
 * Shows a modal loading dialog with a frame-animated image and an optional message. The
 * constructors inflate the layout and take the AnimationDrawable once. show starts that animation
 * only when the dialog becomes visible, and dismiss stops it after the window is removed. Back-key
 * releases are passed to an optional DismissListener, while whether the dialog actually closes
 * depends on setCancelableOnTouchOutside.
 */
package com.kf5.sdk.system.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class LoadingDialog extends Dialog implements DialogInterface.OnKeyListener {
    private Context context;
    TextView messageView;
    View view;
    private DismissListener dismissListener;
    ImageView imageView;
    AnimationDrawable animation;

    /**
     * Delegates to the two-argument constructor with the SDK dialog style, so init runs on this
     * path too.
     */
    public LoadingDialog(Context context) {
        this(context, com.kf5.sdk.R.style.kf5messagebox_style);
    }

    private void init(Context context) {
        view = LayoutInflater.from(context).inflate(com.kf5.sdk.R.layout.kf5_progress_bar, null);
        messageView = view.findViewById(com.kf5.sdk.R.id.kf5_progress_dialog_text);
        imageView = view.findViewById(com.kf5.sdk.R.id.kf5_image_view);
        imageView.setImageResource(com.kf5.sdk.R.drawable.kf5_loading_anim_drawable);
        // The cast requires kf5_loading_anim_drawable to resolve to an AnimationDrawable; any
        // other drawable type makes the constructor throw ClassCastException.
        animation = (AnimationDrawable) imageView.getDrawable();
        setContentView(view);
        setCanceledOnTouchOutside(false);
        // Registering the dialog itself as key listener is what routes back presses into onKey.
        setOnKeyListener(this);
    }

    /**
     * 设置是否可以按返回键取消
     * 设置点击屏幕或物理返回键，dialog是否可见
     *
     * @param cancel
     */
    public LoadingDialog setCancelableOnTouchOutside(boolean cancel) {
        // Both flags take the same value, so passing false blocks closing by outside touch and by
        // the back key alike.
        setCanceledOnTouchOutside(cancel);
        setCancelable(cancel);
        return this;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void dismiss() {
        // Failures while dismissing are printed and swallowed, so callers never see an exception
        // from dismiss.
        try {
            super.dismiss();
            if (animation != null) {
                animation.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the up event of a back press is handled, so the listener runs once per press.
        // It runs even when the dialog is not cancelable.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && isShowing()) {
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        }
        // Returning false leaves the back key to the default dialog handling, which cancels only
        // if the dialog is cancelable.
        return false;
    }

    public interface DismissListener {
        void onDismiss();
    }

    /**
     * 设置消息提示内容
     *
     * @param loadingTips
     */
    public LoadingDialog setContent(String loadingTips) {
        // A null or empty text leaves the layout's existing message unchanged.
        if (!TextUtils.isEmpty(loadingTips)) {
            messageView.setText(loadingTips);
        }
        return this;
    }

    @Override
    public void show() {
        try {
            // The isShowing guard keeps repeated show calls from restarting the animation or
            // showing the window twice.
            if (!isShowing()) {
                super.show();
                if (animation != null) {
                    animation.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        init(context);
    }
}
