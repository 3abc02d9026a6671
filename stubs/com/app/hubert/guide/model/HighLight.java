/*
 * Stand-in for NewbieGuide's HighLight: a view left uncovered by the guide's dimmed backdrop, cut
 * out in the given shape with round-pixel corners, padding pixels larger than the view, and an
 * optional hint layout beside it.
 */
package com.app.hubert.guide.model;

import android.view.View;

public class HighLight {

    public enum Shape {
        /**
         * Only ROUND_RECTANGLE exists here; NewbieGuide's Shape also has CIRCLE, RECTANGLE and
         * OVAL.
         */
        ROUND_RECTANGLE
    }

    public final View view;
    public final Shape shape;
    public final int round;
    public final int padding;
    public final RelativeGuide relativeGuide;

    HighLight(View view, Shape shape, int round, int padding, RelativeGuide relativeGuide) {
        this.view = view;
        this.shape = shape;
        this.round = round;
        this.padding = padding;
        this.relativeGuide = relativeGuide;
    }
}
