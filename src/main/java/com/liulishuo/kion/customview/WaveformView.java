/*
 * View that draws an animated voice waveform of four stacked curves across its width. The first
 * curve uses a 3px stroke and the rest use 1px strokes with fading alpha. Each curve tapers to
 * mid-height at both edges. Each onDraw advances the phase and calls invalidate, so the view
 * redraws continuously. setAmplitude divides a level by 36 with a floor of 0.05, and setIdle
 * flattens every curve.
 */
package com.liulishuo.kion.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.liulishuo.kion.R;

public class WaveformView extends View {

    private static final float MIN_AMPLITUDE = 0.05f;

    private Paint primaryPaint;
    private Paint secondaryPaint;
    private Path wavePath;
    private int waveColor;
    private float amplitude;
    private float frequency;
    private float phaseStep;
    private float phase;
    private int waveStep;
    private float primaryStrokeWidth;
    private float secondaryStrokeWidth;
    private int layerCount;
    private float lastX;
    private float lastY;

    public WaveformView(Context context) {
        this(context, null);
    }

    public WaveformView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveformView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.primaryStrokeWidth = 3.0f;
        this.secondaryStrokeWidth = 1.0f;
        this.amplitude = MIN_AMPLITUDE;
        this.waveStep = 30;
        this.layerCount = 4;
        this.frequency = 0.1875f;
        this.phaseStep = -0.2f;
        this.phase = this.phaseStep;
        this.initPaints(context, attrs, defStyleAttr);
    }

    private void initPaints(Context context, AttributeSet attrs, int defStyleAttr) {
        waveColor = ContextCompat.getColor(context, R.color.colorGreen);
        primaryPaint = new Paint();
        primaryPaint.setStrokeWidth(primaryStrokeWidth);
        primaryPaint.setAntiAlias(true);
        primaryPaint.setStyle(Paint.Style.STROKE);
        primaryPaint.setColor(waveColor);
        secondaryPaint = new Paint();
        secondaryPaint.setStrokeWidth(secondaryStrokeWidth);
        secondaryPaint.setAntiAlias(true);
        secondaryPaint.setStyle(Paint.Style.STROKE);
        secondaryPaint.setColor(waveColor);
        wavePath = new Path();
        // Replaces the constructor's 0.05, so drawing starts at full amplitude until setAmplitude
        // or setIdle is called.
        amplitude = 1.0f;
    }

    public void setIdle() {
        amplitude = 0;
    }

    public void setAmplitude(double amplitude) {
        // For example, 18 gives 0.5, and any value below 1.8 is raised to 0.05.
        this.amplitude = (float) Math.max(amplitude / 36, (double) MIN_AMPLITUDE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        for (int i = 0; i < layerCount; i++) {
            float halfHeight = height / 2.0f;
            float halfWidth = width / 2.0f;
            // Peak height is a quarter of half the height, minus 4px; a view 200px tall gives
            // 21px.
            float offsetY = (halfHeight / 4.0f);
            offsetY -= 4;
            float layerProgress = 1.0f - ((float) i) * 1.0f / ((float) layerCount);
            // Layers 0 to 3 get progress 1, 0.75, 0.5 and 0.25, giving height factors of 1, 0.625,
            // 0.25 and −0.125 times amplitude, so the last layer is inverted.
            float widthInterval = ((1.5f * layerProgress) - 0.5f) * amplitude;
            float intervalProgress = (float) Math.min(1.0d, layerProgress / 3.0f * 2.0f + 0.33333334f);
            // Alpha runs 255, 212, 170 and 127 across the four layers.
            int alpha = (int) (intervalProgress * 255.0f);
            if (i != 0) {
                secondaryPaint.setAlpha(alpha);
            }
            wavePath.reset();
            int offset = 0;
            while (true) {
                // Samples every 30px from 0 to just past the width, for example 0 to 120 for a
                // 100px view, so the path reaches the right edge.
                if (offset >= waveStep + width) {
                    break;
                }
                float percent = 1.0f / halfWidth;
                // The factor 1 − ((offset − halfWidth)/halfWidth)² is 0 at both edges and 1 at the
                // centre. The sine argument spans about 10.7 radians, roughly 1.7 cycles, across
                // the width.
                float px = (1.0f - (float) Math.pow(percent * (offset - halfWidth), 2.0d)) * offsetY * widthInterval
                        * (float) Math.sin(offset * 180 * frequency / (width * 3.141592653589793d) + phase) + halfHeight;
                if (offset == 0) {
                    wavePath.moveTo((float) offset, px);
                } else {
                    wavePath.lineTo((float) offset, px);
                }
                lastX = offset;
                lastY = px;
                offset += waveStep;
            }
            if (i == 0) {
                canvas.drawPath(wavePath, primaryPaint);
            } else {
                canvas.drawPath(wavePath, secondaryPaint);
            }
        }
        // Moving phase by −0.2 on each frame shifts the wave, and invalidate schedules the next
        // frame.
        phase += phaseStep;
        invalidate();
    }
}
