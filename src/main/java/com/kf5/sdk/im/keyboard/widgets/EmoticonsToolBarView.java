/*
 * Lays out a horizontal scroll view that fills the bar and holds a row of image buttons, one added
 * per page set by addToolItemView. Button clicks go through an EmoticonPageClickListener built
 * with this view and the set. setToolBtnSelect posts a ScrollToChildRunnable instead of scrolling
 * at once, so the scroll runs later on the UI thread.
 */
package com.kf5.sdk.im.keyboard.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.kf5.sdk.im.keyboard.data.PageSetEntity;

/**
 * A scrolling row with one button per emoticon page set.
 */
public class EmoticonsToolBarView extends LinearLayout {

    public interface OnToolBarItemClickListener {
        void onPageSetClick(PageSetEntity pageSetEntity);
    }

    final HorizontalScrollView horizontalScrollView;
    final LinearLayout itemContainer;
    OnToolBarItemClickListener pageSetListener;

    public EmoticonsToolBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        horizontalScrollView = new HorizontalScrollView(context);
        itemContainer = new LinearLayout(context);
        horizontalScrollView.addView(itemContainer);
        // Width 0 with weight 1 makes the scroll view take all the space left in this row.
        addView(horizontalScrollView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public void setOnToolBarItemClickListener(OnToolBarItemClickListener listener) {
        pageSetListener = listener;
    }

    public void addToolItemView(PageSetEntity pageSetEntity) {
        ImageView item = new ImageView(getContext());
        item.setImageResource(pageSetEntity.getIconResId());
        // Each button keeps its own listener, bound to the page set it shows.
        item.setOnClickListener(new EmoticonPageClickListener(this, pageSetEntity));
        itemContainer.addView(item);
    }

    /** Scrolls the button at position into view. */
    public void setToolBtnSelect(int position) {
        post(new ScrollToChildRunnable(this, position));
    }
}
