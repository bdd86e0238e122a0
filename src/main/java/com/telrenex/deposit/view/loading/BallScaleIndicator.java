/*
 * Draws four orange circles in a row, each scaled by its own value in scales. It builds four
 * endlessly repeating animators that keep rewriting those values and ask for a redraw each frame.
 * draw reads scales and createAnimators writes it, so the array is the only state they share.
 */
package com.telrenex.deposit.view.loading;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;

public class BallScaleIndicator extends BaseLoadingIndicator {

    /**
     * Per-circle scale factors, indexed 0 to 3 from left to right, and changed while the animators
     * run.
     */
    private float scales[] = {1.0f, 0.8f, 0.5f, 0.3f};

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // Sizes four circles and three 30-unit gaps to fill the width. Width 250 gives radius 20,
        // spacing 70 and centres at 20, 90, 160 and 230, so the last circle ends at 250.
        float radius = (getWidth() - 3 * 30.0f) / 8.0f;
        float colSpace = radius * 2 + 30;
        float cx = radius;
        float cy = getHeight() / 2;
        paint.setColor(Color.parseColor("#fc8130"));

        for (int i = 0; i < 4; i++) {
            canvas.save();
            canvas.translate(cx + i * colSpace, cy);
            // Scaling happens about each circle's own centre because the canvas was translated
            // there first.
            canvas.scale(scales[i], scales[i]);
            canvas.drawCircle(0, 0, radius, paint);
            canvas.restore();
        }
    }

    @Override
    public ArrayList<ValueAnimator> createAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<>();

        int[] delays = {250, 500, 750, 1000};
        for (int i = 0; i < 4; i++) {
            ValueAnimator scaleAnim;

            switch (i) {
                case 0:
                    // Each circle gets its own sequence of scale values, so they rise and shrink
                    // at different times.
                    scaleAnim = ValueAnimator.ofFloat(1, 0.4f, 1);
                    break;
                case 1:
                    scaleAnim = ValueAnimator.ofFloat(0.8f, 0.6f, 0.4f, 0.6f, 0.8f, 1.0f, 0.8f);
                    break;
                case 2:
                    scaleAnim = ValueAnimator.ofFloat(0.6f, 0.4f, 0.6f, 0.8f, 1.0f, 0.8f, 0.6f);
                    break;
                case 3:
                    scaleAnim = ValueAnimator.ofFloat(0.4f, 0.6f, 0.8f, 1.0f, 0.8f, 0.6f, 0.4f);
                    break;
                default:
                    scaleAnim = ValueAnimator.ofFloat(1, 0.4f, 1);
                    break;
            }
            scaleAnim.setDuration(1000);
            // -1 makes each animator repeat without end, and each cycle lasts 1000 ms.
            scaleAnim.setRepeatCount(-1);
            final int index = i;
            addUpdateListener(scaleAnim, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each listener writes only to its own slot, captured in index, and then asks
                    // for a redraw.
                    scales[index] = (float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            animators.add(scaleAnim);
        }
        return animators;
    }
}
