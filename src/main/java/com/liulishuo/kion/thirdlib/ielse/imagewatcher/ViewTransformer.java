/*
 * Callers capture a view's geometry once with of, adjust the record with the chained setters, and
 * restore it later with apply. ImageWatcher applies STATE_DEFAULT and a transformer's own tag. All
 * records sit in one static store, keyed weakly by view and then by tag.
 */
package com.liulishuo.kion.thirdlib.ielse.imagewatcher;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.WeakHashMap;

/**
 * A size, offset and alpha for a view, kept per view under a state tag so it can be applied later.
 */
class ViewTransformer {
    static final int STATE_DEFAULT = 1;

    /**
     * Weak keys let a view's records go once the view is otherwise unreachable.
     */
    private static final WeakHashMap<View, SparseArray<ViewTransformer>> STORE = new WeakHashMap<>();

    final int mTag;
    int width;
    int height;
    float translationX;
    float translationY;
    float alpha = 1f;

    private ViewTransformer(int tag) {
        this.mTag = tag;
    }

    /**
     * The transform stored for the view under the tag, created from the view's current values.
     */
    static ViewTransformer of(View view, int tag) {
        SparseArray<ViewTransformer> states = STORE.get(view);
        if (states == null) {
            states = new SparseArray<>();
            STORE.put(view, states);
        }
        // Only the first call for a view and tag reads the view; later calls return that record
        // even if the view has changed since. Before the first layout getWidth and getHeight give
        // 0, so a record taken then holds a zero size.
        ViewTransformer transformer = states.get(tag);
        if (transformer == null) {
            transformer = new ViewTransformer(tag);
            transformer.width = view.getWidth();
            transformer.height = view.getHeight();
            transformer.translationX = view.getTranslationX();
            transformer.translationY = view.getTranslationY();
            transformer.alpha = view.getAlpha();
            states.put(tag, transformer);
        }
        return transformer;
    }

    /**
     * Sets the view to the transform stored under the tag; nothing happens when there is none.
     */
    static void apply(View view, int tag) {
        SparseArray<ViewTransformer> states = STORE.get(view);
        ViewTransformer transformer = states == null ? null : states.get(tag);
        if (transformer == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Without layout params only translation and alpha are set; setting the params requests a
        // new layout.
        if (lp != null) {
            lp.width = transformer.width;
            lp.height = transformer.height;
            view.setLayoutParams(lp);
        }
        view.setTranslationX(transformer.translationX);
        view.setTranslationY(transformer.translationY);
        view.setAlpha(transformer.alpha);
    }

    /**
     * The setters change the stored record, so of(v, 2).width(100) followed by apply(v, 2) gives v
     * a width of 100.
     */
    ViewTransformer width(int width) {
        this.width = width;
        return this;
    }

    ViewTransformer height(int height) {
        this.height = height;
        return this;
    }

    ViewTransformer translationX(float translationX) {
        this.translationX = translationX;
        return this;
    }

    ViewTransformer translationY(float translationY) {
        this.translationY = translationY;
        return this;
    }

    ViewTransformer alpha(float alpha) {
        this.alpha = alpha;
        return this;
    }
}
