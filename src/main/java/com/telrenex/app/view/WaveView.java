/*
 * Draws a round water drop in layers. onDraw first fills the circle inside the border with the
 * background colour. If showWave is set, it clips to that circle and fills the two wave shapes,
 * and it then strokes the border ring. The ratios are fractions of the view's size, so the drawing
 * scales with the view. The ratio setters store a value and invalidate only when it changes, so an
 * animator frame that repeats a value causes no redraw.
 */
package com.telrenex.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round "water drop" progress: a circle filled with water to the water level, its surface two
 * sine waves (a lighter one behind, a stronger one in front) that move sideways with the shift
 * ratio. WaveAnimator and WaveProgressAnimator animate the ratios through the setters below, which
 * ObjectAnimator finds by name.
 */
public class WaveView extends View {

    private static final float DEFAULT_AMPLITUDE_RATIO = 0.05f;
    private static final float DEFAULT_WATER_LEVEL_RATIO = 0.5f;

    /** Wave height as a fraction of the view height. */
    private float amplitudeRatio = DEFAULT_AMPLITUDE_RATIO;
    /** Water height as a fraction of the view height, 0 empty to 1 full. */
    private float waterLevelRatio = DEFAULT_WATER_LEVEL_RATIO;
    /** Horizontal wave offset as a fraction of one wave length, 0 to 1. */
    private float waveShiftRatio;
    /**
     * False until setShowWave(true), which WaveProgressAnimator.start calls.
     */
    private boolean showWave;

    /**
     * Translucent white, so both waves tint whatever shows through the drop.
     */
    private int behindWaveColor = 0x28FFFFFF;
    private int frontWaveColor = 0x3CFFFFFF;
    /**
     * In pixels; 0 draws no ring, and the background circle then reaches the full radius.
     */
    private int borderWidth;
    /**
     * Both default to fully transparent.
     */
    private int borderColor = 0x00000000;
    private int backgroundColor = 0x00000000;

    private Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on each draw rather than created in onDraw.
     */
    private Path clipPath = new Path();
    private Path wavePath = new Path();

    public WaveView(Context context) {
        super(context);
        init();
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WaveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        wavePaint.setStyle(Paint.Style.FILL);
        borderPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStyle(Paint.Style.FILL);
    }

    public float getWaveShiftRatio() {
        return waveShiftRatio;
    }

    public void setWaveShiftRatio(float waveShiftRatio) {
        // Unchanged values cause no redraw.
        if (this.waveShiftRatio != waveShiftRatio) {
            this.waveShiftRatio = waveShiftRatio;
            invalidate();
        }
    }

    public float getWaterLevelRatio() {
        return waterLevelRatio;
    }

    public void setWaterLevelRatio(float waterLevelRatio) {
        if (this.waterLevelRatio != waterLevelRatio) {
            this.waterLevelRatio = waterLevelRatio;
            invalidate();
        }
    }

    public float getAmplitudeRatio() {
        return amplitudeRatio;
    }

    public void setAmplitudeRatio(float amplitudeRatio) {
        if (this.amplitudeRatio != amplitudeRatio) {
            this.amplitudeRatio = amplitudeRatio;
            invalidate();
        }
    }

    /**
     * The water is drawn only after this is set to true; until then only the circle shows.
     */
    public void setShowWave(boolean showWave) {
        this.showWave = showWave;
        invalidate();
    }

    public void setWaveColors(int behindWaveColor, int frontWaveColor) {
        this.behindWaveColor = behindWaveColor;
        this.frontWaveColor = frontWaveColor;
        invalidate();
    }

    /**
     * Sets the circle's look: its border width in pixels, the border colour, and the colour of the
     * empty part above the water.
     */
    public void setWaveStyle(int borderWidth, int borderColor, int backgroundColor) {
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
        this.backgroundColor = backgroundColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Nothing to draw before layout; this also keeps a zero width out of the division in
        // drawWave.
        if (width <= 0 || height <= 0) {
            return;
        }
        float cx = width / 2f;
        float cy = height / 2f;
        // The circle fits the shorter side and is centred. Example: 200 x 150 gives radius 75 at
        // (100, 75).
        float radius = Math.min(width, height) / 2f;
        // The background and the waves stay inside the border ring.
        float innerRadius = radius - borderWidth;

        backgroundPaint.setColor(backgroundColor);
        canvas.drawCircle(cx, cy, innerRadius, backgroundPaint);

        if (showWave) {
            clipPath.reset();
            clipPath.addCircle(cx, cy, innerRadius, Path.Direction.CW);
            // save and restore limit the clip to the waves, so the border ring drawn after is not
            // cut.
            canvas.save();
            canvas.clipPath(clipPath);
            // Example: height 200 and level 0.37 give waterTop 126, so the water's mean surface is
            // 74 px above the bottom.
            float waterTop = height * (1f - waterLevelRatio);
            // Example: the default 0.05 on a 200 px view gives waves 10 px above and below the
            // surface.
            float amplitude = height * amplitudeRatio;
            // The behind wave is a quarter wave length ahead of the front one.
            drawWave(canvas, width, height, waterTop, amplitude, waveShiftRatio + 0.25f, behindWaveColor);
            // The front wave is drawn second, so it lies over the behind wave.
            drawWave(canvas, width, height, waterTop, amplitude, waveShiftRatio, frontWaveColor);
            canvas.restore();
        }

        if (borderWidth > 0) {
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setColor(borderColor);
            // A stroke is centred on its circle, so at radius - borderWidth / 2 the ring's outer
            // edge meets the circle's edge and its inner edge meets innerRadius.
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
        }
    }

    private void drawWave(Canvas canvas, int width, int height, float waterTop, float amplitude,
                          float shift, int color) {
        // One full sine period across the view width.
        double angularFrequency = 2 * Math.PI / width;
        // Example: width 200 and shift 0.25 move the wave 50 px, a quarter period.
        float offset = shift * width;
        wavePath.reset();
        // The path starts at the bottom left, runs along the wave and returns to the bottom right,
        // so close fills everything below the wave.
        wavePath.moveTo(0, height);
        // Sampled every 2 px; for an odd width the last sample is at width - 1, and the line to
        // the bottom right covers the rest.
        for (int x = 0; x <= width; x += 2) {
            // Screen y grows downward, so where the sine is positive the surface dips below
            // waterTop.
            float y = (float) (waterTop + amplitude * Math.sin(angularFrequency * (x + offset)));
            wavePath.lineTo(x, y);
        }
        wavePath.lineTo(width, height);
        wavePath.close();
        wavePaint.setColor(color);
        canvas.drawPath(wavePath, wavePaint);
    }
}
