/*
 * Stand-in for SmartRefreshLayout 1.x's SmartRefreshLayout: a ViewGroup that hosts one content view
 * and a refresh header above it. A header comes from the layout's own children or else from the
 * default creator. Pulling the content down (when it is scrolled to its top) past the header's
 * height, or autoRefresh, starts a refresh: the header stays shown and the OnRefreshListener is
 * called; finishRefresh hides the header again.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.a.b_2;
import com.scwang.smartrefresh.layout.a.g_2;
import com.scwang.smartrefresh.layout.a.i_2;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static b_2 defaultHeaderCreator;

    private final i_2 kernel = new i_2() {
    };
    private final int touchSlop;
    private g_2 header;
    private View content;
    private OnRefreshListener refreshListener;
    private RefreshState state = RefreshState.None;
    private boolean enableRefresh = true;
    private int headerHeight;
    private int offset;
    private float lastY;
    private float downX;
    private boolean dragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreator(b_2 creator) {
        defaultHeaderCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findParts();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        findParts();
    }

    private void findParts() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof g_2) {
                header = (g_2) child;
            } else if (content == null) {
                content = child;
            }
        }
        if (header == null && defaultHeaderCreator != null) {
            header = defaultHeaderCreator.b(getContext(), this);
            addView(header.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private int maxDragHeight() {
        // Twice the header height in this stub; SmartRefreshLayout's default maximum drag is 2.5
        // times the header height.
        return headerHeight * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (header != null && child == header.getView()) {
                measureChild(child, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                if (child.getMeasuredHeight() != headerHeight) {
                    headerHeight = child.getMeasuredHeight();
                    header.a(kernel, headerHeight, maxDragHeight());
                }
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                width = Math.max(width, child.getMeasuredWidth());
                height = Math.max(height, child.getMeasuredHeight());
            }
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop() + offset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childTop = header != null && child == header.getView() ? top - child.getMeasuredHeight() : top;
            child.layout(left, childTop, left + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
        }
    }

    private boolean canPull() {
        return enableRefresh && state == RefreshState.None && (content == null || !content.canScrollVertically(-1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        handleDrag(event);
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        handleDrag(event);
        return dragging || (event.getActionMasked() == MotionEvent.ACTION_DOWN && canPull());
    }

    private void handleDrag(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                downX = event.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    if (event.getY() - lastY > touchSlop && canPull()) {
                        dragging = true;
                        lastY = event.getY();
                        setState(RefreshState.PullDownToRefresh);
                    }
                    break;
                }
                moveTo(offset + Math.round((event.getY() - lastY) / 2f));
                lastY = event.getY();
                if (header != null && header.rf()) {
                    int dx = Math.round(event.getX() - downX);
                    header.a(getWidth() == 0 ? 0f : (float) dx / getWidth(), dx, getWidth());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                break;
            default:
                break;
        }
    }

    private void moveTo(int newOffset) {
        offset = Math.max(0, Math.min(newOffset, maxDragHeight()));
        if (dragging) {
            setState(offset >= headerHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        }
        if (header != null) {
            header.a(dragging, headerHeight == 0 ? 0f : (float) offset / headerHeight, offset, headerHeight, maxDragHeight());
        }
        requestLayout();
    }

    private void release() {
        if (state == RefreshState.ReleaseToRefresh) {
            setState(RefreshState.RefreshReleased);
            if (header != null) {
                header.b(this, headerHeight, maxDragHeight());
            }
            startRefresh();
        } else {
            setState(RefreshState.PullDownCanceled);
            // This stub snaps the content back to the top at once, whereas SmartRefreshLayout
            // animates it back.
            moveTo(0);
            setState(RefreshState.None);
        }
    }

    private void startRefresh() {
        moveTo(headerHeight);
        setState(RefreshState.Refreshing);
        if (header != null) {
            header.a(this, headerHeight, maxDragHeight());
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void setState(RefreshState newState) {
        RefreshState oldState = state;
        if (oldState == newState) {
            return;
        }
        state = newState;
        if (header != null) {
            header.a(this, oldState, newState);
        }
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        // SmartRefreshLayout also returns false while refreshing is disabled and animates the
        // header open; this stub starts a refresh even after setEnableRefresh(false) and shows the
        // header at full height at once.
        if (state != RefreshState.None) {
            return false;
        }
        startRefresh();
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (state != RefreshState.Refreshing) {
            return this;
        }
        setState(RefreshState.RefreshFinish);
        int delay = header != null ? header.a(this, true) : 0;
        // Once the header's delay has passed, this stub hides the header at once, whereas
        // SmartRefreshLayout animates it closed.
        postDelayed(() -> {
            moveTo(0);
            setState(RefreshState.None);
        }, delay);
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        return this;
    }
}
