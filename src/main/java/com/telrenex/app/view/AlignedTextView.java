/*
 * Draws the view's text on one line stretched to fill the measured width, spreading the leftover
 * space evenly between adjacent characters. onDraw works out the gap per character pair in ems. On
 * API 21 and later it applies that gap as paint letter spacing. On older versions drawSpacedText
 * places each character by shifting the canvas.
 */
package com.telrenex.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 两端对齐的文本显示框
 */

public class AlignedTextView extends TextView {
    public AlignedTextView(Context context) {
        super(context);
    }

    public AlignedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlignedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String string = getText().toString();
        Paint paint = new Paint();
        paint.setTextSize(getTextSize());
        paint.setColor(getCurrentTextColor());
        paint.setAntiAlias(true);
        // Vertical center: half the canvas height minus the midpoint of ascent (negative) and
        // descent, so the glyphs sit centered.
        float y = canvas.getHeight() / 2 - (paint.descent() + paint.ascent()) / 2;
        float width = (float) getMeasuredWidth();
        float words = paint.measureText(string);
        float blankLength = 0f;
        //计算空白区域大小
        if (!TextUtils.isEmpty(getText()) && getText().length() > 1) {
            // Gap in ems: width 300, text 200 wide, 5 characters, size 20 gives 100 / 4 / 20 =
            // 1.25; more than one character is required so the divisor is never zero.
            blankLength = (width - words) / (string.length() - 1) / paint.getTextSize();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Shifts left by half a gap in pixels (ems times text size) before drawing.
            canvas.translate(-blankLength * getTextSize() / 2, 0); // 左边留白

            paint.setLetterSpacing(blankLength);
            canvas.drawText(string, 0, (int) y, paint);
        } else {
            drawSpacedText(canvas, string, (0 /* 与布局的左边缘距离 */), (int) y, paint,
                    blankLength);
        }
    }

    /**
     * Each character is drawn at the same x while the canvas itself moves right by the character's
     * width plus space times text size, so offsets accumulate; the result is always 0.
     */
    private int drawSpacedText(Canvas c, String text, float x, float y, Paint p, float space) {
        int i = 0;
        while (i < text.length()) {
            if (c != null) {
                String temp = String.valueOf(text.charAt(i));
                c.drawText(temp, x, y, p);
                c.translate(p.measureText(temp), 0);
                c.translate(getTextSize() * space, 0);
            }
            i++;
        }
        return 0; /* 返回不用处理 */
    }
}
