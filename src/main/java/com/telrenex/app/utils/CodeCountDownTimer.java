package com.telrenex.app.utils;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Counts down either by writing seconds into a supplied view or, when no view is given, by
 * forwarding ticks to a listener.
 */
public class CodeCountDownTimer extends CountDownTimer {

    private View view;
    private TextView textView;
    private Button button;
    private TickListener listener;
    public long remainingMillis;

    public CodeCountDownTimer(long millisInFuture, long countDownInterval, View... args) {
        super(millisInFuture, countDownInterval);
        // Only the first vararg is used. Any view that is not a TextView is cast to Button, so
        // another view type throws ClassCastException here.
        if (args.length > 0) {
            view = args[0];
            if (view instanceof TextView) {
                textView = (TextView) view;
            } else {
                button = (Button) view;
            }
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        remainingMillis = millisUntilFinished;
        // The listener path is taken only when no view was passed and a listener is set. With no
        // view and no listener, the view branch below runs and skips the missing button.
        if (listener != null && view == null) {
            listener.onTick(millisUntilFinished);
        } else {
            if (textView != null) {
                // Integer division truncates, e.g. 59999 ms shows "59s".
                textView.setText(millisUntilFinished / 1000 + "s");
                textView.setEnabled(false);
            } else if (button != null) {
                button.setText(millisUntilFinished / 1000 + "s");
                button.setEnabled(false);
            }
        }
    }

    @Override
    public void onFinish() {
        if (listener != null && view == null) {
            listener.onFinish();
        } else {
            if (textView != null) {
                textView.setEnabled(true);
                textView.setText("重新获取");
            } else if (button != null) {
                button.setEnabled(true);
                button.setText("重新获取");
            }
        }
    }

    public interface TickListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
