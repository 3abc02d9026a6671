/*
 * Code-entry field that paints its own row of underlined boxes, with one bold character centred
 * over each box and a blinking green cursor in the first empty box. A LengthFilter caps the text
 * at boxCount characters, and the selection is kept at the end, so edits only append or delete
 * from the right. While the view is attached, a java.util.Timer toggles cursorHidden every 500 ms.
 * A long press opens a paste popup that closes itself after two seconds.
 */
package com.liulishuo.kion.customview;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.liulishuo.kion.R;
import com.liulishuo.kion.ViewIds;
import com.liulishuo.kion.base.view.ScreenUtilsKt;
import com.liulishuo.kion.util.DensityUtils;

import java.util.Timer;
import java.util.TimerTask;

public class GridEditText extends AppCompatEditText implements TextWatcher {

    /**
     * Flipped by CursorBlinkTask on the timer thread and read by onDraw; when true, the cursor is
     * not drawn.
     */
    boolean cursorHidden;
    @ColorInt
    private int backgroundColor;

    /**
     * Set by PasteMenuLongClickListener when the popup opens and cleared by dismiss; it is null
     * when no popup is tracked.
     */
    PopupWindow pastePopup;
    float touchX;

    private int maxLength;
    private int boxCount;
    private float boxSpacing;
    private float boxLineWidth;
    private float lineOffset;
    /**
     * Filled on each draw by getTextWidths; its length equals boxCount, and the LengthFilter keeps
     * the text within that length.
     */
    private float[] charWidths;
    private int textLength;


    Runnable dismissRunnable;
    private View.OnLongClickListener pasteLongClickListener;

    /**
     * Removing the pending callback first means an earlier two-second timeout cannot close a popup
     * opened after it.
     */
    final void dismiss() {
        removeCallbacks(dismissRunnable);
        if (pastePopup != null) {
            pastePopup.dismiss();
            pastePopup = null;
        }
    }

    private Paint gridPaint;
    private Paint textPaint;
    private Paint cursorPaint;
    private final Rect textBounds;
    private Timer blinkTimer;
    private TimerTask blinkTask;

    public GridEditText(Context context) {
        this(context, null);
    }

    public GridEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds a new timer and blink task. A cancelled Timer cannot schedule again, so this also
     * runs on every detach.
     */
    private void initBlinkTimer() {
        blinkTask = new CursorBlinkTask(this);
        blinkTimer = new Timer();
    }

    private void initPaints(final Context context, AttributeSet attrs) {
        // Styleable index 0 gives the box count, defaulting to 6; without attrs, the constructor's
        // value of 6 stays.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ViewIds.Styleable.GridEditText);
        if (attrs != null) {
            maxLength = typedArray.getInt(0, 6);
            boxCount = maxLength;
            charWidths = new float[maxLength];
        }
        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(ContextCompat.getColor(context, R.color.colorTextGrayAlpha));
        gridPaint.setStrokeCap(Paint.Cap.ROUND);
        gridPaint.setStrokeWidth(DensityUtils.dp2px(context, 4f));
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(DensityUtils.dp2px(context, 24f));
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        textPaint.setColor(ContextCompat.getColor(context, R.color.colorTextBlack));
        cursorPaint = new Paint();
        cursorPaint.setAntiAlias(true);
        cursorPaint.setColor(ContextCompat.getColor(context, R.color.colorGreen));
        cursorPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        cursorPaint.setStrokeWidth(DensityUtils.dp2px(context, 2f));
        // Caps input at boxCount characters so the text never outgrows the boxes or charWidths.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(boxCount)});
        setFocusable(true);
        setFocusableInTouchMode(true);
        setCursorVisible(false);
        // pasteLongClickListener is assigned in the constructor before initPaints runs, so it is
        // already set here.
        setOnLongClickListener(pasteLongClickListener);
    }

    /**
     * Returns the first clip item's text, which can be null for a non-text item, or an empty
     * string when there is no clipboard or no clip.
     */
    final CharSequence getTextFromClipboard() {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            ClipData clip = clipboard.getPrimaryClip();
            if (clip != null && clip.getItemCount() >= 1) {
                return clip.getItemAt(0).getText();
            }
        }
        return "";
    }

    private void updateCurrentPosition() {
        if (getText() != null) {
            textLength = getText().length();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateCurrentPosition();
        postInvalidate();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Runs before the change, so it still sees the old length; the later callbacks store the
        // new one.
        updateCurrentPosition();
        postInvalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        blinkTimer.scheduleAtFixedRate(blinkTask, 0L, 500L);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Closes the popup first so that neither the popup nor its pending timeout outlives the
        // window.
        dismiss();
        super.onDetachedFromWindow();
        blinkTimer.cancel();
        initBlinkTimer();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        updateCurrentPosition();
        canvas.drawColor(backgroundColor);
        int textLength2 = 0;
        if (getText() != null && getText().length() > 0) {
            textLength2 = getText().length();
        }
        textPaint.getTextWidths(getText(), 0, textLength2, charWidths);
        textPaint.getTextBounds(getText().toString(), 0, textLength2, textBounds);
        int measuredHeight = getMeasuredHeight();
        // Box pitch is line width plus gap. With the defaults of 20dp + 16dp = 36dp, box i starts
        // at 4dp + 36dp times i.
        float boxWidth = boxLineWidth + boxSpacing;
        for (int i = 0; i < boxCount; i++) {
            float startX = lineOffset + (((float) i) * boxWidth);
            canvas.drawLine(startX, ((float) measuredHeight) - lineOffset, startX + boxLineWidth, ((float) measuredHeight) - lineOffset, gridPaint);
        }
        for (int i2 = 0; i2 < textLength2; i2++) {
            float startX2 = lineOffset + (((float) i2) * boxWidth);
            // x centres the glyph by adding half the leftover box width; y places the text bounds'
            // centre on the view's vertical middle.
            canvas.drawText(getText(), i2, i2 + 1, startX2 + ((boxLineWidth - charWidths[i2]) / 2.0f), (((float) measuredHeight) / 2.0f) - textBounds.exactCenterY(), textPaint);
        }
        //绘制游标
        if (!cursorHidden && textLength < boxCount && hasFocus()) {
            // Reached only when the view is focused and an empty box remains; once all 6 boxes are
            // filled, no cursor is drawn.
            canvas.save();
            int height = (getMeasuredHeight() - getPaddingTop()) - getPaddingBottom();
            int textX = Math.round(boxWidth);
            // Centres the cursor over the next empty box. With 2 characters, a 36px pitch, a 4px
            // offset and a 20px line, it lands at 2·36 + 4 + 10 = 86px.
            int cursorTopX = Math.round(textLength * textX + lineOffset + boxLineWidth / 2f);
            // The line runs from a quarter to three quarters of the padded height, using integer
            // division.
            canvas.drawLine((float) cursorTopX, height / 4, (float) cursorTopX, height - (height / 4), cursorPaint);
            canvas.restore();
        }
    }

    @Override
    public void onSelectionChanged(int selectionStart, int selectionEnd) {
        CharSequence text = getText();
        if (text == null || (selectionStart == text.length() && selectionEnd == text.length())) {
            super.onSelectionChanged(selectionStart, selectionEnd);
        } else {
            setSelection(text.length(), text.length());
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateCurrentPosition();
        postInvalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        return super.onTouchEvent(event);
    }

    public GridEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.maxLength = 6;
        this.boxCount = maxLength;
        this.boxSpacing = ScreenUtilsKt.dpToPx(16);
        this.boxLineWidth = ScreenUtilsKt.dpToPx(20);
        this.lineOffset = ScreenUtilsKt.dpToPx(4);
        this.backgroundColor = ContextCompat.getColor(getContext(), R.color.transparent);
        this.charWidths = new float[maxLength];
        this.textBounds = new Rect();
        this.textLength = 0;
        dismissRunnable = new DismissPopupTask(this);
        pasteLongClickListener = new PasteMenuLongClickListener(this);
        this.initPaints(context, attrs);
        this.initBlinkTimer();
        this.addTextChangedListener(this);
    }

}
