/*
 * Animates a progress bar from zero up to a target, one unit per handler message. setProgressAnim
 * stores the target, resets the counter and posts the first message after 50 ms. Each message
 * shows the counter, increments it and posts again at once until the counter passes the target.
 */
package com.telrenex.app.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 动画进度条
 */

public class AnimProgressBar extends ProgressBar {

    int targetProgress;
    int currentProgress;

    public AnimProgressBar(Context context) {
        super(context);
    }

    public AnimProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                // The check is inclusive, so the target itself is shown: target 3 shows 0, 1, 2, 3
                // and stops when the counter reaches 4.
                if (targetProgress >= currentProgress) {
                    setProgress(currentProgress);
                    currentProgress++;
                    progressHandler.sendEmptyMessage(1);
                }
            }
        }
    };

    public void setProgressAnim(final int progressTo) {
        this.targetProgress = progressTo;
        currentProgress = 0;
        progressHandler.sendEmptyMessageDelayed(1, 50);
    }
}
