// Replaces MPAndroidChart 2.x (com.github.mikephil.charting), not served here: a plain line chart view.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;
import java.util.Locale;

/**
 * Draws each LineDataSet of its LineData as a line through its values with a circle on each,
 * over a plot framed by the left axis (labels and grid), the right axis and the x axis (labels
 * below). The plot is drawn through the view-port's touch matrix. A touch, when enabled, marks
 * the nearest value with a cross.
 */
public class LineChart extends View {

    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mContentRect = new RectF();
    private final float mDensity;

    private LineData mData;
    private String mDescription = "Description";
    private boolean mHighlightEnabled = true;
    private boolean mDrawGridBackground = true;
    private boolean mScaleYEnabled = true;
    private boolean mTouchEnabled = true;
    private float mPhaseX = 1f;
    private int mHighlightIndex = -1;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mLabelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                getResources().getDisplayMetrics()));
        mLabelPaint.setColor(Color.DKGRAY);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mFillPaint.setStyle(Paint.Style.FILL);
    }

    public void setDescription(String desc) {
        mDescription = desc;
        invalidate();
    }

    /** Whether a touch marks the nearest value. */
    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
    }

    /** Whether the plot area gets a light grey background. */
    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /** Whether a zoom may change the y scale; a touch listener working on the touch matrix reads it. */
    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public boolean isScaleYEnabled() {
        return mScaleYEnabled;
    }

    /** The plot is never drawn smaller than these scales of its full size. */
    public void setScaleMinima(float scaleX, float scaleY) {
        mViewPortHandler.setMinimumScaleX(scaleX);
        mViewPortHandler.setMinimumScaleY(scaleY);
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public void setData(LineData data) {
        mData = data;
        mHighlightIndex = -1;
        invalidate();
    }

    /** Draws the lines growing from left to right over durationMillis. */
    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseX = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private List<String> xLabels() {
        return mXAxis.mValues != null ? mXAxis.mValues : mData.getXVals();
    }

    /**
     * The y range is exactly the data's minimum to maximum, with no room added, unlike
     * MPAndroidChart, whose y axis by default adds a tenth of the range above the highest value
     * and below the lowest.
     */
    private float axisMin() {
        if (!Float.isNaN(mAxisLeft.getAxisMinValue())) {
            return mAxisLeft.getAxisMinValue();
        }
        float min = mData.getYMin();
        return mAxisLeft.isStartAtZeroEnabled() && min > 0 ? 0 : min;
    }

    private float axisMax() {
        if (!Float.isNaN(mAxisLeft.getAxisMaxValue())) {
            return mAxisLeft.getAxisMaxValue();
        }
        float max = mData.getYMax();
        return mAxisLeft.isStartAtZeroEnabled() && max < 0 ? 0 : max;
    }

    /** x of index i and y of value v on the plot, through the touch matrix. */
    private float[] toPixels(float i, float v, float min, float range, int deltaX) {
        float[] point = {
                mContentRect.left + i / deltaX * mContentRect.width(),
                mContentRect.bottom - (v - min) / range * mContentRect.height()
        };
        Matrix matrix = new Matrix();
        matrix.postTranslate(-mContentRect.left, -mContentRect.top);
        matrix.postConcat(mViewPortHandler.getMatrixTouch());
        matrix.postTranslate(mContentRect.left, mContentRect.top);
        matrix.mapPoints(point);
        return point;
    }

    private String formatY(float value, float step) {
        int decimals = step > 0 ? Math.max(0, (int) Math.ceil(-Math.log10(step)) + 1) : 1;
        return String.format(Locale.US, "%." + decimals + "f", value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            return;
        }
        mViewPortHandler.limitScale();
        float pad = 5 * mDensity;
        float textHeight = mLabelPaint.getFontSpacing();

        float min = axisMin();
        float max = axisMax();
        if (max <= min) {
            max = min + 1;
        }
        float range = max - min;
        mAxisLeft.mAxisRange = range;
        int labelCount = mAxisLeft.getLabelCount();
        // Labels sit at min + n * step, so data from 0 to 10 with 6 labels gives 0, 2, 4, 6, 8,
        // 10, but data from 0 to 7 gives 0, 1.4, 2.8 and so on, unlike MPAndroidChart, which
        // rounds the interval to a round number unless the count is forced.
        float step = range / (labelCount - 1);

        float leftWidth = 0;
        float rightWidth = 0;
        for (int n = 0; n < labelCount; n++) {
            float width = mLabelPaint.measureText(formatY(min + n * step, step));
            leftWidth = Math.max(leftWidth, mAxisLeft.isDrawLabelsEnabled() ? width : 0);
            rightWidth = Math.max(rightWidth, mAxisRight.isDrawLabelsEnabled() ? width : 0);
        }
        mContentRect.set(leftWidth + 2 * pad, textHeight / 2 + pad, getWidth() - rightWidth - 2 * pad,
                getHeight() - (mXAxis.isDrawLabelsEnabled() ? textHeight + 2 * pad : pad));

        List<String> labels = xLabels();
        int xCount = Math.max(labels.size(), 1);
        int deltaX = Math.max(xCount - 1, 1);

        if (mDrawGridBackground) {
            mFillPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(mContentRect, mFillPaint);
        }

        // y labels and horizontal grid lines
        mLinePaint.setStrokeWidth(mDensity);
        for (int n = 0; n < labelCount; n++) {
            float value = min + n * step;
            float y = toPixels(0, value, min, range, deltaX)[1];
            if (y < mContentRect.top - 1 || y > mContentRect.bottom + 1) {
                continue;
            }
            if (mAxisLeft.isDrawGridLinesEnabled()) {
                mLinePaint.setColor(mAxisLeft.getGridColor());
                canvas.drawLine(mContentRect.left, y, mContentRect.right, y, mLinePaint);
            }
            String text = formatY(value, step);
            float baseline = y + textHeight / 3;
            if (mAxisLeft.isDrawLabelsEnabled()) {
                mLabelPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(text, mContentRect.left - pad, baseline, mLabelPaint);
            }
            // The right labels repeat the left axis's values: the right axis's own minimum,
            // maximum, label count and grid lines are never read here, unlike MPAndroidChart,
            // where each y axis scales the data sets bound to it.
            if (mAxisRight.isDrawLabelsEnabled()) {
                mLabelPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(text, mContentRect.right + pad, baseline, mLabelPaint);
            }
        }

        // x labels, skipped where they would not fit, and vertical grid lines
        float[] scale = new float[9];
        mViewPortHandler.getMatrixTouch().getValues(scale);
        StringBuilder space = new StringBuilder();
        for (int n = 0; n < mXAxis.getSpaceBetweenLabels(); n++) {
            space.append('h');
        }
        float longest = 0;
        for (String label : labels) {
            longest = Math.max(longest, mLabelPaint.measureText(label));
        }
        float labelWidth = longest + mLabelPaint.measureText(space.toString());
        int modulus = Math.max(1, (int) Math.ceil(labels.size() * labelWidth
                / (mContentRect.width() * scale[Matrix.MSCALE_X])));
        mLabelPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < labels.size(); i += modulus) {
            float x = toPixels(i, min, min, range, deltaX)[0];
            if (x < mContentRect.left - 1 || x > mContentRect.right + 1) {
                continue;
            }
            if (mXAxis.isDrawGridLinesEnabled()) {
                mLinePaint.setColor(mXAxis.getGridColor());
                canvas.drawLine(x, mContentRect.top, x, mContentRect.bottom, mLinePaint);
            }
            if (mXAxis.isDrawLabelsEnabled()) {
                String label = labels.get(i);
                float half = mLabelPaint.measureText(label) / 2;
                float textX = x;
                if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                    textX = Math.min(Math.max(textX, mContentRect.left + half), mContentRect.right - half);
                }
                canvas.drawText(label, textX, mContentRect.bottom + pad + textHeight * 0.8f, mLabelPaint);
            }
        }

        // axis lines
        mLinePaint.setColor(Color.GRAY);
        canvas.drawLine(mContentRect.left, mContentRect.top, mContentRect.left, mContentRect.bottom, mLinePaint);
        canvas.drawLine(mContentRect.right, mContentRect.top, mContentRect.right, mContentRect.bottom, mLinePaint);
        canvas.drawLine(mContentRect.left, mContentRect.bottom, mContentRect.right, mContentRect.bottom, mLinePaint);

        // the lines, their circles and the highlight, inside the plot
        canvas.save();
        canvas.clipRect(mContentRect);
        for (LineDataSet set : mData.getDataSets()) {
            List<Entry> entries = set.getYVals();
            int shown = (int) Math.ceil(entries.size() * mPhaseX);
            Path path = new Path();
            for (int n = 0; n < shown; n++) {
                Entry e = entries.get(n);
                float[] p = toPixels(e.getXIndex(), e.getVal(), min, range, deltaX);
                if (n == 0) {
                    path.moveTo(p[0], p[1]);
                } else {
                    path.lineTo(p[0], p[1]);
                }
            }
            mLinePaint.setColor(set.getColor());
            mLinePaint.setStrokeWidth(set.getLineWidth() * mDensity);
            canvas.drawPath(path, mLinePaint);
            float radius = set.getCircleSize() * mDensity;
            for (int n = 0; n < shown; n++) {
                Entry e = entries.get(n);
                float[] p = toPixels(e.getXIndex(), e.getVal(), min, range, deltaX);
                mFillPaint.setColor(set.getCircleColor());
                canvas.drawCircle(p[0], p[1], radius, mFillPaint);
                mFillPaint.setColor(set.getCircleHoleColor());
                canvas.drawCircle(p[0], p[1], radius / 2, mFillPaint);
            }
            if (mHighlightIndex >= 0) {
                for (Entry e : entries) {
                    if (e.getXIndex() == mHighlightIndex) {
                        float[] p = toPixels(e.getXIndex(), e.getVal(), min, range, deltaX);
                        mLinePaint.setColor(set.getHighLightColor());
                        mLinePaint.setStrokeWidth(mDensity);
                        canvas.drawLine(p[0], mContentRect.top, p[0], mContentRect.bottom, mLinePaint);
                        canvas.drawLine(mContentRect.left, p[1], mContentRect.right, p[1], mLinePaint);
                    }
                }
            }
        }
        canvas.restore();

        if (mDescription != null && mDescription.length() > 0) {
            mLabelPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription, getWidth() - pad, getHeight() - pad, mLabelPaint);
        }
    }

    /** With touch and highlight on, a touch marks the value nearest to the finger's x. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch here only moves the highlight and never pans or zooms, unlike MPAndroidChart,
        // whose own touch listener drags and pinch-zooms the plot; here a pan or zoom needs an
        // outside listener that changes the touch matrix.
        if (!mTouchEnabled || mData == null) {
            return false;
        }
        if (mHighlightEnabled && (event.getActionMasked() == MotionEvent.ACTION_DOWN
                || event.getActionMasked() == MotionEvent.ACTION_MOVE)) {
            int deltaX = Math.max(xLabels().size() - 1, 1);
            float[] point = {event.getX() - mContentRect.left, event.getY() - mContentRect.top};
            Matrix inverse = new Matrix();
            mViewPortHandler.getMatrixTouch().invert(inverse);
            inverse.mapPoints(point);
            int index = Math.round(point[0] / mContentRect.width() * deltaX);
            mHighlightIndex = Math.max(0, Math.min(index, deltaX));
            invalidate();
        }
        return true;
    }
}
