/*
 * A SeekBar that draws its current value as bold text above the thumb. Each constructor calls
 * init, which scales the sizes by scaledDensity, builds the paint and sets padding once, reserving
 * a band above the bar for the number. After that, setPadding calls are ignored. onDraw shows
 * progress times numberInterval plus startNumber, centered on the thumb and pinned inside the bar
 * at either end.
 */
package com.telrenex.consume.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.app.mobile.base.util.AppLog;

public class NumberSeekBar extends SeekBar {
  private Paint textPaint;

  private Resources resources;
  private String progressText;

  private float textWidth;
  /**
   * applyPadding opens this gate only briefly, so once init has run any other padding change is
   * dropped.
   */
  private boolean allowPadding = true;

  private float thumbDiameter;      /* thumb的直径 */
  private int numberInterval = 1;   /* 进度条间隔 */
  private float bitmapHeight;       /* 进度条上方留给数字的高度 */
  private float baseBitmapHeight = 30f; /* 基准高度 */
  private int extraPaddingLeft, extraPaddingRight, extraPaddingTop, extraPaddingBottom;
  private int imagePaddingLeft, imagePaddingTop;
  private int textPaddingLeft, textPaddingTop;
  private int textSize = 16;
  private int startNumber = 0;      /* 进度条起始数字 */

  public NumberSeekBar(Context context) {
    super(context);
    init(context);
  }

  public NumberSeekBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public NumberSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  /**
   * 设置进度条起始数字
   *
   * @param sNum
   */
  public void setStartNumber(int sNum) {
    this.startNumber = sNum;
  }

  /**
   * 设置进度变化的间隔值
   *
   * @param nInterval 间隔
   */
  public void setNumberInterval(int nInterval) {
    this.numberInterval = nInterval;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return super.onTouchEvent(event);
  }

  @Override
  public void setPadding(int left, int top, int right, int bottom) {
    if (allowPadding)
      super.setPadding(left, top, right, bottom);
  }

  @Override
  protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  private void init(Context context) {
    resources = getResources();
    // Metrics must come first, because initPaint reads the scaled text size and applyPadding reads
    // the thumb diameter and band height.
    initMetrics(context);
    initPaint();
    applyPadding();
  }

  private void initPaint() {
    textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    textPaint.setTypeface(Typeface.DEFAULT);
    Typeface font = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
    textPaint.setTypeface(font);
    textPaint.setTextSize(textSize);
    textPaint.setColor(0xFFFF6D2A);

  }

  /**
   * With scaledDensity 3, textSize becomes 48 px and the band height 90 px. thumbDiameter is twice
   * the thumb offset left by the SeekBar constructor.
   */
  private void initMetrics(Context context) {
    float density = context.getResources().getDisplayMetrics().scaledDensity;
    textSize *= density;
    baseBitmapHeight = (int) (density * baseBitmapHeight);
    thumbDiameter = getThumbOffset() * 2;
    bitmapHeight = baseBitmapHeight;
  }

  @Override
  protected synchronized void onDraw(Canvas canvas) {
    try {
      super.onDraw(canvas);
      // For example, progress 5, interval 100 and start 1000 show 1500.
      progressText = (getProgress() * numberInterval + startNumber) + "";
      textWidth = textPaint.measureText(progressText);
      Rect r = getProgressDrawable().getBounds();
      float drawPointY = imagePaddingTop + extraPaddingTop;
      float drawPointX = 0;
      // With max 0 the int division would divide by zero, so the text stays at x 0.
      if (getMax() != 0) {
        float progressWidth = r.width() * getProgress() / getMax() + imagePaddingLeft + extraPaddingLeft;
        float perProgressWid = (float) r.width() / (float) getMax();
        // Pins the text left near the start and right near the end, and otherwise centers it on
        // the thumb. For example, width 600, max 10 and progress 5 give 60 px per step; a 48 px
        // thumb and 80 px text give x = 300 + 24 - 40 = 284.
        if (getProgress() * perProgressWid + thumbDiameter / 2< textWidth / 2) {
          drawPointX = textPaddingLeft + extraPaddingLeft;
        } else if (getProgress() * perProgressWid + textWidth / 2 > r.width()) {
          drawPointX = r.width() + thumbDiameter - textWidth - extraPaddingRight;
        } else {
          drawPointX = perProgressWid * getProgress() + thumbDiameter / 2 - textWidth / 2 + textPaddingLeft + extraPaddingLeft;
        }

      }
      // Places the baseline at half the band height plus a quarter of the text height.
      float drawPointYText = drawPointY + textPaddingTop + bitmapHeight / 2 + getTextHei() / 4;
      canvas.drawText(progressText, drawPointX, drawPointYText, textPaint);
    }catch (Exception e){
      AppLog.logException("",e);
    }
  }

  private void applyPadding() {
    // Top padding reserves the number band, and half a thumb on each side keeps the thumb inside
    // the view. For example, a thumb offset of 24 gives left and right padding of 24.
    int top = getBitmapHeigh() + extraPaddingTop;
    int left = getBitmapWidth() / 2 + extraPaddingLeft;
    int right = getBitmapWidth() / 2 + extraPaddingRight;
    int bottom = extraPaddingBottom;
    allowPadding = true;
    setPadding(left, top, right, bottom);
    allowPadding = false;
  }

  /**
   * Takes raw pixels with no density scaling and leaves the padding set by init unchanged.
   */
  public void setTextSize(int sizeInPx) {
    this.textSize = sizeInPx;
    textPaint.setTextSize(sizeInPx);
  }

  public void setTextColor(int color) {
    textPaint.setColor(color);
  }

  private int getBitmapWidth() {
    return (int) Math.ceil(thumbDiameter);
  }

  private int getBitmapHeigh() {
    return (int) Math.ceil(bitmapHeight);
  }

  private float getTextHei() {
    Paint.FontMetrics fm = textPaint.getFontMetrics();
    // Measures from the top of the tallest glyph to the descent, rounded up, plus 2 px.
    return (float) Math.ceil(fm.descent - fm.top) + 2;
  }

  public int getTextpaddingleft() {
    return textPaddingLeft;
  }

  public int getTextpaddingtop() {
    return textPaddingTop;
  }

  public int getImagepaddingleft() {
    return imagePaddingLeft;
  }

  public int getImagepaddingtop() {
    return imagePaddingTop;
  }

  public int getTextsize() {
    return textSize;
  }
}
