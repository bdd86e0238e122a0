package com.telrenex.app.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.app.mobile.base.util.TimeFormatter;

public class FormattedCountDownTimer extends CountDownTimer {

    private TextView textView;
    public long remainingMillis;

    public FormattedCountDownTimer(long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        remainingMillis = millisUntilFinished;
        // remainingMillis stays at the last tick's value after the timer finishes. It is never set
        // to 0.
        textView.setText(TimeFormatter.formatDuration(millisUntilFinished));
    }
    @Override
    public void onFinish() {
        textView.setText("活动已结束");
    }
}
