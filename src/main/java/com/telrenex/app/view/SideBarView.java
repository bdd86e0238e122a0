/*
 * Draws a vertical strip of 27 index letters and turns touches on it into letter selections.
 * onDraw splits the height evenly among LETTERS and highlights selectedIndex; dispatchTouchEvent
 * maps the touch y to an index, reports each change to the listener, shows the letter in the
 * optional TextView and redraws, and on release clears the selection and hides the TextView.
 */
package com.telrenex.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.telrenex.R;

public class SideBarView extends View {
    // 触摸事件
    private OnTouchingLetterChangedListener listener;
    // 索引字母
    public static String[] LETTERS = {"A", "B", "C", "D", "E", "F",
            "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
            "T", "U", "V", "W", "X", "Y", "Z", "#"};
    // 显示字母
    private TextView textView;
    // 选中位置
    private int selectedIndex = -1;
    private Paint paint = new Paint();

    int itemPadding = 10;

    public SideBarView(Context context) {
        super(context);
    }

    public SideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置标注字母的视图
     */
    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    /**
     * 绘制右侧导航条
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int height = getHeight(); // 获取对应高度
        int width = getWidth(); // 获取对应宽度
        // Example: height 550 with itemPadding 10 gives (550 - 10) / 27 = 20px per letter and a
        // text size of 10px.
        int unitHeight = (height - itemPadding) / LETTERS.length; // 获取每一个字母的高度

        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(Color.rgb(33, 65, 98));// 设置画笔颜色
            paint.setAntiAlias(true);// 消除锯齿
            paint.setTextSize(unitHeight - itemPadding);// 设置画笔大小

            if (i == selectedIndex) {// 选中的状态
                paint.setColor(Color.parseColor("#3399ff"));
                paint.setFakeBoldText(true);// 设置字母为粗体、
            }
            // x坐标等于中间-字符串宽度的一半
            float xPos = width / 2 - paint.measureText(LETTERS[i]) / 2;
            // The baseline of letter i sits at the bottom of its slot plus half the padding; in
            // the 20px example letter 0 is at 25 and letter 1 at 45.
            float yPos = unitHeight * i + unitHeight + itemPadding / 2; // 前面行数加距离上面的分隔高度
            canvas.drawText(LETTERS[i], xPos, yPos, paint);
            // Reset clears the bold flag and colour, so only the selected letter is bold; the base
            // style is set again at the top of each pass.
            paint.reset(); // 重置画笔
        }
    }

    /**
     * 触摸事件通知
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int preIndex = selectedIndex;
        final OnTouchingLetterChangedListener listener = this.listener;
        // The index is the touch's share of the full height times 27, e.g. y 100 on a 540px view
        // gives 5, letter F; the cast truncates toward zero, so a y slightly above the top still
        // maps to 0.
        final int newIndex = (int) (y / getHeight() * LETTERS.length);

        switch (action) {
            case MotionEvent.ACTION_UP:
                setBackgroundDrawable(new ColorDrawable(0x00000000));
                selectedIndex = -1;
                invalidate();
                if (textView != null)
                    textView.setVisibility(View.INVISIBLE);
                break;

            default:
                setBackgroundResource(R.drawable.sidebar_background);
                // Moves within the same letter and indexes at or past the end are ignored, so the
                // listener fires once per letter change.
                if (preIndex != newIndex && newIndex >= 0 && newIndex < LETTERS.length) {
                    if (listener != null) {
                        listener.onTouchingLetterChanged(LETTERS[newIndex]);
                    }
                    if (textView != null) {
                        textView.setText(LETTERS[newIndex]); // 将中间的提示文字设置为当前的字母
                        textView.setVisibility(View.VISIBLE); // 将中间的提示文字设置为可视
                    }
                    selectedIndex = newIndex;
                    invalidate(); // 更新视图
                }
                break;
        }
        // Returning true consumes every event, so the view keeps receiving the rest of the
        // gesture.
        return true;
    }

    /**
     * 设置触摸事件的接口回调
     */
    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    /**
     * 触摸事件接口
     */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
