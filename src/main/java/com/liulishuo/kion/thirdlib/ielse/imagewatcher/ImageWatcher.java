/*
 * The helper attaches this view and calls show, which copies the list, clears the close guards and
 * installs a fresh pager adapter whose pages each start their own load. Both show and close run
 * animateBackground, a 250 ms run from 0 to 1 whose listeners get the two colors and the state
 * tag. close also adds the hide listener and blocks repeats through closeRequested. displayingView
 * follows the pager's primary page, which is the view reset acts on. Fields are package-visible,
 * so other classes in this package can reach them.
 */
package com.liulishuo.kion.thirdlib.ielse.imagewatcher;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen viewer of a list of images: pages through them, fades its black background in when
 * it opens and out when it closes (state 3 and 4 to its listeners), and closes on a tap.
 */
public class ImageWatcher extends FrameLayout {

    /** Loads an image for the viewer. */
    public interface ImageLoader {
        /**
         * Called as each page is created, with a callback bound to that page's ImageView and
         * position.
         */
        void load(Context context, Uri uri, ImageLoadCallback callback);
    }

    public interface ImageLoadCallback {
        void onResourceReady(Drawable drawable);

        void onLoadFailed(Drawable drawable);

        void onLoadStarted(Drawable drawable);
    }

    public interface ImageWatcherListener {
        void onAnimationProgress(ImageWatcher imageWatcher, ImageView view, int position, Uri uri, float progress, int tag);

        void onStateChanged(ImageWatcher imageWatcher, int position, Uri uri, int tag);
    }

    /** The page of one image; keeps whether its load failed or is still running. */
    static class ImageItemHolder {
        final ImageWatcher imageWatcher;
        /**
         * For each page position it holds a two-element array {failed, loading}; updateState
         * replaces the array rather than changing the old one.
         */
        final SparseArray<boolean[]> states = new SparseArray<>();

        ImageItemHolder(ImageWatcher imageWatcher) {
            this.imageWatcher = imageWatcher;
        }

        void updateState(int position, boolean failed, boolean loading) {
            states.put(position, new boolean[]{failed, loading});
        }
    }

    /** Holds the views whose visibility is restored after an animation. */
    static class ColorEvaluatorHolder {
    }

    static final int STATE_SHOW = 3;
    static final int STATE_CLOSE = 4;

    final List<ImageWatcherListener> imageWatcherListeners = new ArrayList<>();
    final Interpolator interpolator = new DecelerateInterpolator();
    final ColorEvaluator colorEvaluator = new ColorEvaluator(this);
    int mWidth;
    int mHeight;
    int state;
    boolean animating;
    /**
     * Set by close and cleared by show; while it is set, close and handleBackPressed do nothing.
     */
    boolean closeRequested;
    boolean detached;
    /**
     * Set by the adapter's setPrimaryItem; it is null before any page has become primary.
     */
    ImageView displayingView;

    private final ViewPager pager;
    private final ImageItemHolder itemHolder = new ImageItemHolder(this);
    /**
     * Holds a copy of the list given to show, so later changes to the caller's list do not reach
     * the pages.
     */
    private final List<Uri> urls = new ArrayList<>();
    private ImageLoader loader;

    public ImageWatcher(Context context) {
        super(context);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.TRANSPARENT);
    }

    void setLoader(ImageLoader loader) {
        this.loader = loader;
    }

    void addListener(ImageWatcherListener listener) {
        imageWatcherListeners.add(listener);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
    }

    /**
     * Shows the images from the given position and fades the background in.
     */
    void show(List<Uri> images, int position) {
        urls.clear();
        if (images != null) {
            urls.addAll(images);
        }
        // Both flags must be cleared on reopening, or close and the back press would stay ignored
        // after an earlier close.
        closeRequested = false;
        detached = false;
        setVisibility(VISIBLE);
        // A new adapter makes the pager drop the pages of the previous list.
        pager.setAdapter(new ImagePagerAdapter());
        // Clamps into the list: 7 with three images gives 2, -1 gives 0, and an empty list gives
        // max(0, -1) = 0. The false argument jumps to the page without a scroll animation.
        pager.setCurrentItem(Math.max(0, Math.min(position, urls.size() - 1)), false);
        animateBackground(Color.TRANSPARENT, Color.BLACK, STATE_SHOW);
    }

    /**
     * Fades the background out; at the end the viewer leaves its parent.
     */
    void close() {
        // A second close during the fade returns here, so one opening gets one hide listener.
        if (closeRequested) {
            return;
        }
        closeRequested = true;
        ValueAnimator animator = animateBackground(Color.BLACK, Color.TRANSPARENT, STATE_CLOSE);
        animator.addListener(new HideAnimatorListener(this));
    }

    /**
     * True when the viewer was open and is closing now.
     */
    boolean handleBackPressed() {
        // Returns false without closing when the viewer is detached, already closing or hidden,
        // which leaves the back press to the caller.
        if (detached || closeRequested || getVisibility() != VISIBLE) {
            return false;
        }
        close();
        return true;
    }

    private ValueAnimator animateBackground(int startColor, int endColor, int tag) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(250);
        animator.addUpdateListener(new BackgroundColorUpdateListener(this, startColor, endColor, tag));
        animator.addListener(new DisplayAnimatorListener(this, tag));
        animator.start();
        return animator;
    }

    /**
     * Moves the view to the transform with an animation.
     */
    void animateViewTransformer(ImageView view, ViewTransformer transformer) {
        // apply also sets the stored alpha, so alpha is forced back to 0 afterwards for the fade.
        // With nothing stored under the tag, only the fade runs.
        ViewTransformer.apply(view, transformer.mTag);
        view.setAlpha(0f);
        view.animate().alpha(transformer.alpha).setListener(new ShowAnimatorListener(this)).start();
    }

    /**
     * Puts the displayed image back to its default transform.
     */
    void reset(Object unused) {
        // Does nothing before a page is primary, or when no default transform was stored for that
        // view.
        if (displayingView != null) {
            ViewTransformer.apply(displayingView, ViewTransformer.STATE_DEFAULT);
        }
    }

    int getCurrentPosition() {
        return pager.getCurrentItem();
    }

    Uri getDisplayingUri() {
        int position = getCurrentPosition();
        // With no urls the current item 0 fails 0 < 0, so null is returned instead of an index
        // error.
        return position >= 0 && position < urls.size() ? urls.get(position) : null;
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as its key, so identity decides the
            // match.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(v -> close());
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            itemHolder.updateState(position, false, true);
            if (loader != null) {
                loader.load(getContext(), urls.get(position),
                        new ImageFadeLoadCallback(itemHolder, imageView, position, false));
            }
            return imageView;
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The pager calls this again whenever the page in view changes, which keeps reset on
            // the right page.
            displayingView = (ImageView) object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
