/*
 * Stand-in for WheelPicker's OptionsPickerView (com.zyyoona7.picker): two linked wheel columns,
 * the framework's NumberPicker each. The second column lists the sub-options of the item chosen in
 * the first. The selected row can be backed by a coloured band. NumberPicker always shows three
 * rows, so the visible-item count is not applied.
 */
package com.zyyoona7.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.core.content.ContextCompat;

import com.zyyoona7.picker.a.b_2;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> extends LinearLayout {

    private final NumberPicker opt1;
    private final NumberPicker opt2;
    private final Paint rectPaint = new Paint();
    private List<T> options1 = Collections.emptyList();
    private List<List<T>> options2 = Collections.emptyList();
    private boolean resetSelectedPosition;
    private boolean drawSelectedRect;
    private float textSize;
    private float lineSpacing;
    private b_2<T> listener;

    public OptionsPickerView(Context context) {
        this(context, null);
    }

    public OptionsPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, context.getResources().getDisplayMetrics());
        opt1 = addPicker(context);
        opt2 = addPicker(context);
        opt1.setOnValueChangedListener((picker, oldVal, newVal) -> {
            showOptions2(newVal, resetSelectedPosition ? 0 : opt2.getValue());
            notifySelected();
        });
        opt2.setOnValueChangedListener((picker, oldVal, newVal) -> notifySelected());
    }

    private NumberPicker addPicker(Context context) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    /** Linked data: options2.get(i) holds the sub-options of options1.get(i). */
    public void e(List<T> options1, List<List<T>> options2) {
        this.options1 = options1 == null ? Collections.<T>emptyList() : options1;
        this.options2 = options2 == null ? Collections.<List<T>>emptyList() : options2;
        fill(opt1, this.options1, 0);
        showOptions2(opt1.getValue(), 0);
    }

    private void showOptions2(int index1, int index2) {
        List<T> items = index1 < options2.size() ? options2.get(index1) : null;
        fill(opt2, items == null ? Collections.<T>emptyList() : items, index2);
    }

    private static <T> void fill(NumberPicker picker, List<T> items, int selected) {
        String[] labels = new String[Math.max(items.size(), 1)];
        labels[0] = "";
        for (int i = 0; i < items.size(); i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(labels.length - 1);
        picker.setDisplayedValues(labels);
        picker.setValue(Math.min(Math.max(selected, 0), labels.length - 1));
    }

    private void notifySelected() {
        if (listener == null) {
            return;
        }
        int index1 = opt1.getValue();
        int index2 = opt2.getValue();
        T item1 = index1 < options1.size() ? options1.get(index1) : null;
        List<T> items2 = index1 < options2.size() ? options2.get(index1) : null;
        T item2 = items2 != null && index2 < items2.size() ? items2.get(index2) : null;
        listener.a(index1, item1, index2, item2, -1, null);
    }

    public void setVisibleItems(int count) {
    }

    /** Whether the second column goes back to its first row when the first column changes. */
    public void setResetSelectedPosition(boolean reset) {
        resetSelectedPosition = reset;
    }

    public void setDrawSelectedRect(boolean draw) {
        drawSelectedRect = draw;
        invalidate();
    }

    public void setSelectedRectColorRes(int colorRes) {
        rectPaint.setColor(ContextCompat.getColor(getContext(), colorRes));
        invalidate();
    }

    /** NumberPicker has one text colour for all rows, which the selected-item colour sets. */
    public void setNormalItemTextColorRes(int colorRes) {
    }

    public void setSelectedItemTextColorRes(int colorRes) {
        // NumberPicker gains setTextColor only in API 29, so on older systems this stub leaves the
        // text colour as it is. WheelPicker draws its own text and applies the colour on every
        // version.
        if (Build.VERSION.SDK_INT >= 29) {
            int color = ContextCompat.getColor(getContext(), colorRes);
            opt1.setTextColor(color);
            opt2.setTextColor(color);
        }
    }

    /** Text size, in sp when isSp, else in pixels. */
    public void e(float size, boolean isSp) {
        textSize = isSp ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()) : size;
        // Below API 29 the new size changes only the height of the selected band, not the text.
        // WheelPicker resizes its text on every version.
        if (Build.VERSION.SDK_INT >= 29) {
            opt1.setTextSize(textSize);
            opt2.setTextSize(textSize);
        }
        invalidate();
    }

    /** Space between rows, in dp when isDp, else in pixels; it sets the height of the selected band. */
    public void c(float spacing, boolean isDp) {
        lineSpacing = isDp ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacing, getResources().getDisplayMetrics()) : spacing;
        invalidate();
    }

    public void setOpt1SelectedPosition(int position) {
        fill(opt1, options1, position);
        showOptions2(opt1.getValue(), opt2.getValue());
    }

    public void setOpt2SelectedPosition(int position) {
        showOptions2(opt1.getValue(), position);
    }

    public void setOnOptionsSelectedListener(b_2<T> listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawSelectedRect) {
            float half = (textSize + lineSpacing) / 2f;
            canvas.drawRect(0, getHeight() / 2f - half, getWidth(), getHeight() / 2f + half, rectPaint);
        }
    }
}
