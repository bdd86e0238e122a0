/*
 * Maps each touch on the chart to the nearest entry of the activity's visibleItems list and writes
 * that entry's statisticTim and showRate into the activity's lineChartHint view. Both fields are
 * read from the activity on every event. Down and move events update the hint, and up and cancel
 * hide it.
 */
package com.telrenex.app.view;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import com.telrenex.app.activity.FundDetailActivity;

import java.math.BigDecimal;

/**
 * Touch listener for the fund income chart: while a finger is on the chart, the point under it is
 * shown in the activity's hint line as its date and rate; lifting the finger hides the hint. The
 * chart still handles the touch itself (highlight, drag), since this listener never consumes it.
 */
public class FundChartTouchListener implements View.OnTouchListener {

    private FundDetailActivity activity;
    private View chart;
    /** The chart's touch matrix (zoom and pan), used to map a touch back onto unzoomed content. */
    private Matrix touchMatrix;
    /**
     * Reused to hold the inverted touch matrix on every touch, so no matrix is allocated per
     * event.
     */
    private Matrix inverse = new Matrix();

    public FundChartTouchListener(FundDetailActivity activity, View chart, Matrix touchMatrix) {
        this.activity = activity;
        this.chart = chart;
        this.touchMatrix = touchMatrix;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                showPointAt(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (activity.lineChartHint != null) {
                    activity.lineChartHint.setVisibility(View.INVISIBLE);
                }
                break;
        }
        return false;
    }

    private void showPointAt(float x, float y) {
        int count = activity.visibleItems == null ? 0 : activity.visibleItems.size();
        int width = chart.getWidth();
        if (count == 0 || width <= 0 || activity.lineChartHint == null) {
            return;
        }
        float[] point = new float[]{x, y};
        // invert fails for a matrix that cannot be inverted; the raw touch coordinates are then
        // used unchanged.
        if (touchMatrix != null && touchMatrix.invert(inverse)) {
            inverse.mapPoints(point);
        }
        // Entries are spread evenly across the width, entry 0 at the left edge and the last one
        // at the right edge, so the nearest entry is the rounded fraction of the width.
        int index = count == 1 ? 0 : Math.round(point[0] / width * (count - 1));
        // The mapped x can fall outside the content when the chart is panned, so the index is
        // clamped. With 5 entries and a width of 1000, a mapped x of 600 gives round(2.4) = 2, and
        // a mapped x of -50 gives 0.
        index = Math.max(0, Math.min(count - 1, index));
        String date = activity.visibleItems.get(index).statisticTim;
        float rate = activity.visibleItems.get(index).showRate;
        // Rounded half up to three decimals, so a rate of 3.14159 shows as 3.142.
        String rateText = new BigDecimal(rate).setScale(3, BigDecimal.ROUND_HALF_UP).toPlainString();
        activity.lineChartHint.setText(date + "  " + rateText + "%");
        activity.lineChartHint.setVisibility(View.VISIBLE);
    }
}
