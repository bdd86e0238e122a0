package com.telrenex.reactive.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.telrenex.R;

public class HookView extends View {
    private int stepX = 0;
    private int stepY = 0;
    private int tailX = 0;
    private int tailY = 0;

    public HookView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HookView(Context context) {
        this(context, null);
    }

    public HookView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Start drawing
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.white));
        paint.setAntiAlias(true);
        paint.setStrokeWidth(10);
        int startX = getWidth() / 2 - getWidth() / 5;
        int centerPoint = getWidth() / 2 ;
        int hookWidth = getWidth() / 2 - 10;
        // The short stroke grows one pixel per frame at 45 degrees; with a 300 px width hookWidth is
        // 140, so it stops at 46.
        if (stepX < hookWidth / 3){
            stepX++;
            stepY++;
        }
        canvas.drawLine(startX, centerPoint, startX + stepX, centerPoint +stepY , paint);

        // Runs once: anchors the long stroke at the end of the short stroke and moves stepX past
        // hookWidth / 3 so the short stroke stops growing.
        if (stepX == hookWidth / 3){
            tailX = stepX;
            tailY = stepY;
            stepX ++;
            stepY ++;
        }
        // After the short stroke finishes, the long stroke grows one pixel per frame, rising as it
        // moves right, until tailX passes hookWidth.
        if (stepX >= hookWidth / 3){
            if (tailX <= hookWidth){
               tailX ++;
               tailY --;
            }
        }
        canvas.drawLine(startX + stepX -1, centerPoint + stepY , startX + tailX, centerPoint + tailY , paint);
        // Schedules the next frame forever; the view redraws even after both strokes are complete.
        postInvalidateDelayed(1);
    }
}
