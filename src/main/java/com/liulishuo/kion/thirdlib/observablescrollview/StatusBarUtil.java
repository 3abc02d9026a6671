package com.liulishuo.kion.thirdlib.observablescrollview;

import android.animation.ArgbEvaluator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.animation.Interpolator;

import androidx.annotation.Nullable;

public class StatusBarUtil {

    /** Interpolator used for status bar color animations. */
    public static final Interpolator interpolator = new androidx.interpolator.view.animation.FastOutSlowInInterpolator();
    private static StatusBarUtil instance;
    private static float fallbackStatusBarHeightDp = 25.0f;
    private static final TypeEvaluator colorEvaluator = new ArgbEvaluator();
    private int cachedStatusBarHeight;

    private StatusBarUtil() {
        // -1 means not computed yet; getStatusBarHeight treats any value of 0 or more, including
        // 0, as cached.
        cachedStatusBarHeight = -1;
    }

    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= 21;
    }

    public static void enableTranslucentStatus(Activity activity) {
        if (activity == null || !isLollipopOrLater()) {
            return;
        }
        final Window window = activity.getWindow();
        if (window == null) {
            return;
        }

        View decorView = window.getDecorView();
        if (decorView == null) {
            return;
        }

        // LAYOUT_FULLSCREEN lets content draw under the status bar; LAYOUT_STABLE keeps the insets
        // fixed when system bars show or hide.
        final int option =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

        decorView.setSystemUiVisibility(option);
    }

    /**
     * Animates the color of a window's status bar to {@code color}.
     * @param activity context for window
     * @param color to change to over {@code duration}
     * @param duration to run the animation
     */
    @SuppressLint("NewApi")
    public static void animateStatusBarColor(Activity activity, int color,
        int duration) {

        if (activity == null || !isLollipopOrLater()) {
            return;
        }
        final Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        final int initialColor = window.getStatusBarColor();
        // Equal colors start no animator, because it would produce no visible change.
        if (initialColor != color) {
            // ArgbEvaluator blends each channel separately, so intermediate frames are real mixed
            // colors, not plain integer interpolation.
            ValueAnimator colorAnimator = ValueAnimator.ofObject(colorEvaluator, initialColor, color);
            colorAnimator.addUpdateListener(new StatusBarColorListener(window));
            colorAnimator.setDuration(duration);
            colorAnimator.setInterpolator(interpolator);
            colorAnimator.start();
        }
    }

    // Converts dp to px, using the system display metrics when no context is given
    public static int dp2px(@Nullable Context context, float dp) {
        float scale = 1.0f;
        if (context != null) {
            scale = context.getResources().getDisplayMetrics().density;
        } else {
            scale = Resources.getSystem().getDisplayMetrics().density;
        }
        if (!(scale > 0)) scale = 160; // Fallback on default
        // Adding 0.5 before truncating rounds non-negative results to nearest, e.g. 25dp at
        // density 2.75 gives 68.75 + 0.5, which becomes 69 px.
        return (int) (dp * scale + 0.5f);
    }

    public static StatusBarUtil getInstance() {
        if (instance == null) {
            synchronized (StatusBarUtil.class) {
                if (instance == null) {
                    instance = new StatusBarUtil();
                }
            }
        }
        return instance;
    }

    @SuppressLint("NewApi")
    public static void setStatusBarColor(Activity activity, int color) {
        if (!isLollipopOrLater() || activity == null) {
            return;
        }
        final Window window = activity.getWindow();
        if (window == null) {
            return;
        }

        if (window.getStatusBarColor() != color) {
            window.setStatusBarColor(color);
        }
    }

    /**
     * Returns the height of the status bar. The height result is cached after the first call to this
     * method.
     * @param context context whose resources are used, or null to use the system resources
     * @return height of the status bar in pixels, or an estimate of 25dp (in pixels) if it
     * cannot be found.
     */
    public int getStatusBarHeight(Context context) {
        // The cache is per instance, so any context passed after the first successful call is
        // ignored.
        if (cachedStatusBarHeight >= 0) {
            return cachedStatusBarHeight;
        }
        if (!isLollipopOrLater()) {
            // Below API 21 this class never enables translucent status, so it caches the height as
            // 0.
            cachedStatusBarHeight = 0;
            return cachedStatusBarHeight;
        }
        final Resources resources = (context != null) ? context.getResources() : Resources.getSystem();
        // getIdentifier returns 0 when the platform dimen is not found.
        final int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");

        int result = resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
        // A missing or zero-sized resource falls back to 25dp, converted with the same context.
        if (result <= 0) {
            result = dp2px(context, fallbackStatusBarHeightDp);
        }
        if (result >= 0) {
            cachedStatusBarHeight = result;
            return cachedStatusBarHeight;
        }
        return 0;
    }

    /**
     * Applies the height of the status bar as padding to the top of the given view.
     * If the view provided is null, there is no side-effect.
     * @param view The view to apply padding to, or null (in which case, there is no side-effect).
     */
    public void applyStatusBarPadding(View view, Context context) {
        if (view != null) {
            final int statusBarHeight = getStatusBarHeight(context);
            // All four padding values are replaced, so any existing left, right and bottom padding
            // becomes 0.
            view.setPadding(0, statusBarHeight, 0, 0);
        }
    }
}
