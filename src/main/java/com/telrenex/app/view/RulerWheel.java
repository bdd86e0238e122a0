/*
 * Draws a ruler of ticks scrolling left and right under a fixed indicator bitmap, and turns finger
 * drags into an integer position or a text value from a list. Touch events go to a Scroller, whose
 * callback passes pixel deltas to scrollBy. scrollBy adds them to scrollOffset, turns each whole
 * tickSpacing into a one-step position change, and tells the ScrollingListener. When a scroll
 * ends, the callbacks either start a bounce back into [minPosition, maxPosition] or settle the
 * leftover pixels onto a tick. onDraw lays the ticks out from the centre using position and
 * scrollOffset, and orientation picks the vertical layout of ticks and labels.
 */
package com.telrenex.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telrenex.R;
import com.telrenex.app.utils.ScreenUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * While dragging, position is kept unclamped and can leave [minPosition, maxPosition]; every
 * reader clamps it or checks it against the range.
 */
public class RulerWheel extends View {
    private String tag = getClass().getSimpleName();

    /**
     * Marks the int passed to setDataModel; with SOURCE retention and no listed values it is
     * dropped at compile time and does not limit which ints compile.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DataModel {
    }


    /**
     * Pixel widths read from dimension attributes; defaultStrokeWidth is the fallback for the
     * three others and is also set on tickPaint once, though each tick resets the stroke width
     * before drawing.
     */
    private int minorStrokeWidth, majorStrokeWidth, markStrokeWidth, defaultStrokeWidth;
    /**
     * Set only in onSizeChanged from the content height: a quarter for long ticks and an eighth
     * for the other two, e.g. 120 px gives 30, 15 and 15.
     */
    private int longTickHeight, minorTickLength, markLength;//长线 普通线 短线
    private int majorColor, minorColor, markColor;//长短线颜色
    private int textColor;
    /**
     * Used as the gap between a label's baseline and the tick reference line.
     */
    private float zeroWidth;//字符“0”的宽度
    /**
     * The pixel remainder smaller than one tickSpacing; scrollBy keeps its magnitude below
     * tickSpacing, and it shifts every drawn tick.
     */
    private int scrollOffset;//滑动方法，刻度尺的偏移量
    private Bitmap indicatorBitmap;//指针图片
    /**
     * 0 draws ticks hanging down from a line below the labels; any other value draws ticks rising
     * from the bottom of the content area.
     */
    private int orientation = 1; //刻度尺方向
    /**
     * Index of the tick at the horizontal centre; also the index into values in data model 1.
     */
    private int position;
    private int maxPosition, minPosition;
    /**
     * Fallbacks used when the XML gives no position or range: 0 to 100, starting at 0.
     */
    private int stepStart = 0, stepEnd = 100, positionDefault = 0;

    /**
     * Read as a plain integer and converted with ScreenUtils.dpToPx before it is set on textPaint.
     */
    private int defaultTextSize = 13;
    private int textSizeDefault = 30;
    private int strokeDefault = 4;
    /**
     * Starts at 0 and is only updated in drawVerticalTicks, from the right-side major-tick branch
     * when tickStep is 10; it keeps its last value between draws.
     */
    int baselineY = 0;

    /**
     * 0 means resolveTickSpacing derives the spacing from tickStep.
     */
    private int tickSpacingDefault = 0;
    private int tickSpacing;// 刻度间距
    /**
     * resolveTickStep only ever yields 5 or 10, and the drawing branches handle just these two
     * values.
     */
    private int tickStep = 5;// 刻度步数
    /**
     * Raised in onScrollStart and cleared in onScrollEnd, so onScrollStopped is sent at most once
     * per start.
     */
    private boolean scrolling;

    private boolean fadeEdges = false;
    /**
     * When true, each label's alpha is taken from tickAlpha just before it is drawn.
     */
    private boolean fadeText = false;
    private boolean showLabels;//是否显示标注
    private Scroller scroller;
    /**
     * Recorded on ACTION_DOWN and compared on each move to decide whether the gesture is
     * horizontal.
     */
    private float touchDownX, touchDownY;
    private boolean dragging;

    private CharSequence[] textArray;
    /**
     * Null in data model 0 unless setData is called; when set, it is indexed by clamped positions,
     * so it needs maxPosition + 1 entries.
     */
    private List<String> values;
    private int dataModel;// 0 整数刻度，1 文字列表
    private ScrollingListener scrollingListener;
    /**
     * 0 selects one suffix for the first-value label in the vertical layout; any other value
     * selects the other.
     */
    private int buyMode;
    /**
     * Drawn in front of the suffix in place of the first list value.
     */
    private int startAmount;


    public RulerWheel(Context context) {
        this(context, null);
    }

    public RulerWheel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RulerWheel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * The cast truncates toward zero, e.g. 1999.9 becomes 1999; nothing is redrawn here, so the
     * new amount shows on the next invalidate. Returns this for chaining.
     */
    public RulerWheel setStartAmount(double count) {
        startAmount = (int) count;
        return this;
    }

    /**
     * Only stored; the next draw picks it up. Returns this for chaining.
     */
    public RulerWheel setBuyMode(int buyMode) {
        this.buyMode = buyMode;
        return this;
    }

    /**
     * Called by the constructors after the field initialisers, so scrollerCallback, tickPaint and
     * textPaint already exist here. Order matters: tickStep must be resolved before tickSpacing,
     * and the text size must be set before zeroWidth is measured. The typed array is recycled at
     * the end, so no attribute may be read after that.
     */
    public void initAttributes(Context context, AttributeSet attrs) {
        scroller = new Scroller(context, scrollerCallback);
        // The one-argument constructor passes null attrs; each get call below then returns its
        // given default.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RulerWheel);

        defaultStrokeWidth = typedArray.getDimensionPixelSize(R.styleable.RulerWheel_strokeWidth, strokeDefault);
        tickPaint.setStrokeWidth(defaultStrokeWidth);
        majorColor = typedArray.getColor(R.styleable.RulerWheel_majorColor, Color.BLACK);
        minorColor = typedArray.getColor(R.styleable.RulerWheel_minorColor, Color.BLACK);
        markColor = typedArray.getColor(R.styleable.RulerWheel_markColor, Color.BLACK);
        // textSize is read as a raw integer (dp), not as a dimension, with 30 as the default.
        defaultTextSize = typedArray.getInteger(R.styleable.RulerWheel_textSize, textSizeDefault);
        position = typedArray.getInteger(R.styleable.RulerWheel_position, positionDefault);
        maxPosition = typedArray.getInteger(R.styleable.RulerWheel_maxPosition, stepEnd);
        minPosition = typedArray.getInteger(R.styleable.RulerWheel_minPosition, stepStart);

        // Only the lower bound is enforced here; a position above maxPosition stays until a reader
        // clamps it.
        if (position < minPosition) {
            position = minPosition;
        }
        // Attribute value 1 gives 10; any other value, including a missing attribute (0), gives 5.
        tickStep = resolveTickStep(typedArray.getInteger(R.styleable.RulerWheel_tickStep, 0));
        orientation = typedArray.getInteger(R.styleable.RulerWheel_orientation, 1);
        int drawable = orientation == 0 ?
                typedArray.getResourceId(R.styleable.RulerWheel_indicatorResource, R.drawable.zhizhen_xhdpi) : typedArray.getResourceId(R.styleable.RulerWheel_indicatorResource, R.drawable.zhizhen_xhdpi);
        indicatorBitmap = BitmapFactory.decodeResource(getResources(), drawable);

        // A spacing of 0, given or defaulted, is replaced next: 80 px for tickStep 10, otherwise
        // 20 px.
        tickSpacing = typedArray.getDimensionPixelSize(R.styleable.RulerWheel_tickSpacing, tickSpacingDefault);
        tickSpacing = resolveTickSpacing(tickSpacing);

        showLabels = typedArray.getBoolean(R.styleable.RulerWheel_showLabels, true);
        textPaint.setTextSize(ScreenUtils.dpToPx(getContext(), defaultTextSize));
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Measured after setTextSize so it matches the label font actually drawn.
        zeroWidth = Layout.getDesiredWidth("0", textPaint);

        // Each of these three falls back to strokeWidth; maxSoillWidth feeds the mark ticks.
        majorStrokeWidth = typedArray.getDimensionPixelSize(R.styleable.RulerWheel_majorSoillWidth, defaultStrokeWidth);
        minorStrokeWidth = typedArray.getDimensionPixelSize(R.styleable.RulerWheel_minorSoillWidth, defaultStrokeWidth);
        markStrokeWidth = typedArray.getDimensionPixelSize(R.styleable.RulerWheel_maxSoillWidth, defaultStrokeWidth);
        fadeEdges = typedArray.getBoolean(R.styleable.RulerWheel_fadeEdges, false);
        fadeText = typedArray.getBoolean(R.styleable.RulerWheel_fadeText, false);
        textColor = typedArray.getColor(R.styleable.RulerWheel_textColor, Color.BLACK);
        dataModel = typedArray.getInteger(R.styleable.RulerWheel_dataModel, 0);
        // Data model 1 takes its labels from the ArrJson text array and replaces the range with
        // 0..length-1, overriding the min and max attributes; e.g. 5 entries give 0..4.
        if (dataModel == 1) {
            textArray = typedArray.getTextArray(R.styleable.RulerWheel_ArrJson);
            values = new ArrayList<>();
            if (textArray != null) {
                for (int i = 0; i < textArray.length; i++) {
                    values.add(String.valueOf(textArray[i]));
                }
                minPosition = 0;
                maxPosition = textArray.length - 1;
            } else {
                // Without an array, 20 entries "0", "2", …, "38" are built, giving range 0..19.
                for (int i = 0; i < 20; i++) {
                    values.add(i * 2 + "");
                }
                minPosition = 0;
                maxPosition = 19;
            }
        }

        textPaint.setColor(textColor);
        typedArray.recycle();
    }

    /**
     * Maps the tickStep attribute: 1 gives 10, anything else gives 5.
     */
    private int resolveTickStep(int i) {
        if (i == 1) {
            return 10;
        } else {
            return 5;
        }
    }

    /**
     * A non-zero spacing passes through unchanged; 0 becomes 80 px when tickStep is 10 and 20 px
     * otherwise, so tickStep must already be resolved.
     */
    private int resolveTickSpacing(int tickSpacing) {
        if (tickSpacing == 0) {
            if (tickStep == 10) {
                tickSpacing = 80;
            } else {
                tickSpacing = 20;
            }
        }
        return tickSpacing;
    }


    /**
     * Adds a pixel delta and turns whole multiples of tickSpacing into position steps; a positive
     * delta lowers position. With spacing 20, scrollOffset 15 and offset +30: the sum is 45, count
     * 2, position drops by 2 and scrollOffset becomes 5. With -45 the count is -2, position rises
     * by 2 and scrollOffset becomes -5.
     */
    private void scrollBy(int offset) {
        scrollOffset += offset;
        // Integer division truncates toward zero, so the remainder keeps the sign of the offset
        // and stays below one spacing in magnitude.
        final int count = scrollOffset / tickSpacing;
        if (count != 0) {
            // Both the old and new values are clamped, so at either end of the range the listener
            // can get equal old and new values.
            int pos = Math.min(Math.max(minPosition, position), maxPosition);//变化前的刻度
            position -= count;
            scrollOffset -= count * tickSpacing;//扣除已换算成刻度的偏移量
            if (scrollingListener != null) {
                int newPos = Math.min(Math.max(minPosition, position), maxPosition);
                // values is only filled in data model 1. In model 0 it stays null here, so the
                // clamped positions themselves are passed as text.
                if (values == null) {
                    scrollingListener.onValueChanged(this, String.valueOf(pos), String.valueOf(newPos));
                } else {
                    scrollingListener.onValueChanged(this, values.get(pos) + "", values.get(newPos));
                }
            }
        }
        // Redraws even when count is 0, because a sub-tick change in scrollOffset still moves the
        // ticks.
        invalidate();
    }

    /**
     * Measures how many ticks position lies outside the range, turns that into pixels, and if
     * non-zero starts a scroller animation by the negated amount with 100 as the second argument.
     * Returns true in that case so the callers skip their own settling.
     */
    private boolean snapBackIfOutOfRange() {
        int invalidOffset = 0;
        if (position < minPosition) {
            invalidOffset = position - minPosition;
        } else if (position > maxPosition) {
            invalidOffset = position - maxPosition;
        }
        // E.g. position 105, max 100, spacing 20: 5 ticks become 100 px, and startScroll gets
        // -100.
        invalidOffset *= tickSpacing;
        if (invalidOffset != 0) {
            // Cleared first so the partial tick left from the drag is not added on top of the
            // bounce distance.
            scrollOffset = 0;
            scroller.startScroll(-invalidOffset, 100);
            return true;
        }
        return false;
    }

    /**
     * The Scroller drives the view only through these four hooks; after construction, position
     * changes only through onScrollBy→scrollBy and through setSelectedValue.
     */
    private Scroller.Callback scrollerCallback = new Scroller.Callback() {

        @Override
        public void onScrollStart() {
            // The flag lets onScrollEnd send the matching stop notification exactly once.
            scrolling = true;
            notifyScrollStarted();
        }

        @Override
        public void onScrollBy(int dx) {
            scrollBy(dx);
        }

        @Override
        public void onScrollEnd() {
            // When a bounce has just been started nothing is reported here; otherwise the stop is
            // announced and the leftover fraction is dropped.
            if (!snapBackIfOutOfRange()) {
                // 如果刻度不在正常的刻度范围内，则会回弹
                if (scrolling) {
                    notifyScrollStopped();
                    scrolling = false;
                }
                // Zeroed so the centre lines up exactly with the tick at position.
                scrollOffset = 0;
                invalidate();
            }
        }

        @Override
        public void onScrollFinish() {
            // After the range check, settles the leftover pixels. With spacing 20, an offset of
            // -15 (past -10) starts a scroll of 5; an offset of 12 (past 10) starts -8; an offset
            // of 6 starts 6.
            if (!snapBackIfOutOfRange()) {
                // 如果刻度不在正常的刻度范围内，则会回弹
                if (Math.abs(scrollOffset) > 1) {
                    if (scrollOffset < -tickSpacing / 2) {// 向左滑动
                        scroller.startScroll(tickSpacing + scrollOffset, 0);
                    } else if (scrollOffset > tickSpacing / 2) {// 向右滑动
                        scroller.startScroll(scrollOffset - tickSpacing, 0);
                    } else {
                        scroller.startScroll(scrollOffset, 0);
                    }
                }
            }
        }

    };

    /**
     * 获取滑动刻度的值
     */
    public int getScaleValue() {
        // E.g. range 0..100 and position -2 during a bounce returns 0.
        return Math.min(Math.max(minPosition, position), maxPosition);
    }

    /**
     * Model 1 returns the list entry at the clamped position; with values null it returns that
     * position as text.
     */
    public String getValue() {
        int pos = Math.min(Math.max(minPosition, position), maxPosition);
        return values == null ? String.valueOf(pos) : values.get(pos) + "";
    }


    /**
     * The height comes only from the bitmap and padding and ignores heightMeasureSpec. Orientation
     * 1 adds only the top padding to the bitmap height, orientation 0 adds both; without a bitmap
     * only the padding counts. The width follows the usual default sizing.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredHeight = orientation == 1 ? (indicatorBitmap != null ?
                indicatorBitmap.getHeight() + getPaddingTop() :
                getPaddingTop() + getPaddingBottom()) :
                (indicatorBitmap != null ?
                        indicatorBitmap.getHeight() + getPaddingTop() + getPaddingBottom() :
                        getPaddingTop() + getPaddingBottom());
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, desiredHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero width or height is skipped, so the tick lengths keep their old values.
        if (w != 0 && h != 0) {
            // E.g. height 140 with 10 px top and bottom padding gives 120, so the ticks are 30, 15
            // and 15.
            int c = h - getPaddingTop() - getPaddingBottom();
            longTickHeight = c / 4;
            minorTickLength = c / 8;
            markLength = c / 8;
        }
    }

    /**
     * Shared by all draws; tickPaint's colour, width and alpha are set again before every line, so
     * no tick depends on the previous tick's state.
     */
    private Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        // Nothing is drawn until onSizeChanged has sized the ticks; a content height below 8 px
        // also leaves markLength at 0.
        if (markLength == 0) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // Tick and indicator positions are built from these sizes without adding getPaddingLeft.
        int drawableWidth = width - getPaddingLeft() - getPaddingRight();
        int drawableHeight = height - getPaddingTop() - getPaddingBottom();
        // Ticks first, so the indicator bitmap is drawn over them.
        drawTicks(c, drawableWidth, drawableHeight);
        drawIndicator(c, drawableWidth, drawableHeight);
    }

    /**
     * Centres the bitmap across the content width; orientation 1 puts it against the bottom of the
     * content height, other values centre it vertically.
     */
    private void drawIndicator(Canvas c, int drawableWidth, int drawableHeight) {
        int x, y;
        if (orientation == 1) {
            x = (drawableWidth - indicatorBitmap.getWidth()) / 2;
            y = drawableHeight - indicatorBitmap.getHeight();
        } else {
            x = (drawableWidth - indicatorBitmap.getWidth()) / 2;
            y = (drawableHeight - indicatorBitmap.getHeight()) / 2;
        }
        c.drawBitmap(indicatorBitmap, x, y, bitmapPaint);
    }

    private void drawTicks(Canvas c, int drawableWidth, int drawableHeight) {
        // Enough ticks per side to fill half the width plus two, e.g. width 400 and spacing 20
        // give ceil(10) + 2 = 12.
        final int tickCount = (int) Math.ceil((drawableWidth / 2f) / tickSpacing) + 2;
        // Each tick is shifted by the sub-tick remainder so the ruler moves smoothly between
        // position changes.
        int start = scrollOffset;
        int firstPosition = position;
        if (orientation == 0) {
            drawHorizontalTicks(c, tickCount, start, firstPosition, drawableWidth, drawableHeight);
        } else {
            drawVerticalTicks(c, tickCount, start, firstPosition, drawableWidth, drawableHeight);
        }
    }

    /**
     * 水平刻度
     */
    private void drawHorizontalTicks(Canvas c, int tickCount, int start, int firstPosition, int drawableWidth, int drawableHeight) {
        // Top of every tick line: content top, plus half the space left beside a long tick, plus
        // one text height, so labels drawn at y - zeroWidth sit above the ticks. E.g. paddingTop
        // 0, height 120, long tick 30, text 39 px gives 45 + 39 = 84.
        int y = (int) (getPaddingTop() + (drawableHeight - longTickHeight) / 2 + textPaint.getTextSize());
        for (int i = 0; i < tickCount; i++) {

            // Tick i to the right sits i spacings right of centre and shows position + i, so
            // values grow to the right.
            float positiveTickX = start + (drawableWidth / 2f + tickSpacing * i);
            int positiveTickPosition = firstPosition + i;
            // 长刻度
            if (positiveTickX <= drawableWidth && positiveTickPosition >= minPosition
                    && positiveTickPosition <= maxPosition) {
                // With tickStep 10, multiples of 10 get a long labelled tick and all others a
                // minor tick; with tickStep 5, multiples of 10 get a long labelled tick, other
                // multiples of 5 a minor tick, and the rest a mark tick.
                if (positiveTickPosition % tickStep == 0) {
                    if (tickStep == 10) {
                        tickPaint.setColor(majorColor);
                        tickPaint.setStrokeWidth(majorStrokeWidth);
                        tickPaint.setAlpha(tickAlpha(tickCount, i));
                        c.drawLine(positiveTickX, y, positiveTickX, y + longTickHeight, tickPaint);
                        if (showLabels) {
                            if (fadeText) {
                                textPaint.setAlpha(tickAlpha(tickCount, i));
                            }
                            if (dataModel == 0) {
                                // With tickStep 10 in model 0 the label is half the position, e.g.
                                // tick 30 reads "15"; the tickStep 5 branch prints the position
                                // itself.
                                c.drawText(String.valueOf(positiveTickPosition / 2), positiveTickX, y - zeroWidth, textPaint);
                            } else {
                                // List labels use a baseline fixed near the bottom of the content
                                // area instead of one relative to y.
                                c.drawText(String.valueOf(values.get(positiveTickPosition)), positiveTickX, drawableHeight - zeroWidth, textPaint);
                            }
                        }
                    } else if (tickStep == 5) {
                        if (positiveTickPosition % 10 == 0) {
                            tickPaint.setColor(majorColor);
                            tickPaint.setStrokeWidth(majorStrokeWidth);
                            tickPaint.setAlpha(tickAlpha(tickCount, i));
                            c.drawLine(positiveTickX, y, positiveTickX, y + longTickHeight, tickPaint);
                            if (showLabels) {
                                if (fadeText) {
                                    textPaint.setAlpha(tickAlpha(tickCount, i));
                                }
                                if (dataModel == 0) {
                                    c.drawText(String.valueOf(positiveTickPosition), positiveTickX, y - zeroWidth, textPaint);
                                } else {
                                    c.drawText(String.valueOf(values.get(positiveTickPosition)), positiveTickX, drawableHeight - zeroWidth, textPaint);
                                }
                            }
                        } else {
                            tickPaint.setStrokeWidth(minorStrokeWidth);
                            tickPaint.setColor(minorColor);
                            tickPaint.setAlpha(tickAlpha(tickCount, i));
                            c.drawLine(positiveTickX, y, positiveTickX, y + minorTickLength, tickPaint);
                        }
                    }
                } else {
                    if (tickStep == 10) {
                        tickPaint.setStrokeWidth(minorStrokeWidth);
                        tickPaint.setColor(minorColor);
                        tickPaint.setAlpha(tickAlpha(tickCount, i));
                        c.drawLine(positiveTickX, y, positiveTickX, y + minorTickLength, tickPaint);
                    } else {
                        tickPaint.setColor(markColor);
                        tickPaint.setStrokeWidth(markStrokeWidth);
                        tickPaint.setAlpha(tickAlpha(tickCount, i));
                        c.drawLine(positiveTickX, y, positiveTickX, y + markLength, tickPaint);
                    }
                }
            }
            // Mirror of the right side: tick i to the left shows position - i and must lie
            // strictly right of the left padding.
            float negativeTickX = start + (drawableWidth / 2f - tickSpacing * i);
            int negativeTickPosition = firstPosition - i;
            if (negativeTickX > getPaddingLeft() && negativeTickPosition >= minPosition && negativeTickPosition <= maxPosition) {
                // 长刻度
                if (negativeTickPosition % tickStep == 0) {
                    if (tickStep == 10) {
                        tickPaint.setColor(majorColor);
                        tickPaint.setStrokeWidth(majorStrokeWidth);
                        tickPaint.setAlpha(tickAlpha(tickCount, i));
                        c.drawLine(negativeTickX, y, negativeTickX, y + longTickHeight, tickPaint);
                        if (showLabels) {
                            if (fadeText) {
                                textPaint.setAlpha(tickAlpha(tickCount, i));
                            }
                            if (dataModel == 0) {
                                c.drawText(String.valueOf(negativeTickPosition / 2), negativeTickX, y - zeroWidth, textPaint);
                            } else {
                                c.drawText(String.valueOf(values.get(negativeTickPosition)), negativeTickX, drawableHeight - zeroWidth, textPaint);
                            }
                        }
                    } else if (tickStep == 5) {
                        if (negativeTickPosition % 10 == 0) {
                            tickPaint.setColor(majorColor);
                            tickPaint.setStrokeWidth(majorStrokeWidth);
                            tickPaint.setAlpha(tickAlpha(tickCount, i));
                            c.drawLine(negativeTickX, y, negativeTickX, y + longTickHeight, tickPaint);
                            if (showLabels) {
                                if (fadeText) {
                                    textPaint.setAlpha(tickAlpha(tickCount, i));
                                }
                                if (dataModel == 0) {
                                    c.drawText(String.valueOf(negativeTickPosition), negativeTickX, y - zeroWidth, textPaint);
                                } else {
                                    c.drawText(String.valueOf(values.get(negativeTickPosition)), negativeTickX, drawableHeight - zeroWidth, textPaint);
                                }
                            }
                        } else {
                            tickPaint.setColor(minorColor);
                            tickPaint.setStrokeWidth(minorStrokeWidth);
                            tickPaint.setAlpha(tickAlpha(tickCount, i));
                            c.drawLine(negativeTickX, y, negativeTickX, y + minorTickLength, tickPaint);

                        }
                    }

                } else {
                    if (tickStep == 10) {
                        tickPaint.setStrokeWidth(minorStrokeWidth);
                        tickPaint.setColor(minorColor);
                        tickPaint.setAlpha(tickAlpha(tickCount, i));
                        c.drawLine(negativeTickX, y, negativeTickX, y + minorTickLength, tickPaint);
                    } else {
                        tickPaint.setColor(markColor);
                        tickPaint.setStrokeWidth(markStrokeWidth);
                        tickPaint.setAlpha(tickAlpha(tickCount, i));
                        c.drawLine(negativeTickX, y, negativeTickX, y + markLength, tickPaint);
                    }
                }
            }
        }
    }

    /**
     * 垂直刻度
     */
    private void drawVerticalTicks(Canvas c, int tickCount, int start, int firstPosition, int drawableWidth, int drawableHeight) {
        // Same tick choice as the horizontal layout, but every line rises from drawableHeight
        // upward.
        for (int i = 0; i < tickCount; i++) {
            float positiveTickX = start + (drawableWidth / 2f + tickSpacing * i);
            int positiveTickPosition = firstPosition + i;
            if (positiveTickX <= drawableWidth && positiveTickPosition >= minPosition && positiveTickPosition <= maxPosition) {
                if (positiveTickPosition % tickStep == 0) {
                    if (tickStep == 10) {//主标
                        tickPaint.setColor(majorColor);
                        tickPaint.setStrokeWidth(majorStrokeWidth);
                        tickPaint.setAlpha(tickAlpha(tickCount, i));
                        // Keeps the last non-zero content height for the full-width line drawn
                        // after the loop.
                        baselineY = drawableHeight == 0 ? baselineY : drawableHeight;
                        c.drawLine(positiveTickX, drawableHeight, positiveTickX, drawableHeight - longTickHeight, tickPaint);
                        if (showLabels) {
                            if (fadeText) {
                                textPaint.setAlpha(tickAlpha(tickCount, i));
                            }
                            if (dataModel == 0) {
                                c.drawText(String.valueOf(positiveTickPosition / 2), positiveTickX, drawableHeight - zeroWidth, textPaint);
                            } else {
                                // Any entry whose text equals the first list entry, including
                                // later duplicates, gets startAmount plus a suffix instead of its
                                // own text.
                                if (String.valueOf(values.get(positiveTickPosition)).equals(values.get(0))) {
                                    if (buyMode == 0) {
                                        // These labels sit 20 px above the top of a long tick.
                                        c.drawText(startAmount + "起投", positiveTickX, drawableHeight - longTickHeight - 20, textPaint);
                                    } else {
                                        c.drawText(startAmount + "起购", positiveTickX, drawableHeight - longTickHeight - 20, textPaint);
                                    }
                                } else {
                                    c.drawText(String.valueOf(values.get(positiveTickPosition)), positiveTickX, drawableHeight - longTickHeight - 20, textPaint);
                                }
                            }
                        }
                    } else if (tickStep == 5) {
                        if (positiveTickPosition % 10 == 0) {
                            tickPaint.setColor(majorColor);
                            tickPaint.setStrokeWidth(majorStrokeWidth);
                            tickPaint.setAlpha(tickAlpha(tickCount, i));
                            c.drawLine(positiveTickX, drawableHeight, positiveTickX, drawableHeight - longTickHeight, tickPaint);
                            if (showLabels) {
                                if (fadeText) {
                                    textPaint.setAlpha(tickAlpha(tickCount, i));
                                }
                                if (dataModel == 0) {
                                    if (i == 0) {
                                        c.drawText(String.valueOf(positiveTickPosition), positiveTickX, drawableHeight - zeroWidth, textPaint);
                                    } else {
                                        c.drawText(String.valueOf(positiveTickPosition), positiveTickX, drawableHeight - zeroWidth, textPaint);
                                    }
                                } else {
                                    c.drawText(String.valueOf(values.get(positiveTickPosition)), positiveTickX, drawableHeight - zeroWidth, textPaint);
                                }
                            }
                        } else {
                            tickPaint.setStrokeWidth(minorStrokeWidth);
                            tickPaint.setColor(minorColor);
                            tickPaint.setAlpha(tickAlpha(tickCount, i));
                            c.drawLine(positiveTickX, drawableHeight, positiveTickX, drawableHeight - minorTickLength, tickPaint);
                        }
                    }

                } else {
                    if (tickStep == 10) {
                        tickPaint.setStrokeWidth(minorStrokeWidth);
                        tickPaint.setColor(minorColor);
                        tickPaint.setAlpha(tickAlpha(tickCount, i));
                        c.drawLine(positiveTickX, drawableHeight, positiveTickX, drawableHeight - minorTickLength, tickPaint);
                    } else {
                        tickPaint.setColor(markColor);
                        tickPaint.setStrokeWidth(markStrokeWidth);
                        tickPaint.setAlpha(tickAlpha(tickCount, i));
                        c.drawLine(positiveTickX, drawableHeight, positiveTickX, drawableHeight - markLength, tickPaint);

                    }
                }
            }

            float negativeTickX = start + (drawableWidth / 2f - tickSpacing * i);
            int negativeTickPosition = firstPosition - i;
            if (negativeTickX > getPaddingLeft() && negativeTickPosition >= minPosition && negativeTickPosition <= maxPosition) {
                if (negativeTickPosition % tickStep == 0) {
                    if (tickStep == 10) {
                        tickPaint.setColor(majorColor);
                        tickPaint.setStrokeWidth(majorStrokeWidth);
                        tickPaint.setAlpha(tickAlpha(tickCount, i));
                        c.drawLine(negativeTickX, drawableHeight, negativeTickX, drawableHeight - longTickHeight, tickPaint);
                        if (showLabels) {
                            if (dataModel == 0) {
                                if (fadeText) {
                                    textPaint.setAlpha(tickAlpha(tickCount, i));
                                }
                                c.drawText(String.valueOf(negativeTickPosition / 2), negativeTickX, drawableHeight - zeroWidth, textPaint);
                            } else {
                                if (String.valueOf(values.get(negativeTickPosition)).equals(values.get(0))) {
                                    if (buyMode == 0) {
                                        c.drawText(startAmount + "起投", negativeTickX, drawableHeight - longTickHeight - 20, textPaint);
                                    } else {
                                        c.drawText(startAmount + "起购", negativeTickX, drawableHeight - longTickHeight - 20, textPaint);
                                    }
                                } else {
                                    c.drawText(String.valueOf(values.get(negativeTickPosition)), negativeTickX, drawableHeight - longTickHeight - 20, textPaint);
                                }
                            }
                        }
                    } else if (tickStep == 5) {
                        if (negativeTickPosition % 10 == 0) {
                            tickPaint.setColor(majorColor);
                            tickPaint.setStrokeWidth(majorStrokeWidth);
                            tickPaint.setAlpha(tickAlpha(tickCount, i));
                            c.drawLine(negativeTickX, drawableHeight, negativeTickX, drawableHeight - longTickHeight, tickPaint);
                            if (showLabels) {
                                if (fadeText) {
                                    textPaint.setAlpha(tickAlpha(tickCount, i));
                                }
                                if (dataModel == 0) {
                                    c.drawText(String.valueOf(negativeTickPosition), negativeTickX, drawableHeight - zeroWidth, textPaint);
                                } else {
                                    c.drawText(String.valueOf(values.get(negativeTickPosition)), negativeTickX, drawableHeight - zeroWidth, textPaint);
                                }
                            }
                        } else {
                            tickPaint.setStrokeWidth(minorStrokeWidth);
                            tickPaint.setColor(minorColor);
                            tickPaint.setAlpha(tickAlpha(tickCount, i));
                            c.drawLine(negativeTickX, drawableHeight, negativeTickX, drawableHeight - minorTickLength, tickPaint);
                        }
                    }
                } else {
                    if (tickStep == 10) {
                        tickPaint.setStrokeWidth(minorStrokeWidth);
                        tickPaint.setColor(minorColor);
                        tickPaint.setAlpha(tickAlpha(tickCount, i));
                        c.drawLine(negativeTickX, drawableHeight, negativeTickX, drawableHeight - minorTickLength, tickPaint);
                    } else {
                        tickPaint.setColor(markColor);
                        tickPaint.setStrokeWidth(markStrokeWidth);
                        tickPaint.setAlpha(tickAlpha(tickCount, i));
                        c.drawLine(negativeTickX, drawableHeight, negativeTickX, drawableHeight - markLength, tickPaint);
                    }
                }
            }
        }
        // Drawn with tickPaint as the last tick left it (colour, width, alpha), across a fixed 0
        // to 2400 px span at baselineY.
        c.drawLine(0, baselineY, 2400, baselineY, tickPaint);
    }

    private int tickAlpha(int tickCount, int i) {
        if (fadeEdges) {
        }
        return 255;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled ruler still consumes the touch but neither tracks nor scrolls.
        if (!isEnabled()) {
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    float absDeltaY = Math.abs(event.getY() - touchDownY);
                    float absDeltaX = Math.abs(event.getX() - touchDownX);
                    // The first move whose horizontal distance from the down point exceeds its
                    // vertical one starts a drag, e.g. dx 10 and dy 4; equal distances do not. The
                    // parent is then told not to intercept, which keeps a vertical ScrollView from
                    // taking over the gesture.
                    if (absDeltaY < absDeltaX) {
                        dragging = true;
                        if (getParent() != null) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Lets the parent intercept again for the next gesture.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                dragging = false;
                break;
        }
        // Every event while enabled, including the down and the first moves, goes to the scroller,
        // and its result is returned.
        return scroller.onTouchEvent(event);
    }

    /**
     * Switches to model 1 and sets the range to 0..size-1. The list reference itself is stored, so
     * later edits show on redraw without changing maxPosition. position is left as is and is
     * clamped by readers.
     */
    public void setData(List<String> data) {
        setDataModel(1);
        minPosition = 0;
        maxPosition = data.size() - 1;
        values = data;
        invalidate();
    }


    /**
     * Only stores the mode; nothing is redrawn and values is not touched.
     */
    public void setDataModel(@DataModel int dataModel) {
        this.dataModel = dataModel;
    }

    public void setScrollingListener(ScrollingListener scrollingListener) {
        this.scrollingListener = scrollingListener;
    }

    private void notifyScrollStarted() {
        if (scrollingListener != null) {
            scrollingListener.onScrollStarted(this);

        }
    }

    private void notifyScrollStopped() {
        if (scrollingListener != null) {
            scrollingListener.onScrollStopped(this);

        }
    }

    /**
     * Works only in model 1 with a list and a non-null argument: indexOf picks the first equal
     * entry, and an unknown value falls back to minPosition. scrollOffset is left as is, no
     * listener is told, and the view is redrawn in every case.
     */
    public void setSelectedValue(String selectedValue) {
        if (dataModel == 1 && values != null && selectedValue != null) {
            int index = values.indexOf(selectedValue);
            position = index == -1 ? minPosition : index;
        }
        invalidate();
    }

    /**
     * RulerWheel passes Strings as T through a raw reference, so implementations should expect
     * String values.
     */
    public interface ScrollingListener<T> {

        /**
         * 滑动动画开始
         */
        void onScrollStarted(RulerWheel scrollView);

        /**
         * 刻度变化
         */
        void onValueChanged(RulerWheel scrollView, T oldValue, T newValue);

        /**
         * 滑动动画结束
         */
        void onScrollStopped(RulerWheel scrollView);
    }
}
