/*
 * Stand-in for recyclerview-flexibledivider's horizontal divider decoration (named l, its builder
 * l.a_2, as the callers write them): draws a line of the given colour and height under each row of
 * a vertical RecyclerView, inset by the left and right margins. The last row gets one only when
 * the builder asks for it (gZ).
 */
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class l extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int size;
    private final int marginLeft;
    private final int marginRight;
    private final boolean showLastDivider;

    l(a_2 builder) {
        paint.setColor(builder.color);
        size = builder.size;
        marginLeft = builder.marginLeft;
        marginRight = builder.marginRight;
        showLastDivider = builder.showLastDivider;
    }

    private boolean hasDivider(RecyclerView parent, View child) {
        int position = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (position == RecyclerView.NO_POSITION || adapter == null) {
            return false;
        }
        return showLastDivider || position < adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hasDivider(parent, view) ? size : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + marginLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - marginRight;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(parent, child)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + size, paint);
        }
    }

    public static class a_2 {
        private final Context context;
        private int color = Color.LTGRAY;
        private int size = 1;
        private int marginLeft;
        private int marginRight;
        private boolean showLastDivider;

        public a_2(Context context) {
            this.context = context;
        }

        /** Colour of the line, from a colour resource. */
        public a_2 _k(int colorRes) {
            color = ContextCompat.getColor(context, colorRes);
            return this;
        }

        /** Height of the line, from a dimension resource. */
        public a_2 cl(int sizeRes) {
            size = context.getResources().getDimensionPixelSize(sizeRes);
            return this;
        }

        /** Draws a line under the last row too. */
        public a_2 gZ() {
            showLastDivider = true;
            return this;
        }

        /** Left and right insets of the line, from dimension resources. */
        public a_2 Nb(int leftMarginRes, int rightMarginRes) {
            marginLeft = context.getResources().getDimensionPixelSize(leftMarginRes);
            marginRight = context.getResources().getDimensionPixelSize(rightMarginRes);
            return this;
        }

        public l build() {
            return new l(this);
        }
    }
}
