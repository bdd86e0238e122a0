/*
 * Draws a pill-shaped progress bar whose rounded ends are semicircles, paints the reached part and
 * the unreached part in two colours, and centres white text over it. onSizeChanged builds the
 * radius and the arc and bar rectangles, and onDraw needs them before it can draw. drawProgress
 * then picks one of three layouts from the current progress. A Handler drives the animation: a
 * reset message sets progress to zero and starts ticks, and each tick raises progress by one every
 * 15 ms until it reaches targetProgress, redraws, and reports the value to the listener.
 */
package com.telrenex.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.app.mobile.base.OnValueChangedListener;
import com.telrenex.R;

/**
 * 轻量级的加载动画时的进度条自定义View
 */
public class ProgressLoadingView extends View {

    // 已经到达位置的progress颜色
    int reachedColor;
    // 未到达位置的progress颜色
    int unreachedColor;
    int fullProgressColor;

    private Paint reachedPaint;
    private Paint unreachedPaint;

    // View大小相关
    private int width;
    private int height;

    private int leftEdge;
    private int totalWidth;
    private int reachedWidth;
    /**
     * Half the view height, so each end cap is a semicircle whose diameter equals the bar height;
     * leftEdge takes the same value as the x where the straight body begins.
     */
    private int radius;

    /**
     * Created in onSizeChanged; drawProgress moves their left and right edges on every frame.
     */
    private RectF reachedRect;
    private RectF unreachedRect;
    private RectF leftArcRect;
    private RectF rightArcRect;

    // 当前进度相关
    private int progress;
    /**
     * The animate ticks stop once progress equals this value.
     */
    private int targetProgress;

    float textSize;
    String text = "";

    // 动画控制用的消息类型与间隔
    public final int MSG_RESET = 0;
    public final int MSG_ANIMATE = 1;
    public final int ANIMATE_DELAY_MS = 15;

    public ProgressLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        reachedColor = getResources().getColor(R.color.orange_deep);
        unreachedColor = getResources().getColor(R.color.orange_shallow);
        fullProgressColor = getResources().getColor(R.color.progress_full);

        // Resource colours act as defaults, so attributes left out of the layout keep them.
        TypedArray attribute = context.obtainStyledAttributes(attrs, R.styleable.ProgressLoadingView);
        // Style attributes override the resource colours.
        unreachedColor = attribute.getColor(R.styleable.ProgressLoadingView_unReachedColor, unreachedColor);
        reachedColor = attribute.getColor(R.styleable.ProgressLoadingView_reachedColor, reachedColor);
        this.initPaints();
    }


    // 设置未到达进度条的颜色
    public void setUnReachedColor(int color) {
        this.unreachedPaint.setColor(color);
        this.invalidate();
    }

    // 设置进度色 设置未到达进度条的颜色
    public void setFullProgressColor(int color) {
        this.unreachedPaint.setColor(color);
        this.invalidate();
    }

    // 设置已到达进度条的颜色
    public void setReachedColor(int color) {
        this.reachedPaint.setColor(color);
        this.invalidate();
    }

    OnValueChangedListener listener;

    private void initPaints() {
        this.unreachedPaint = new Paint();
        this.unreachedPaint.setAntiAlias(true);
        this.unreachedPaint.setColor(this.unreachedColor);

        this.reachedPaint = new Paint();
        this.reachedPaint.setAntiAlias(true);
        this.reachedPaint.setColor(this.reachedColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.drawProgress(canvas);

        drawText(canvas);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setTextSize(float size) {
        this.textSize = size;
        invalidate();
    }

    private void drawText(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float x = width / 2;
        float y = height / 2;
        // Moves the baseline so the text's vertical centre sits on y, then lifts it 3 px; with top
        // -20 and bottom 5 the baseline is y + 12.5 - 5 - 3 = y + 4.5.
        float topY = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom + y - 3;
        canvas.drawText(text, x, topY, paint);
    }

    /**
     * 绘制progress进度条,由于圆角的特殊性，所以此处需要全部绘制
     */
    private void drawProgress(Canvas canvas) {
        // Values over 100 wrap to 0 before any geometry is derived.
        if (progress > 100) {
            progress = 0;
        }

        // Multiplies before dividing so integer division keeps precision; width 300 at progress 50
        // gives 150.
        this.reachedWidth = this.totalWidth * progress / 100;

        // 小于半径，只有两半圆
        if (reachedWidth < radius) {
            // part_reached
            canvas.drawArc(leftArcRect, 90, 180, false, unreachedPaint);
            // The fill ends inside the left cap, so the reached part is a circular segment cut by
            // a chord radius - reachedWidth from the centre. With radius 20 and reachedWidth 10,
            // acos(0.5) gives 60, and the arc runs from 120 to 240 degrees around the leftmost
            // point.
            int angle = (int) Math.toDegrees(Math.acos((radius - reachedWidth) / (float) radius));
            canvas.drawArc(leftArcRect, 180 - angle, 2 * angle, false, reachedPaint);
            // The whole straight body is unreached here, so the rect must start at the cap edge
            // again.
            unreachedRect.left = leftEdge;
            canvas.drawRect(unreachedRect, unreachedPaint);
            // part_unreached
            canvas.drawArc(rightArcRect, -90, 180, false, unreachedPaint);
        } else if (totalWidth - reachedWidth < radius) { // 半圆与部分区间
            // part_reached
            canvas.drawArc(leftArcRect, 90, 180, false, reachedPaint);
            // The reached colour covers both caps and the body first; the unreached segment is
            // then painted over the right cap.
            reachedRect.left = radius;
            reachedRect.right = this.width - radius;
            canvas.drawRect(reachedRect, reachedPaint);
            canvas.drawArc(rightArcRect, -90, 180, false, reachedPaint);
            // part_unreached
            int angle2 = (int) Math.toDegrees(Math.acos((radius - (this.width - reachedWidth)) / (float) radius));
            canvas.drawArc(rightArcRect, -angle2, 2 * angle2, false, unreachedPaint);
        } else { // 部分区间
            // part_reached
            canvas.drawArc(leftArcRect, 90, 180, false, reachedPaint);
            // Neither cap is partly filled, so the body is split at reachedWidth between the two
            // rectangles.
            reachedRect.left = leftEdge;
            reachedRect.right = reachedWidth;
            canvas.drawRect(reachedRect, reachedPaint);
            // part_unreached
            unreachedRect.left = reachedWidth;
            canvas.drawRect(unreachedRect, unreachedPaint);
            canvas.drawArc(rightArcRect, -90, 180, false, unreachedPaint);
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_ANIMATE:
                    if (progress < targetProgress) {
                        // Each tick schedules the next one only while below the target, so the
                        // chain ends on its own after one final redraw.
                        progress++;
                        this.sendEmptyMessageDelayed(MSG_ANIMATE, ANIMATE_DELAY_MS);
                    }
                    postInvalidate();
                    break;
                case MSG_RESET:
                    progress = 0;
                    postInvalidate();
                    // After a reset, ticks start again from zero.
                    this.sendEmptyMessageDelayed(MSG_ANIMATE, ANIMATE_DELAY_MS);
                    break;
            }
            // Runs after every message, so the listener sees each step and the final value.
            if (listener != null) {
                listener.onValueChanged(progress, null);
            }
        }
    };

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        this.width = w;
        this.height = h;
        // Text is half the bar height.
        this.textSize = this.height * 0.5f;
        this.totalWidth = this.width;
        this.radius = this.height / 2;

        // 初始化，设置矩形范围
        unreachedRect = new RectF(radius, 0, width - radius, height);
        // The reached rectangle's right edge is capped at width - radius so it never runs into the
        // right cap.
        reachedRect = new RectF(radius, 0, reachedWidth < width - radius ? reachedWidth : width - radius, height);
        leftArcRect = new RectF(0, 0, radius * 2, height);
        rightArcRect = new RectF(width - radius * 2, 0, width, height);
        this.leftEdge = this.radius;
    }
}
