/*
 * Draws a gauge dial and animates a needle angle toward a chosen target. onMeasure derives the
 * view size and the shared center from the width, and onDraw uses these to paint a ring, 31 tick
 * marks over 240 degrees, a central disc and a filled triangle. setReferValue maps a ReferValue to
 * a target angle and starts a background thread that steps currentAngle toward it, requesting a
 * redraw at each step.
 */
package com.telrenex.reactive.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.widget.FrameLayout;

import com.app.mobile.base.util.AppLog;

public class InstrumentView extends FrameLayout {
    private static final String[] labels = {"0", "保守", "", "一般", "", "良好", "极好"};
    private  int inset;
    private int center;
    private  int halfWidth;
    private Paint circlePaint;
    private Paint arcPaint;
    private Paint tickPaint;
    private Paint majorTickPaint;
    private Paint needlePaint;
    private float angleStep;
    private float currentAngle;
    private float targetAngle;
    private boolean toggled;
    private int width;
    private int height;

    @Override
    protected void onDraw(Canvas canvas) {
        // 抗锯齿
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        // The radius is pulled in by inset and by half the arc stroke, so the whole stroke stays
        // inside the view.
        float mRadius = center - inset - arcPaint.getStrokeWidth() / 2;
        // 画底盘
        canvas.save();
        canvas.translate(center, center);
        canvas.rotate(150);
        canvas.drawOval(new RectF(-mRadius, -mRadius, mRadius, mRadius),
                arcPaint);
        canvas.restore();

        int tickInnerX = (int) (center + mRadius);
        // Ticks run from the ring's centre line out to the outer edge of its stroke.
        int tickOuterX = (int) (mRadius + center + arcPaint
                .getStrokeWidth() / 2);
        // 画刻度线
        for (int i = 0; i <= 30; i++) {
            canvas.save();
            // The rotation is -(8i - 30) degrees: i = 0 gives 30 and i = 30 gives -210, so the 31
            // ticks, 8 degrees apart, span 240 degrees.
            canvas.rotate(-(8 * i - 30), center, center);
            // Ticks 5, 15 and 25 start half a stroke further in, so they cover the full stroke
            // width as major marks.
            if (i == 5 || i == 15 || i == 25) {
                canvas.drawLine(tickInnerX - arcPaint.getStrokeWidth() / 2,
                        center, tickOuterX, center, majorTickPaint);
            } else {
                canvas.drawLine(tickInnerX, center, tickOuterX, center,
                        tickPaint);
            }

            canvas.restore();
        }

        // 画指针底部大圆
        canvas.save();
        canvas.translate(center, center);
        canvas.drawCircle(0, 0, (center - inset / 2), circlePaint);
        canvas.restore();

        // 画指针
        Path path = new Path();
        // The triangle runs from the dial centre to the two bottom corners of the measured area.
        path.moveTo(center, center);
        path.lineTo(0, height);
        path.lineTo(width, height);
        path.lineTo(center, center);
        path.close();

        canvas.drawPath(path, needlePaint);
        super.onDraw(canvas);
    }

    /**
     * 切换指针
     *
     * @param value 参考值
     */
    public void setReferValue(ReferValue value) {
        toggled = !toggled;
        switch (value) {
            case LING:
                targetAngle = 0;
                break;
            case BAOSHOU:
                targetAngle = 40;
                break;
            case YIBAN:
                targetAngle = 120;
                break;
            case LIANGHAO:
                targetAngle = 200;
                break;
            case JIHAO:
                targetAngle = 240;
                break;
            default:
                break;
        }
        // Dividing by 60 gives about 60 frames of 16 ms per sweep; for YIBAN, 120 / 60 = 2 degrees
        // per frame.
        angleStep = targetAngle / 60f;
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean work = true;
                // Each call starts a new thread, and the sweep restarts from 0 rather than from
                // the previous angle.
                currentAngle = 0;
                while (work) {
                    try {
                        Thread.sleep(16);
                    } catch (InterruptedException e) {
                        AppLog.logException("", e);
                    }
                    currentAngle += angleStep;
                    // Clamping removes overshoot; for LING the step is 0, but 0 >= 0 ends the loop
                    // after one frame.
                    if (currentAngle >= targetAngle) {
                        work = false;
                        currentAngle = targetAngle;
                    }
                    // postInvalidate is used because this loop runs off the UI thread.
                    postInvalidate();
                }

            }
        }).start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = View.MeasureSpec.getSize(widthMeasureSpec);
        // 容器宽高
        // 包住扇形的长方形
        height =  (int) ((width * (1 +  Math.tan(Math.PI / 6)) / 2));
        // center serves as both the x and the y of the dial centre, so with width 300 the centre
        // is (150, 150).
        center = halfWidth = width / 2;
        setMeasuredDimension(width, height);
    }
    protected InstrumentView() {
        super(null);

    }
    public enum ReferValue {
        LING,BAOSHOU,YIBAN,LIANGHAO,JIHAO;
    }
}
