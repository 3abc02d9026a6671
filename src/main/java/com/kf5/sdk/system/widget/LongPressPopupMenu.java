/*
 * Shows a horizontal bubble menu above the point where the anchor view was long-pressed. onTouch
 * records the last touch point, and onLongClick reloads the entries from MenuCallback and calls
 * showPopup. showPopup builds the PopupWindow once, caches its measured size, centres it on the
 * touch point with its bottom edge there, and slides the pointer header below the bubble toward
 * that point. Styling drawables and colors are prepared in the constructor before any popup
 * exists. The constructor installs only the touch listener; onLongClick runs only if the caller
 * also registers this object as the anchor's long-click listener.
 */
package com.kf5.sdk.system.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc  : 一个可定制的长按弹出菜单
 * </pre>
 */

public class LongPressPopupMenu<T extends LongPressPopupMenu.MenuItem> implements View.OnTouchListener, View.OnLongClickListener {

    static final float DEFAULT_TEXT_SIZE = 14f;

    static final float DEFAULT_PADDING_LEFT = 12f;
    static final float DEFAULT_PADDING_TOP = 12f;
    static final float DEFAULT_PADDING_RIGHT = 12f;
    static final float DEFAULT_PADDING_BOTTOM = 12f;

    static final int POPUP_BACKGROUND_COLOR = 0xCC000000; // 半透明黑色
    static final int PRESSED_COLOR = 0xE7777777;         // 按下
    static final int CORNER_RADIUS = 8;                 // 弹窗圆角
    static final int DIVIDER_COLOR = 0x9AFFFFFF;         // 项目内的分割线颜色
    static final float DIVIDER_WIDTH_DP = 0.5f;        // 分割线宽度（dp）
    static final float DIVIDER_HEIGHT_DP = 16f;        // 分割线高度（dp）
    final static int NO_POSITION = -1;
    static final int FILL_VALUE = -1;
    private int itemPressedColor;       // 条目按下颜色
    private int normalTextColor;        // 正常时文字颜色
    private int pressedTextColor;       // 按下时文字颜色
    private int backgroundColor;// 背景颜色
    private float textSize;                  // 字体大小
    private int paddingLeft;                 // padding left
    private int paddingTop;                  // padding top
    private int paddingRight;                // padding right
    private int paddingBottom;               // padding bottom
    private PopupWindow popupWindow;
    private Context mContext;                // 上下文
    private ColorStateList textColors;       // 文字颜色
    private StateListDrawable firstItemBackground;
    private StateListDrawable lastItemBackground;  // 条目背景
    private StateListDrawable singleItemBackground;
    private GradientDrawable popupBackground;    // 弹窗背景
    private int cornerRadius;                // 弹窗圆角半径
    private View anchorView;                 // 触发长按的view
    private int anchorWidth;                // headerView的宽，用于限制 header 的水平偏移
    private int anchorHeight;               // headerView的高，计入弹窗高度
    /**
     * Zero means not yet measured; showPopup measures once and keeps the value for later displays.
     */
    private int popupWidth;                 // 弹窗的宽，用于控制弹窗对位
    private int popupHeight;                // 弹窗的高，用于控制弹窗对位
    /**
     * Checked in the constructor, which throws NullPointerException before any state is set if it
     * is null.
     */
    @NonNull
    MenuCallback<T> callback; // 按钮回调接口
    /**
     * Replaced wholesale on each long press from callback.getItems().
     */
    ArrayList<T> items = new ArrayList<>();
    private View headerView;// 自定义的header view
    private int dividerColor;           // 项目内的分割线颜色
    private int mDividerWidth;          // 分割线宽度（像素）
    private int mDividerHeight;         // 分割线高度（像素）
    // ===================== 触摸坐标 =====================
    private float touchX;
    /**
     * Coordinates are relative to the anchor view, not the screen; showPopup adds the anchor's
     * screen position to them.
     */
    private float touchY;

    /**
     * 构造器
     *
     * @param anchorView 触发长按的view
     * @param callback   回调
     */
    public LongPressPopupMenu(View anchorView, @NonNull MenuCallback<T> callback) {
        if (callback == null) {
            throw new NullPointerException("OnClickCallback can't be null!");
        }
        this.callback = callback;
        this.anchorView = anchorView;
        // The touch listener is installed here so a touch point is always recorded before the long
        // click fires.
        this.anchorView.setOnTouchListener(this);
        this.mContext = anchorView.getContext();
        this.normalTextColor = Color.WHITE;
        this.pressedTextColor = Color.WHITE;
        // All sizes are converted from dp to pixels once, using the anchor's display metrics.
        this.textSize = dpToPx(DEFAULT_TEXT_SIZE);
        this.paddingLeft = dpToPx(DEFAULT_PADDING_LEFT);
        this.paddingTop = dpToPx(DEFAULT_PADDING_TOP);
        this.paddingRight = dpToPx(DEFAULT_PADDING_RIGHT);
        this.paddingBottom = dpToPx(DEFAULT_PADDING_BOTTOM);
        this.backgroundColor = POPUP_BACKGROUND_COLOR;
        this.itemPressedColor = PRESSED_COLOR;
        this.cornerRadius = dpToPx(CORNER_RADIUS);
        this.dividerColor = DIVIDER_COLOR;
        this.mDividerWidth = dpToPx(DIVIDER_WIDTH_DP);
        this.mDividerHeight = dpToPx(DIVIDER_HEIGHT_DP);
        // The header is created before the backgrounds, but neither depends on the other; all
        // styling objects exist before the first showPopup.
        this.headerView = createHeaderView(mContext);
        this.initBackgrounds();
        this.initTextColors(pressedTextColor, normalTextColor);
    }

    private int measureHeight(View view) {
        // An UNSPECIFIED spec in both directions yields the view's natural size, independent of
        // any parent.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    private int measureWidth(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredWidth();
    }

    private void initTextColors(int pressColor, int normalTextColor) {
        // The pressed state is listed first because ColorStateList returns the first matching
        // entry, and the empty state array matches every state.
        int[][] states = new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{}};
        int[] colors = new int[]{pressColor, normalTextColor,};
        textColors = new ColorStateList(states, colors);
    }

    /**
     * 显示
     */
    private void showPopup(float x, float y) {
        // Nothing is shown for a finishing Activity, so no window is attached to a context that is
        // going away.
        if (mContext instanceof Activity) {
            if (((Activity) mContext).isFinishing()) {
                return;
            }
        }
        // The window and its rows are built only on the first call; later calls reuse them, so
        // items loaded by later long presses do not change the entries already built.
        if (popupWindow == null) {
            LinearLayout contentLayout = new LinearLayout(mContext);
            contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            contentLayout.setOrientation(LinearLayout.VERTICAL);

            // The bubble row is added before the header inside the vertical container, so the
            // header sits below the bubble and points down at the touch point.
            LinearLayout root = new LinearLayout(mContext);
            root.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            root.setOrientation(LinearLayout.HORIZONTAL);
            root.setBackgroundDrawable(popupBackground);
            contentLayout.addView(root);
            if (headerView != null) {
                LinearLayout.LayoutParams layoutParams;
                if (headerView.getLayoutParams() == null) {
                    layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    layoutParams = (LinearLayout.LayoutParams) headerView.getLayoutParams();
                }
                layoutParams.gravity = Gravity.CENTER;
                headerView.setLayoutParams(layoutParams);
                // A view can have only one parent, and addView throws if it already has one, so
                // the header is detached first.
                ViewParent parent = headerView.getParent();
                if (parent instanceof ViewGroup) {
                    ViewGroup vp = (ViewGroup) parent;
                    vp.removeView(headerView);
                }
                contentLayout.addView(headerView);
            }
            for (int i = 0; i < items.size(); i++) {
                TextView textView = new TextView(mContext);
                textView.setTextColor(textColors);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                textView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                textView.setClickable(true);
                final int position = i;
                textView.setOnClickListener(new UnlockDialogCancelListener(this, position));
                textView.setText(items.get(i).content);

                // 设置条目背景（第一个/最后一个/单个特殊处理）
                if (items.size() > 1 && i == 0) {
                    textView.setBackgroundDrawable(firstItemBackground);
                } else if (items.size() > 1 && i == items.size() - 1) {
                    textView.setBackgroundDrawable(lastItemBackground);
                } else if (items.size() == 1) {
                    textView.setBackgroundDrawable(singleItemBackground);
                } else {
                    // Each middle item gets its own instance because a drawable holds the pressed
                    // state of one view; the shared first, last and single backgrounds each serve
                    // only one view per popup.
                    textView.setBackgroundDrawable(createItemBackground());
                }

                root.addView(textView);
                // A divider follows every item except the last, so three items produce two
                // dividers.
                if (items.size() > 1 && position != items.size() - 1) {
                    View divider = new View(mContext);
                    LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(mDividerWidth, mDividerHeight);
                    dividerParams.gravity = Gravity.CENTER;
                    divider.setLayoutParams(dividerParams);
                    divider.setBackgroundColor(dividerColor);
                    root.addView(divider);
                }
            }
            if (popupWidth == 0) {
                popupWidth = measureWidth(root);
            }
            if (headerView != null && anchorWidth == 0) {
                // Layout params are never null here because they were set on the header just
                // above; an explicit positive width wins over measuring.
                if (headerView.getLayoutParams().width > 0) {
                    anchorWidth = headerView.getLayoutParams().width;
                } else {
                    anchorWidth = measureWidth(headerView);
                }
            }
            if (headerView != null && anchorHeight == 0) {
                if (headerView.getLayoutParams().height > 0) {
                    anchorHeight = headerView.getLayoutParams().height;
                } else {
                    anchorHeight = measureHeight(headerView);
                }
            }
            if (popupHeight == 0) {
                // header （如果有的话） + 弹窗
                popupHeight = measureHeight(root) + anchorHeight;
            }
            // The window is created focusable, so it takes key and touch focus while shown.
            popupWindow = new PopupWindow(contentLayout, popupWidth, popupHeight, true);
            popupWindow.setTouchable(true);
            // A non-null background is what lets a PopupWindow close on outside touches and the
            // back key on older platform versions.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }

        int[] position = new int[2];
        anchorView.getLocationOnScreen(position); // anchorView 在屏幕上的位置

        // The header's shift is limited so it stays clear of the rounded corners: with popupWidth
        // 200, header width 32 and cornerRadius 16, the range is -68 to 68 pixels.
        if (headerView != null) {
            // headerView 的 translationX 取值范围
            float minTranslationX = anchorWidth / 2f + cornerRadius - popupWidth / 2f;
            float maxTranslationX = popupWidth / 2f - anchorWidth / 2f - cornerRadius;
            // 屏幕宽度
            float screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;

            // Near the left edge the header moves left by the overshoot: touching at screen x 50
            // with popupWidth 200 gives 50 - 100 = -50, within the -68 limit, so translationX is
            // -50.
            if (position[0] + x < popupWidth / 2f) {
                float translationX = Math.max(position[0] + x - popupWidth / 2f, minTranslationX);
                headerView.setTranslationX(translationX);
            } else if (position[0] + x + popupWidth / 2f > screenWidth) {
                float translationX = Math.min(position[0] + x + popupWidth / 2f - screenWidth, maxTranslationX);
                headerView.setTranslationX(translationX);
            } else {
                headerView.setTranslationX(0);
            }
        }

        if (!popupWindow.isShowing()) {
            // Centres the popup horizontally on the touch point; adding 0.5 before the int cast
            // rounds positive values to the nearest pixel.
            int xOffset = (int) (position[0] + x - popupWidth / 2f + 0.5f);
            // Subtracting the full popup height places the popup's bottom edge at the touch point,
            // so the menu appears above the finger.
            int yOffset = (int) (position[1] + y - popupHeight + 0.5f);
            popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, xOffset, yOffset);
        }
    }

    private Resources getResources() {
        // Falls back to system resources when no context is set; here the constructor sets the
        // context from the anchor before any dp conversion.
        if (mContext == null) {
            return Resources.getSystem();
        }
        return mContext.getResources();
    }

    private int dpToPx(float dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // For example, 12 dp on a screen with density 2.0 gives 24 pixels; the cast truncates any
        // fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    /**
     * 创建条目按下背景
     */
    private StateListDrawable createItemBackground() {
        StateListDrawable drawable = new StateListDrawable();

        GradientDrawable pressedDrawable = new GradientDrawable();
        pressedDrawable.setColor(itemPressedColor);

        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setColor(Color.TRANSPARENT);  // 普通状态透明背景

        drawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        drawable.addState(new int[]{}, normalDrawable);

        return drawable;
    }

    /**
     * 关闭
     */
    final void dismissPopup() {
        // Like showPopup, this does nothing once the Activity is finishing, and it is a no-op when
        // the window was never built or is already hidden.
        if (mContext instanceof Activity) {
            if (((Activity) mContext).isFinishing()) {
                return;
            }
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 初始化条目背景（第一个/最后一个/单个）及弹窗背景
     */
    private void initBackgrounds() {
        // ================== 条目背景 ==================
        // 第一条目：左侧圆角，右侧直角
        GradientDrawable createGradientDrawable = new GradientDrawable();
        createGradientDrawable.setColor(itemPressedColor);
        // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so this
        // rounds only the two left corners.
        createGradientDrawable.setCornerRadii(
                new float[]{cornerRadius, cornerRadius, 0, 0, 0, 0, cornerRadius, cornerRadius});

        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setColor(Color.TRANSPARENT);
        normalDrawable.setCornerRadii(
                new float[]{cornerRadius, cornerRadius, 0, 0, 0, 0, cornerRadius, cornerRadius});

        firstItemBackground = new StateListDrawable();
        firstItemBackground.addState(new int[]{android.R.attr.state_pressed}, createGradientDrawable);
        firstItemBackground.addState(new int[]{}, normalDrawable);

        // 最后条目：右侧圆角，左侧直角
        createGradientDrawable = new GradientDrawable();
        createGradientDrawable.setColor(itemPressedColor);
        // Only the top-right and bottom-right pairs are set, rounding the right side of the last
        // item.
        createGradientDrawable.setCornerRadii(
                new float[]{0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0});

        normalDrawable = new GradientDrawable();
        normalDrawable.setColor(Color.TRANSPARENT);
        normalDrawable.setCornerRadii(
                new float[]{0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0});

        lastItemBackground = new StateListDrawable();
        lastItemBackground.addState(new int[]{android.R.attr.state_pressed}, createGradientDrawable);
        lastItemBackground.addState(new int[]{}, normalDrawable);

        // 单条目：四角圆角
        createGradientDrawable = new GradientDrawable();
        createGradientDrawable.setColor(itemPressedColor);
        createGradientDrawable.setCornerRadius(cornerRadius);

        normalDrawable = new GradientDrawable();
        normalDrawable.setColor(Color.TRANSPARENT);
        normalDrawable.setCornerRadius(cornerRadius);

        singleItemBackground = new StateListDrawable();
        singleItemBackground.addState(new int[]{android.R.attr.state_pressed}, createGradientDrawable);
        singleItemBackground.addState(new int[]{}, normalDrawable);

        // ================== 弹窗背景 ==================
        popupBackground = new GradientDrawable();
        popupBackground.setColor(backgroundColor);
        popupBackground.setCornerRadius(cornerRadius);
    }

    private View createHeaderView(Context context) {
        // Passes a height of 16 dp, an overhang of 8 dp and the popup background color, so the
        // header is drawn in the same color as the bubble.
        return createCircleView(context, dpToPx(16), dpToPx(8), POPUP_BACKGROUND_COLOR);
    }

    // ===================== 长按回调 =====================
    @Override
    public boolean onLongClick(View v) {
        // Entries are reloaded on every long press so the callback can offer a different list each
        // time.
        items.clear();
        items.addAll(callback.getItems());
        if (!items.isEmpty()) {
            // Uses the point recorded by the latest onTouch, which precedes the long click for the
            // same gesture.
            showPopup(touchX, touchY);
            return true;
        }
        // Returning false with no entries leaves the long press unconsumed, so other handling can
        // still react.
        return false;
    }

    // ===================== 触摸事件监听 =====================
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        // Returning false keeps normal touch handling, which the platform needs in order to detect
        // the long press at all.
        return false; // 不消费事件，让长按正常触发
    }

    private View createCircleView(Context context, final float height, final float overhang, final int color) {
        final ImageView imageView = new ImageView(context);
        Drawable drawable = new ConfigKey(this, color, height, overhang);
        imageView.setImageDrawable(drawable);
        return imageView;
    }

    public interface MenuCallback<T extends MenuItem> {
        /**
         * 当点击菜单条目时回调
         *
         * @param item 被点击的菜单项
         */
        void onItemClick(T item);

        List<T> getItems();
    }

    public static class MenuItem {
        String content; // 选项内容

        public MenuItem(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }
    }
}
