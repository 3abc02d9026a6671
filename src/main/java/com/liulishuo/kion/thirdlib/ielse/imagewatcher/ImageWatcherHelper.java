/*
 * show attaches the single viewer the helper keeps, starts it and posts ShowRunnable. close only
 * detaches the viewer, so the next show reuses the same viewer with its loader and listeners.
 * handleBackPressed returns true only when it started a close.
 */
package com.liulishuo.kion.thirdlib.ielse.imagewatcher;

import android.net.Uri;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

/**
 * Opens an ImageWatcher over an activity's content: the viewer is added when it opens and taken
 * away when it has closed.
 */
public class ImageWatcherHelper {

    final FragmentActivity activity;
    /** A view of the opening image that the viewer shows over its source; removed on close. */
    ImageView imageView;
    private final ImageWatcher.ImageLoader loader;
    private ImageWatcher imageWatcher;

    private ImageWatcherHelper(FragmentActivity activity, ImageWatcher.ImageLoader loader) {
        this.activity = activity;
        this.loader = loader;
        // Every helper registers its own listener, so two with calls on one activity register two
        // listeners.
        activity.getSupportFragmentManager().addOnBackStackChangedListener(new BackStackListener(this));
    }

    public static ImageWatcherHelper with(FragmentActivity activity, ImageWatcher.ImageLoader loader) {
        return new ImageWatcherHelper(activity, loader);
    }

    public static ImageWatcherHelper create(FragmentActivity activity, ImageWatcher.ImageLoader loader) {
        return with(activity, loader);
    }

    boolean isAttached() {
        return imageWatcher != null && imageWatcher.getParent() != null;
    }

    /**
     * Puts the viewer over the activity's content, creating it the first time.
     */
    void bindAndImmersion(FragmentActivity activity, ImageWatcherHelper helper) {
        // Listeners are added only when the viewer is created, so repeated shows do not stack
        // duplicates.
        if (imageWatcher == null) {
            imageWatcher = new ImageWatcher(activity);
            imageWatcher.setLoader(helper.loader);
            imageWatcher.addListener(new PrimaryOpenListener(helper));
            imageWatcher.addListener(new CloseListener(helper));
        }
        // Re-adds the viewer after close removed it; because it is added last, it draws above the
        // content's other children.
        if (imageWatcher.getParent() == null) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(imageWatcher, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Takes the viewer off the activity's content.
     */
    void close(FragmentActivity activity) {
        if (imageWatcher != null && imageWatcher.getParent() != null) {
            ((ViewGroup) imageWatcher.getParent()).removeView(imageWatcher);
        }
    }

    public void show(List<Uri> urls, int position) {
        bindAndImmersion(activity, this);
        imageWatcher.show(urls, position);
        // ShowRunnable is queued on the main thread and runs after show has returned.
        imageWatcher.post(new ShowRunnable(this, activity, this));
    }

    /**
     * Opens the viewer on the tapped image: its position is its key in the map.
     */
    public void showImages(ImageView clicked, SparseArray<ImageView> imageViews, List<Uri> urls) {
        // Stays 0 when clicked is not in the map; if clicked is stored under several keys, the
        // largest key, iterated last, wins. With clicked stored under key 5, urls index 5 opens,
        // so urls must follow the same keys.
        int position = 0;
        for (int i = 0; i < imageViews.size(); i++) {
            if (imageViews.valueAt(i) == clicked) {
                position = imageViews.keyAt(i);
            }
        }
        show(urls, position);
    }

    /**
     * True when the back press closed the open viewer.
     */
    public boolean handleBackPressed() {
        // False when no viewer has been created yet or when it has no parent.
        return imageWatcher != null && isAttached() && imageWatcher.handleBackPressed();
    }
}
