/*
 * Stand-in for NewbieGuide's Controller: shows a guide's pages one after another over the
 * activity's window, as a dimmed backdrop with each highlighted view cut out and its hint layout
 * beside it, and removes the guide after the last page or on remove().
 */
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.RelativeGuide;

import java.util.ArrayList;
import java.util.List;

public class Controller {

    private static final String PREFERENCES = "NewbieGuide";

    private final Activity activity;
    private final String label;
    private final int showCounts;
    private final List<GuidePage> pages;
    private final OnGuideChangedListener listener;
    private GuideLayout layout;
    private int index;

    public Controller(Activity activity, String label, int showCounts, List<GuidePage> pages,
                      OnGuideChangedListener listener) {
        this.activity = activity;
        this.label = String.valueOf(label);
        this.showCounts = showCounts;
        this.pages = pages;
        this.listener = listener;
    }

    /** Shows the first page, unless the label has been shown showCounts times already. */
    public void show() {
        if (pages.isEmpty() || layout != null) {
            return;
        }
        SharedPreferences preferences = activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        int shown = preferences.getInt(label, 0);
        if (shown >= showCounts) {
            return;
        }
        preferences.edit().putInt(label, shown + 1).apply();
        index = 0;
        showPage();
        if (listener != null) {
            listener.onShowed(this);
        }
    }

    private void showPage() {
        GuidePage page = pages.get(index);
        layout = new GuideLayout(activity, page);
        layout.setOnClickListener(v -> {
            if (page.everywhereCancelable) {
                next();
            }
        });
        ((ViewGroup) activity.getWindow().getDecorView()).addView(layout,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (page.enterAnimation != null) {
            layout.startAnimation(page.enterAnimation);
        }
    }

    private void next() {
        if (index + 1 < pages.size()) {
            dismissLayout();
            index++;
            showPage();
        } else {
            remove();
        }
    }

    private void dismissLayout() {
        final GuideLayout old = layout;
        layout = null;
        Animation exit = pages.get(index).exitAnimation;
        if (exit == null) {
            ((ViewGroup) old.getParent()).removeView(old);
            return;
        }
        exit.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                old.post(() -> ((ViewGroup) old.getParent()).removeView(old));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        old.startAnimation(exit);
    }

    /** Takes the guide off the screen; nothing happens when it is not shown. */
    public void remove() {
        if (layout == null) {
            return;
        }
        dismissLayout();
        if (listener != null) {
            listener.onRemoved(this);
        }
    }

    private static final class GuideLayout extends FrameLayout {

        private static final int BACKDROP = 0xB2000000;

        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final List<HighLight> highLights;
        private final List<View> guideViews = new ArrayList<>();
        private final List<RectF> rects = new ArrayList<>();

        GuideLayout(Context context, GuidePage page) {
            super(context);
            setWillNotDraw(false);
            setClickable(true);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            highLights = page.highLights;
            for (HighLight highLight : highLights) {
                rects.add(new RectF());
                View guide = null;
                if (highLight.relativeGuide != null) {
                    guide = LayoutInflater.from(context).inflate(highLight.relativeGuide.layoutRes, this, false);
                    addView(guide);
                }
                guideViews.add(guide);
            }
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            int[] own = new int[2];
            int[] target = new int[2];
            getLocationInWindow(own);
            for (int i = 0; i < highLights.size(); i++) {
                HighLight highLight = highLights.get(i);
                highLight.view.getLocationInWindow(target);
                RectF rect = rects.get(i);
                rect.set(target[0] - own[0], target[1] - own[1],
                        target[0] - own[0] + highLight.view.getWidth(), target[1] - own[1] + highLight.view.getHeight());
                rect.inset(-highLight.padding, -highLight.padding);
                View guide = guideViews.get(i);
                if (guide != null) {
                    place(guide, highLight.relativeGuide, rect);
                }
            }
        }

        private static void place(View guide, RelativeGuide relativeGuide, RectF rect) {
            int padding = relativeGuide.padding;
            switch (relativeGuide.gravity) {
                case Gravity.TOP:
                    guide.setX(rect.left);
                    guide.setY(rect.top - padding - guide.getHeight());
                    break;
                case Gravity.LEFT:
                    guide.setX(rect.left - padding - guide.getWidth());
                    guide.setY(rect.top);
                    break;
                case Gravity.RIGHT:
                    guide.setX(rect.right + padding);
                    guide.setY(rect.top);
                    break;
                default:
                    guide.setX(rect.left);
                    guide.setY(rect.bottom + padding);
                    break;
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawColor(BACKDROP);
            for (int i = 0; i < highLights.size(); i++) {
                float round = highLights.get(i).round;
                canvas.drawRoundRect(rects.get(i), round, round, clearPaint);
            }
            canvas.restoreToCount(saved);
        }
    }
}
